package oracle.opatchauto.oms.executionframework.generic;

import java.util.HashSet;
import java.util.Set;

import oracle.opatch.opatchsdk.OPatchPatch;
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
 * Rollback prerequisite checks of the installed sub-patches of one Oracle home (vertex
 * attributes coreOracleHomePath and patchObjects): no installed patch that stays needs one
 * of them as prerequisite. The results go to the patching summary; the node fails when a
 * sub-patch fails, so that nothing is rolled back.
 */
public class RollbackPrereqOperation extends OperationErrorHandler implements NodeExecuteVisitor {

    public RollbackPrereqOperation() {
        super("Rollback Prerequisite Checks");
    }

    public void visit(Object vertex, Object context) {
        GraphVertex gv = (GraphVertex)vertex;
        Thread t = (context instanceof Thread) ? (Thread)context : null;
        String oracleHomePath = (String)gv.getAttributes().getAttribute(StringConstants.OMS_CORE_HOME);
        OPatchPatch[] patches = (OPatchPatch[])gv.getAttributes().getAttribute(BuildExecutionGraph.PATCH_OBJECTS);
        try {
            NodeUtils.initLogFile("rollback_prereq", OLogger.getFormatTimeStamp(), t, false, true);
            OLogger.println(OLogger.getString("OUI-67937", new Object[]{BuildExecutionGraph.getPatchIds(patches), oracleHomePath}));
            // An installed patch that needs a sub-patch does not block it when that installed
            // patch is rolled back in the same node.
            Set<String> leaving = new HashSet<String>();
            for (OPatchPatch po : patches) {
                leaving.add(po.getPatchId());
            }
            StringBuffer failures = new StringBuffer("");
            for (OPatchPatch po : patches) {
                StringBuffer problems = new StringBuffer("");
                // Example: rolling back A while installed B lists A as a prerequisite fails A,
                // unless B is also among the patches. Every match is listed, so two dependents
                // give two entries.
                for (OPatchPatch installed : OPatchOMSEnv.getOPatchContext().getInstalledActivePatches()) {
                    for (String prereqId : installed.getPrereqPatchIDs()) {
                        if (prereqId.equals(po.getPatchId()) && !leaving.contains(installed.getPatchId())) {
                            problems.append(" installed patch \"" + installed.getPatchId() + "\" needs it;");
                        }
                    }
                }
                if (problems.length() == 0) {
                    PatchingSummaryUtil.putSuccessfullyPrereqPatch("rollbackprereq", oracleHomePath, po.getPatchId());
                    NodeUtils.nodeLog("Sub-patch \"" + po.getPatchId() + "\" passed the rollback prerequisite checks.");
                } else {
                    PatchingSummaryUtil.putFailurePrereqPatch("rollbackprereq", oracleHomePath, po.getPatchId());
                    failures.append("Sub-patch \"" + po.getPatchId() + "\" failed the rollback prerequisite checks:" + problems + "\n");
                }
            }
            // No OPatch session runs here, so the node's own log file is recorded.
            PatchingSummaryUtil.putPrereqLogMap(oracleHomePath, NodeUtils.getNodeLogFile(), NodeUtils.getNodeLogFile(), "rollbackprereq");
            // The node fails only after every sub-patch is checked and recorded. One exception
            // then lists all failures, with the trailing newline trimmed.
            if (failures.length() != 0) {
                throw new RuntimeException(failures.toString().trim());
            }
        } catch (Throwable e) {
            OLogger.printStackTrace(e);
            throw failed(gv, e);
        } finally {
            this.setDone(true);
        }
    }
}
