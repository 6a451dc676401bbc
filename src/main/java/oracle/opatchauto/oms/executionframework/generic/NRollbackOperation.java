package oracle.opatchauto.oms.executionframework.generic;

import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchTarget;
import oracle.opatchauto.core.graphlibrary.GraphVertex;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.PatchingSummaryUtil;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.executionframework.NodeExecuteVisitor;
import oracle.opatchauto.oms.executionframework.OperationErrorHandler;
import oracle.opatchauto.oms.nodeframework.BuildExecutionGraph;
import oracle.opatchauto.oms.nodeframework.NodeUtils;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * Rolls back the installed sub-patches (vertex attributes coreOracleHomePath and
 * patchObjects) from the Oracle home with OPatch nrollback: the files they replaced are
 * restored, the files they added removed, their inventory entries removed. The attribute
 * command holds the equivalent command line, logged in report mode instead.
 */
public class NRollbackOperation extends OperationErrorHandler implements NodeExecuteVisitor {

    public NRollbackOperation() {
        super("OPatch NRollback");
    }

    public void visit(Object vertex, Object context) {
        GraphVertex gv = (GraphVertex)vertex;
        Thread t = (context instanceof Thread) ? (Thread)context : null;
        String oracleHomePath = (String)gv.getAttributes().getAttribute(StringConstants.OMS_CORE_HOME);
        OPatchPatch[] patches = (OPatchPatch[])gv.getAttributes().getAttribute(BuildExecutionGraph.PATCH_OBJECTS);
        String command = (String)gv.getAttributes().getAttribute(StringConstants.COMMAND);
        OPatchTarget ot = OPatchOMSEnv.getOPatchTarget();
        try {
            NodeUtils.initLogFile("rollback", OLogger.getFormatTimeStamp(), t, false, true);
            // The same state "patch" as an apply is set, before the report check.
            OPatchOMSEnv.setPatchApplicationState("patch");
            // Report mode returns before the per-patch messages, so it only logs the command text.
            if (OPatchOMSEnv.isReport()) {
                NodeUtils.nodeLog("[REPORT] " + command);
                return;
            }
            for (OPatchPatch po : patches) {
                OLogger.println(OLogger.getString("OUI-67936", new Object[]{po.getPatchId(), oracleHomePath}));
            }
            NodeUtils.nodeLog("Executing: " + command);
            try {
                ot.NRollback(patches);
            } finally {
                String logFile = ot.getLastSessionLogFile();
                if (logFile == null) {
                    logFile = OLogger.getLogFileLocation();
                } else {
                    NodeUtils.addBinaryOperationLog(logFile);
                }
                NodeUtils.nodeLog("OPatch log file: " + logFile);
                PatchingSummaryUtil.putActionLogMap(oracleHomePath, logFile, logFile, "rollback");
            }
            // Success is recorded only after NRollback returns.
            for (OPatchPatch po : patches) {
                PatchingSummaryUtil.putSuccessfullyActionPatch("rollback", oracleHomePath, po.getPatchId());
            }
        } catch (Throwable e) {
            OLogger.printStackTrace(e);
            // Any failure marks every sub-patch of the node as failed in the summary and in the
            // failed rollback IDs.
            String[] failedIds = new String[patches.length];
            for (int i = 0; i < patches.length; i++) {
                failedIds[i] = patches[i].getPatchId();
                PatchingSummaryUtil.putFailureActionPatch("rollback", oracleHomePath, failedIds[i]);
            }
            OPatchOMSEnv.addFailedRollbackPatchIds(failedIds);
            throw failed(gv, e);
        } finally {
            this.setDone(true);
        }
    }
}
