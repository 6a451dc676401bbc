/*
 * Runs the binary apply prerequisite checks of a system patch's sub-patches against one Oracle
 * home. process first validates the patch location and sets shared static state (report flag,
 * session type, system patch id, OPatch context and target). It then reads and sorts the
 * sub-patches and keeps those not yet applied that the home map assigns to this home. Those
 * patches go into a prerequisite graph, which is executed from its start node. One pass or fail
 * line is printed per sub-patch, then the summary, and the method throws when any graph node
 * failed. When nothing is left to check, it prints a warning and the summary and returns without
 * building the graph.
 */
package oracle.opatchauto.oms;

import java.io.File;
import java.util.*;

import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchTarget;
import oracle.opatchauto.core.graphlibrary.AdjacencyListGraph;
import oracle.opatchauto.oms.executionframework.GraphExecution;
import oracle.opatchauto.oms.executionframework.NodeExecuteVisitor;
import oracle.opatchauto.oms.nodeframework.BuildExecutionGraph;
import oracle.opatchauto.oms.nodeframework.GenericNode;
import oracle.opatchauto.oms.nodeframework.NodeUtils;
import oracle.opatchauto.oms.nodeframework.OPatchAutoLogger;
import oracle.opatchauto.oms.nodeframework.OracleHomePatchMap;
import oracle.opatchauto.oms.nodeframework.OracleHomePatchMapUtil;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * The "checkApplicable" session for a patch location: runs the apply prerequisite checks.
 */
public class OMSApplyPrerequisiteSession extends OMSPatchingSession {
    public OMSApplyPrerequisiteSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    /**
     * The binary prerequisite checks of apply for the sub-patches of a system patch, in report mode: no
     * WebLogic or repository access, nothing is changed in the Oracle home. Prints the prerequisites analysis
     * summary; fails when a sub-patch fails its checks.
     */
    public void process(String patchLocation, String oracleHomePath) {
        // A null, empty or non-directory location is rejected before any shared state is changed.
        if (patchLocation == null || patchLocation.equals("") || !new File(patchLocation).isDirectory()) {
            throw new RuntimeException("Patch Location not valid. Please provide a valid System patch location with the 'ph' option.");
        }
        // The session type set here is the same key that PatchingSummaryUtil.isSuccess is queried
        // with when the per-patch results are printed.
        OPatchOMSEnv.setReport(true);
        PatchingSummaryUtil.setSessionType("applyprereq");
        // Only system patch locations pass; any other directory stops the session here.
        if (!ESysPatchSDKHandler.isSystemPatchLoc(patchLocation)) {
            throw new RuntimeException(OPatchOMSEnv.getPatcher() + " supports only System patch. Please check patch location input.");
        }
        String eSysPatchID = ESysPatchSDKHandler.getESysPatchIDFromPatchLocation(patchLocation);
        OPatchOMSEnv.setESysPatchID(eSysPatchID);
        // When no system patch id comes from the location, the log is initialised under the name
        // "SystemPatch".
        String logFile = OPatchAutoLogger.initOPatchAutoLogger(oracleHomePath, eSysPatchID == null ? "SystemPatch" : eSysPatchID, null, true);
        OLogger.println(OPatchOMSEnv.getPatcher() + " log file: " + logFile + "\n");

        OPatchPatch[] patchobjects = null;
        try {
            // The previous context reference is dropped before a new context is opened on this
            // home and its oraInst.loc; the context and a target built on it are stored in
            // OPatchOMSEnv for the later steps.
            OPatchContext.destroyContextReference();
            OPatchContext oc = OPatchContext.getInstance(oracleHomePath, oracleHomePath + File.separator + "oraInst.loc");
            OPatchOMSEnv.setOPatchContext(oc);
            OPatchOMSEnv.setOPatchTarget(new OPatchTarget(oc));
            patchobjects = ESysPatchSDKHandler.getPatchObjects();
        } catch (Throwable t) {
            OLogger.printStackTrace(t);
            throw new RuntimeException(OPatchOMSEnv.getPatcher() + " was not able to read patches from input patch location.");
        }
        // Zero patch objects is treated as an error, not as nothing to do.
        if (patchobjects.length == 0) {
            throw new RuntimeException("Patch Objects retreived from patchsdk api is zero");
        }
        // With no system patch id recorded, the last name of the patch directory becomes the only
        // id, so "/stage/30000001" gives "30000001" for the not-yet-applied lookup.
        if (OPatchOMSEnv.getESysPatchIDList().isEmpty()) {
            OPatchOMSEnv.getESysPatchIDList().add(new File(patchLocation).getName());
        }
        // Sub-patches are ordered by their relationships before the not-yet-applied filter runs.
        patchobjects = OMSSessionHelper.sortOnRelationships(patchobjects, true);
        List<OPatchPatch> notApplied = ESysPatchMetadataCommit.getPatchObjectListNotYetApplied(OPatchOMSEnv.getESysPatchIDList(),
                new String[]{oracleHomePath}, patchobjects);
        OracleHomePatchMap ohp = null;
        // The home map is built only when some patch is still unapplied; otherwise ohp stays null
        // and the warning branch below is taken.
        if (!notApplied.isEmpty()) {
            try {
                ohp = OracleHomePatchMapUtil.getApplyPatchOHMap(notApplied.toArray(new OPatchPatch[0]), oracleHomePath);
            } catch (Exception e) {
                OLogger.printStackTrace(e);
                throw new RuntimeException(e.getMessage());
            }
        }
        // No home to patch (nothing unapplied, or a map with no homes) ends the session normally
        // with a warning and the summary, and no graph is run.
        if (ohp == null || ohp.getAllHomes() == null || ohp.getAllHomes().length == 0) {
            OLogger.warn("OUI-68044", new Object[]{OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getProd()});
            PatchingSummaryUtil.getPatchingSummaryMessage(true);
            return;
        }
        // From here on, the patch list is the set that the map assigns to this home, which can be
        // smaller than the list read above.
        patchobjects = ohp.getOPatchPatches(oracleHomePath);
        // The log directory and core home are set up before the graph is built and executed; the
        // returned directory name is not kept.
        NodeUtils.getCookedTopLogDirectoryName(oracleHomePath, patchLocation);
        NodeUtils.setCoreOracleHome(oracleHomePath);
        NodeUtils.setLogFileLocation(OPatchOMSEnv.getLogFileLocation(oracleHomePath));

        // setCurrentState throws IllegalArgumentException unless this name matches one of the
        // state manager's state names.
        OPatchAutoStateManagerFactory.getInstance().setCurrentState("Run sub-patch(es) binary prerequisite checks");
        // The builder returns the graph at index 0 and the start node at index 1; the execution
        // takes the start node on a stack and follows the ordering links from it.
        Object[] obj = BuildExecutionGraph.buildPatchPrereqGraph(patchobjects, null, oracleHomePath, null, null, false, false, true, false);
        Stack<GenericNode> s = new Stack<GenericNode>();
        s.push((GenericNode) obj[1]);
        Queue<NodeExecuteVisitor> q = GraphExecution.executeGraphByOrderingLinks((AdjacencyListGraph) obj[0], s, false, "");
        // Each sub-patch gets a passed (OUI-68018) or failed (OUI-68019) line, chosen by its
        // recorded "applyprereq" result, on both the console and the session log.
        for (OPatchPatch po : patchobjects) {
            String key = PatchingSummaryUtil.isSuccess("applyprereq", po.getPatchId()) ? "OUI-68018" : "OUI-68019";
            OLogger.println(OLogger.getString(key, new Object[]{"Binary", po.getPatchId()}));
            OPatchAutoLogger.println(OLogger.getString(key, new Object[]{"Binary", po.getPatchId()}));
        }
        // The summary is printed (true) and its text written to the session log (false) before the
        // failure check, so it appears even when the session throws.
        PatchingSummaryUtil.getPatchingSummaryMessage(true);
        OPatchAutoLogger.println(PatchingSummaryUtil.getPatchingSummaryMessage(false));
        // A non-empty queue returned by the graph execution counts as failure; its entries are
        // printed before the exception.
        if (q != null && q.size() > 0) {
            GraphExecution.printErrorNodesMessage(q);
            throw new RuntimeException(OPatchOMSEnv.getPatcher() + " failed to validate some or all of patches binary prerequisite checks. Please refer log file(s) for more details.");
        }
    }

    /**
     * Uses the prerequisite help file, which the rollback prerequisite session also uses.
     */
    @Override
    public void displayHelp() {
        displayHelp(StringConstants.HELP_OPATCHAUTO_PREREQ_FILE);
    }
}
