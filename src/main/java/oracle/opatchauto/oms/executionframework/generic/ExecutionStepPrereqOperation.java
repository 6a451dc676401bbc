package oracle.opatchauto.oms.executionframework.generic;

import java.io.File;

import oracle.opatchauto.core.graphlibrary.GraphVertex;
import oracle.opatchauto.oms.OMSSessionHelper;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.executionframework.NodeExecuteVisitor;
import oracle.opatchauto.oms.executionframework.OperationErrorHandler;
import oracle.opatchauto.oms.nodeframework.NodeUtils;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.oplan.sdk.exec.api.ExecutionStep;

/**
 * Deployment prerequisite of one step of an automation execution plan (vertex attributes ExecutionStep,
 * patchLoc = the patch ID(s) for the messages, coreOracleHomePath): the step runs on this host and the program of
 * each of its command lines is an executable file, found as ExecutionStepOperation runs it. Nothing is run.
 */
public class ExecutionStepPrereqOperation extends OperationErrorHandler implements NodeExecuteVisitor {

    public ExecutionStepPrereqOperation() {
        super("Execution Step Prerequisite Checks");
    }

    public void visit(Object vertex, Object context) {
        GraphVertex gv = (GraphVertex)vertex;
        // When the context is not a Thread, null goes to the log setup instead.
        Thread t = (context instanceof Thread) ? (Thread)context : null;
        ExecutionStep step = (ExecutionStep)gv.getAttributes().getAttribute(StringConstants.EXECUTION_STEP);
        String patchIds = (String)gv.getAttributes().getAttribute(StringConstants.PATCH_LOC);
        String oracleHomePath = (String)gv.getAttributes().getAttribute(StringConstants.OMS_CORE_HOME);
        try {
            NodeUtils.initLogFile("deployment_step_prereq", OLogger.getFormatTimeStamp(), t, false, true);
            StringBuffer problems = new StringBuffer("");
            // A step with no host runs here. Only a named host that does not resolve as local is
            // reported.
            if (step.getHost() != null && !OMSSessionHelper.isLocalHost(step.getHost().getHostName())) {
                problems.append("\n  the step runs on the host \"" + step.getHost().getHostName() + "\", not on this host");
            }
            for (ExecutionStep.Command command : step.getCommand()) {
                // The program is the first whitespace-separated token of the trimmed line. For
                // example, "  emctl stop oms" gives "emctl". The arguments are not checked.
                String program = command.getValue().trim().split("\\s+")[0];
                NodeUtils.nodeLog("Checking the program of \"" + command.getValue() + "\"");
                if (!isExecutable(program, oracleHomePath)) {
                    problems.append("\n  \"" + program + "\" is not an executable file");
                }
            }
            // Every host and program problem is gathered first, so one failure message lists all
            // of them.
            if (problems.length() > 0) {
                OLogger.println(OLogger.getString("OUI-68019", new Object[]{gv.getName(), patchIds}) + problems);
                // This exception goes to the catch below like any other error and leaves wrapped
                // by failed(gv, e).
                throw new RuntimeException(gv.getName() + " prereq failed:" + problems);
            }
            NodeUtils.nodeLog(OLogger.getString("OUI-68018", new Object[]{gv.getName(), patchIds}));
        } catch (Throwable e) {
            OLogger.printStackTrace(e);
            throw failed(gv, e);
        } finally {
            // The node is marked done whether the checks pass, fail or throw.
            this.setDone(true);
        }
    }

    /*
     * Whether the program is an executable file where the run of the step (SystemCall in the Oracle home) finds it:
     * a relative path in the Oracle home, a name without a separator in the directories of the search path.
     */
    private static boolean isExecutable(String program, String oracleHomePath) {
        // A program containing a separator is resolved once, against the single entry "" (the
        // Oracle home). A bare name is tried in each PATH entry. The limit -1 keeps trailing empty
        // entries, and an empty entry resolves to the Oracle home. For example, "/usr/bin::" gives
        // {"/usr/bin", "", ""}. With PATH unset, only the Oracle home is tried.
        String[] dirs = (program.indexOf(File.separatorChar) >= 0) ? new String[]{""}
                : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator, -1);
        for (String dir : dirs) {
            // An absolute program ignores the directory. A relative directory is taken under the
            // Oracle home, not the working directory.
            File file = new File(program).isAbsolute() ? new File(program)
                    : new File(new File(dir).isAbsolute() ? new File(dir) : new File(oracleHomePath, dir), program);
            // Both conditions must hold: a directory, or a file this process may not execute, does
            // not count.
            if (file.isFile() && file.canExecute()) {
                return true;
            }
        }
        return false;
    }
}
