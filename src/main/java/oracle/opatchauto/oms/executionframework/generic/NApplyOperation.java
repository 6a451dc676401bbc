package oracle.opatchauto.oms.executionframework.generic;

import oracle.opatch.opatchsdk.OPatchNApplyOptions;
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
 * Applies the binaries of the sub-patches (vertex attributes coreOracleHomePath and
 * patchObjects) to the Oracle home with OPatch napply; the attribute command holds the
 * equivalent command line, logged in report mode instead. restore() rolls the applied
 * sub-patches back when a later node fails.
 */
public class NApplyOperation extends OperationErrorHandler implements NodeExecuteVisitor {
    /**
     * Both fields are set by visit and read by restore, so restore acts only on what this instance
     * applied.
     */
    private String oracleHomePath = null;
    private OPatchPatch[] appliedPatches = null;

    public NApplyOperation() {
        super("OPatch NApply");
    }

    public void visit(Object vertex, Object context) {
        GraphVertex gv = (GraphVertex)vertex;
        Thread t = (context instanceof Thread) ? (Thread)context : null;
        // The home is kept in a field because restore reports its failed sub-patches against it.
        oracleHomePath = (String)gv.getAttributes().getAttribute(StringConstants.OMS_CORE_HOME);
        OPatchPatch[] patches = (OPatchPatch[])gv.getAttributes().getAttribute(BuildExecutionGraph.PATCH_OBJECTS);
        String command = (String)gv.getAttributes().getAttribute(StringConstants.COMMAND);
        String ids = BuildExecutionGraph.getPatchIds(patches);
        OPatchTarget ot = OPatchOMSEnv.getOPatchTarget();
        try {
            NodeUtils.initLogFile("apply", OLogger.getFormatTimeStamp(), t, false, true);
            // The application state is set before the report check, so report mode sets it too.
            OPatchOMSEnv.setPatchApplicationState("patch");
            OLogger.println(OLogger.getString("OUI-67933", new Object[]{ids}));
            if (OPatchOMSEnv.isReport()) {
                NodeUtils.nodeLog("[REPORT] " + command);
                return;
            }
            NodeUtils.nodeLog("Executing: " + command);
            try {
                ot.NApply(patches, new OPatchNApplyOptions());
            } finally {
                String logFile = ot.getLastSessionLogFile();
                if (logFile == null) {
                    logFile = OLogger.getLogFileLocation();
                } else {
                    NodeUtils.addBinaryOperationLog(logFile);
                }
                NodeUtils.nodeLog("OPatch log file: " + logFile);
                PatchingSummaryUtil.putActionLogMap(oracleHomePath, logFile, logFile, "apply");
            }
            // This is set only after NApply returns, so restore never rolls back an apply that
            // threw.
            appliedPatches = patches;
            for (OPatchPatch po : patches) {
                PatchingSummaryUtil.putSuccessfullyActionPatch("apply", oracleHomePath, po.getPatchId());
                OPatchOMSEnv.addProcessedCookedPatchID(oracleHomePath, po.getCookedPatchID());
            }
        } catch (Throwable e) {
            OLogger.printStackTrace(e);
            // Any failure marks every sub-patch of the node as failed, including a failure after
            // NApply returned.
            String[] failedIds = new String[patches.length];
            for (int i = 0; i < patches.length; i++) {
                failedIds[i] = patches[i].getPatchId();
                PatchingSummaryUtil.putFailureActionPatch("apply", oracleHomePath, failedIds[i]);
            }
            OPatchOMSEnv.addFailedApplyPatchIds(failedIds);
            throw failed(gv, e);
        } finally {
            this.setDone(true);
        }
    }

    /** Rolls back the sub-patches this node applied. */
    public boolean restore() {
        // When nothing was applied (report mode, a failed apply, or visit never ran), false is
        // returned and nothing is rolled back.
        if (appliedPatches == null) {
            return false;
        }
        try {
            OPatchOMSEnv.getOPatchTarget().NRollback(appliedPatches);
            OLogger.println(OLogger.getString("OUI-67974"));
        } catch (Throwable e) {
            OLogger.printStackTrace(e);
            String[] ids = new String[appliedPatches.length];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = appliedPatches[i].getPatchId();
            }
            // appliedPatches stays set on failure, so a later restore call tries the rollback
            // again.
            OPatchOMSEnv.addFailedRestorePatchIds(oracleHomePath, ids);
            return false;
        }
        // This is cleared only after success, so a second restore returns false instead of rolling
        // back twice.
        appliedPatches = null;
        return true;
    }
}
