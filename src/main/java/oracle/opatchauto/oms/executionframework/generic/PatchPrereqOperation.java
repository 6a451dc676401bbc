package oracle.opatchauto.oms.executionframework.generic;

import java.util.HashSet;
import java.util.Set;

import oracle.opatch.opatchsdk.OPatchContext;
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
import oracle.opatchauto.oms.nodeframework.OracleHomePatchMapUtil;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * Binary prerequisite checks of the sub-patches of one Oracle home (vertex attributes
 * coreOracleHomePath and patchObjects): the components each sub-patch needs are installed
 * and its prerequisite patches are installed or applied with it. The results go to the
 * patching summary; when a sub-patch fails, the home's sub-patches are dropped from the
 * apply list. Only an error while checking fails the node.
 */
public class PatchPrereqOperation extends OperationErrorHandler implements NodeExecuteVisitor {

    public PatchPrereqOperation() {
        super("Binary Prerequisite Checks");
    }

    public void visit(Object vertex, Object context) {
        GraphVertex gv = (GraphVertex)vertex;
        Thread t = (context instanceof Thread) ? (Thread)context : null;
        String oracleHomePath = (String)gv.getAttributes().getAttribute(StringConstants.OMS_CORE_HOME);
        OPatchPatch[] patches = (OPatchPatch[])gv.getAttributes().getAttribute(BuildExecutionGraph.PATCH_OBJECTS);
        try {
            NodeUtils.initLogFile("binary_prereq", OLogger.getFormatTimeStamp(), t, false, true);
            OLogger.println(OLogger.getString("OUI-67934", new Object[]{BuildExecutionGraph.getPatchIds(patches), oracleHomePath}));
            OPatchContext oc = OPatchOMSEnv.getOPatchContext();
            OPatchTarget ot = OPatchOMSEnv.getOPatchTarget();
            // Known IDs are the installed active patches plus every sub-patch of this node. A
            // prerequisite applied in the same node therefore passes, wherever it sits in the
            // array.
            Set<String> known = new HashSet<String>();
            for (OPatchPatch po : oc.getInstalledActivePatches()) {
                known.add(po.getPatchId());
            }
            for (OPatchPatch po : patches) {
                known.add(po.getPatchId());
            }
            boolean allPassed = true;
            for (OPatchPatch po : patches) {
                StringBuffer problems = new StringBuffer("");
                // checkComponents works on the patches set here, so each sub-patch is tested alone
                // and its result is its own.
                oc.setPrereqPatchesToTest(new OPatchPatch[]{po}, true);
                // Any non-zero status code counts as missing components.
                if (ot.checkComponents().getStatusCode() != 0) {
                    problems.append(" the components it patches are not installed;");
                }
                for (String prereqId : po.getPrereqPatchIDs()) {
                    if (!known.contains(prereqId)) {
                        problems.append(" its prerequisite patch \"" + prereqId + "\" is not installed;");
                    }
                }
                if (problems.length() == 0) {
                    PatchingSummaryUtil.putSuccessfullyPrereqPatch("applyprereq", oracleHomePath, po.getPatchId());
                    NodeUtils.nodeLog("Sub-patch \"" + po.getPatchId() + "\" passed the binary prerequisite checks.");
                } else {
                    // A failed sub-patch is only recorded. The node itself fails only on a thrown
                    // error.
                    allPassed = false;
                    PatchingSummaryUtil.putFailurePrereqPatch("applyprereq", oracleHomePath, po.getPatchId());
                    OLogger.println("Sub-patch \"" + po.getPatchId() + "\" failed the binary prerequisite checks:" + problems);
                }
            }
            // This is the log of the last OPatch session, that of the last checkComponents call.
            // Without one, the OMSPatcher log is used.
            String logFile = ot.getLastSessionLogFile();
            if (logFile == null) {
                logFile = OLogger.getLogFileLocation();
            } else {
                NodeUtils.addBinaryOperationLog(logFile);
            }
            PatchingSummaryUtil.putPrereqLogMap(oracleHomePath, logFile, logFile, "applyprereq");
            // One failing sub-patch drops all sub-patches of this home from the apply list, and
            // only when such a list exists.
            if (!allPassed && OracleHomePatchMapUtil.getListOfPatchObjects() != null) {
                OracleHomePatchMapUtil.removeApplyPatchObject(oracleHomePath);
            }
        } catch (Throwable e) {
            OLogger.printStackTrace(e);
            throw failed(gv, e);
        } finally {
            this.setDone(true);
        }
    }
}
