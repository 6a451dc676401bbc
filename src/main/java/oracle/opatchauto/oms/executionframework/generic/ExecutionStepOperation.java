package oracle.opatchauto.oms.executionframework.generic;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.OmsDeregister;
import oracle.opatch.system.automation.jaxb.OmsLifecycleAction;
import oracle.opatch.system.automation.jaxb.OmsRegister;
import oracle.opatch.system.automation.jaxb.OmsRepManager;
import oracle.opatch.system.automation.jaxb.RcuApply;
import oracle.opatch.system.automation.jaxb.RcuRollback;
import oracle.opatchauto.core.graphlibrary.GraphVertex;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.PatchingSummaryUtil;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.SystemCall;
import oracle.opatchauto.oms.executionframework.NodeExecuteVisitor;
import oracle.opatchauto.oms.executionframework.OperationErrorHandler;
import oracle.opatchauto.oms.nodeframework.NodeUtils;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.oplan.sdk.exec.api.ExecutionStep;

/**
 * Runs one step of an automation execution plan (vertex attributes ExecutionStep, coreOracleHomePath, actOnHost):
 * each command line of the step, in the Oracle home, through SystemCall. The automation action of the step
 * chooses the messages and the log name: OMS lifecycle (stop/start oms), register/deregister of OMS metadata
 * (MRS), RCU apply/rollback, repository manager, custom command. Deployed artifacts go to the deployment summary.
 * Report mode logs "[REPORT] command" only. A start of the OMS with -skipstartoms is left to the user.
 */
public class ExecutionStepOperation extends OperationErrorHandler implements NodeExecuteVisitor {

    public ExecutionStepOperation() {
        super("Execution Step");
    }

    public void visit(Object vertex, Object context) {
        GraphVertex gv = (GraphVertex)vertex;
        Thread t = (context instanceof Thread) ? (Thread)context : null;
        ExecutionStep step = (ExecutionStep)gv.getAttributes().getAttribute(StringConstants.EXECUTION_STEP);
        String oracleHomePath = (String)gv.getAttributes().getAttribute(StringConstants.OMS_CORE_HOME);
        String host = (String)gv.getAttributes().getAttribute(StringConstants.ACT_ON_HOST);
        ActionType action = step.getAction();
        // Resolved before running, so a failure can also be put in the summary.
        String artifact = getArtifactName(step);
        try {
            NodeUtils.initLogFile(getLogName(action), OLogger.getFormatTimeStamp(), t, false, true);
            // The patching phase of the node is set before any command runs.
            OPatchOMSEnv.setPatchApplicationState((String)gv.getAttributes().getAttribute(StringConstants.PATCHING_PHASE));
            if (action instanceof OmsLifecycleAction && !OPatchOMSEnv.isReport()) {
                boolean stop = StringConstants.STOP_OMS.equals(((OmsLifecycleAction)action).getType());
                // Nothing runs and the return is normal, so the node counts as executed; only the
                // first command line is shown.
                if (!stop && OPatchOMSEnv.isSkipStartOms()) {
                    OLogger.println("\nStart oms is pending, as the skipstartoms flag was passed. Please start the OMS with:\n"
                            + step.getCommand().get(0).getValue());
                    return;
                }
                OLogger.println(OLogger.getString(stop ? "OUI-67950" : "OUI-67951", new Object[]{host}));
            }
            for (ExecutionStep.Command command : step.getCommand()) {
                // Report mode logs each command, runs none, and records no success artifact.
                if (OPatchOMSEnv.isReport()) {
                    NodeUtils.nodeLog("[REPORT] " + command.getValue());
                    continue;
                }
                NodeUtils.nodeLog(getMessage(action, 0, command.getValue()));
                // A one-element array, so the line is split at white space; it runs in the Oracle
                // home, or the current directory if that is null or empty.
                SystemCall.ExecReturn ret = SystemCall.runtimeExec(new String[]{command.getValue()}, null, oracleHomePath);
                NodeUtils.nodeLog(ret.toString());
                // The first failing command stops the rest and marks the artifact as failed.
                if (!ret.isOK()) {
                    OLogger.println(getMessage(action, 2, NodeUtils.getNodeLogFile()));
                    NodeUtils.nodeLog(getMessage(action, 3, ret.getErrorMessage()));
                    throw new RuntimeException("Command \"" + command.getValue() + "\" failed:\n" + ret.getErrorMessage());
                }
                NodeUtils.nodeLog(getMessage(action, 1, ret.getNormalMessage()));
            }
            if (artifact != null && !OPatchOMSEnv.isReport()) {
                PatchingSummaryUtil.putSuccessArtifact(artifact, NodeUtils.getNodeLogFile());
            }
        } catch (Throwable e) {
            OLogger.printStackTrace(e);
            if (artifact != null) {
                PatchingSummaryUtil.putFailedArtifact(artifact, NodeUtils.getNodeLogFile());
            }
            throw failed(gv, e);
        } finally {
            this.setDone(true);
        }
    }

    /* Message kind 0 command, 1 success output, 2 failure with the log file, 3 error output. */
    private static String getMessage(ActionType action, int kind, String arg) {
        String[] keys;
        if (action instanceof OmsLifecycleAction) {
            keys = new String[]{"OUI-67952", "OUI-67953", "OUI-67954", "OUI-67955"};
        } else if (action instanceof OmsRegister || action instanceof OmsDeregister) {
            keys = new String[]{"OUI-67956", "OUI-67957", "OUI-67958", "OUI-67959"};
        } else if (action instanceof RcuApply || action instanceof RcuRollback) {
            keys = new String[]{"OUI-67960", "OUI-67961", "OUI-67962", "OUI-67963"};
        } else if (action instanceof OmsRepManager) {
            // The repository manager has no key for the command message, so kind 0 uses the plain
            // text.
            keys = new String[]{null, "OUI-67980", "OUI-67981", "OUI-67982"};
        } else {
            // Any other action uses the plain texts for every kind.
            keys = new String[4];
        }
        if (keys[kind] != null) {
            return OLogger.getString(keys[kind], new Object[]{arg});
        }
        // Indexed by kind, so kind must be 0 to 3.
        String[] plain = {"Command: ", "The command completed successfully. Output:\n", "\nThe command failed. Please refer the log file for details: ", "Error output:\n"};
        return plain[kind] + arg;
    }

    private static String getLogName(ActionType action) {
        if (action instanceof OmsLifecycleAction) {
            // Lifecycle type X gives the log name oms_X.
            return "oms_" + ((OmsLifecycleAction)action).getType();
        } else if (action instanceof OmsRegister) {
            return "oms_register";
        } else if (action instanceof OmsDeregister) {
            return "oms_deregister";
        } else if (action instanceof RcuApply || action instanceof RcuRollback) {
            return "rcu";
        } else if (action instanceof OmsRepManager) {
            return "repmanager";
        }
        return "custom_command";
    }

    /* The artifact the step deploys, for the deployment summary (none for a lifecycle step). */
    private static String getArtifactName(ExecutionStep step) {
        ActionType action = step.getAction();
        if (action instanceof OmsRegister) {
            OmsRegister r = (OmsRegister)action;
            // A null plugin id is shown as core, e.g. "MRS svc (core)".
            return "MRS " + r.getService() + " (" + (r.getPluginId() == null ? "core" : r.getPluginId()) + ")";
        } else if (action instanceof OmsDeregister) {
            OmsDeregister r = (OmsDeregister)action;
            return "MRS " + r.getService() + " (" + (r.getPluginId() == null ? "core" : r.getPluginId()) + ")";
        } else if (action instanceof RcuApply) {
            return "RCU " + ((RcuApply)action).getRcuReference();
        } else if (action instanceof RcuRollback) {
            return "RCU " + ((RcuRollback)action).getRcuReference();
        } else if (action instanceof OmsRepManager) {
            return "RepManager " + ((OmsRepManager)action).getAction();
        } else if (action instanceof CommandAction) {
            // A custom command is named by its first command line.
            return "Command " + step.getCommand().get(0).getValue();
        }
        // Lifecycle and other actions give null, so they get no summary entry.
        return null;
    }
}
