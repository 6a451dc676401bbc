package oracle.opatchauto.oms.executionframework.generic;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatchauto.core.graphlibrary.GraphVertex;
import oracle.opatchauto.oms.ESysPatchMetadataCommit;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.executionframework.NodeExecuteVisitor;
import oracle.opatchauto.oms.executionframework.OperationErrorHandler;
import oracle.opatchauto.oms.nodeframework.BuildExecutionGraph;
import oracle.opatchauto.oms.nodeframework.NodeUtils;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * Seeds the System patch ID in the inventory entry of each sub-patch just applied
 * (vertex attributes coreOracleHomePath and patchObjects) and, for a patch with
 * automation (attribute auto), marks them as auto-executed. Report mode changes nothing.
 */
public class MetadataCommitOperation extends OperationErrorHandler implements NodeExecuteVisitor {

    public MetadataCommitOperation() {
        super("Metadata Commit");
    }

    public void visit(Object vertex, Object context) {
        GraphVertex gv = (GraphVertex)vertex;
        Thread t = (context instanceof Thread) ? (Thread)context : null;
        String oracleHomePath = (String)gv.getAttributes().getAttribute(StringConstants.OMS_CORE_HOME);
        OPatchPatch[] patches = (OPatchPatch[])gv.getAttributes().getAttribute(BuildExecutionGraph.PATCH_OBJECTS);
        // A missing or non-Boolean auto attribute counts as false.
        boolean auto = Boolean.TRUE.equals(gv.getAttributes().getAttribute(StringConstants.AUTO_NODE));
        String eSysPatchID = OPatchOMSEnv.getESysPatchID();
        try {
            NodeUtils.initLogFile("metadata_commit", OLogger.getFormatTimeStamp(), t, false, true);
            // The message is built before the report check, so report mode logs the same text a
            // real run would.
            String msg = OLogger.getString("OUI-68070", new Object[]{eSysPatchID, BuildExecutionGraph.getPatchIds(patches)});
            if (OPatchOMSEnv.isReport()) {
                NodeUtils.nodeLog("[REPORT] " + msg);
                // Report mode returns before any inventory change. The finally block still marks
                // the node done.
                return;
            }
            NodeUtils.nodeLog(OLogger.getString("OUI-67935"));
            NodeUtils.nodeLog(msg);
            List<String> ids = new ArrayList<String>();
            // The System patch ID is recorded for each sub-patch in array order, and ids keeps
            // that order for commitPatch. If one record throws, the later sub-patches are not
            // recorded, the auto-execution mark is skipped and the node fails.
            for (OPatchPatch po : patches) {
                ESysPatchMetadataCommit.recordESysPatchID(oracleHomePath, po.getPatchId(), eSysPatchID);
                ids.add(po.getPatchId());
            }
            // The auto-executed mark is applied only after every sub-patch has its System patch
            // ID.
            if (auto) {
                NodeUtils.nodeLog(OLogger.getString("OUI-67984"));
                for (String id : ids) {
                    NodeUtils.nodeLog(OLogger.getString("OUI-68022", new Object[]{id}));
                }
                ESysPatchMetadataCommit.commitPatch(ids.iterator(), oracleHomePath);
            }
        } catch (Throwable e) {
            OLogger.printStackTrace(e);
            throw failed(gv, e);
        } finally {
            this.setDone(true);
        }
    }
}
