/*
 * Commits the recorded automation of patches for one patch id. process takes the first id and asks
 * OracleHomePatchMapUtil for a map from Oracle home to the patch ids to commit. It fails when
 * every list is empty, prints the ids, and then commits each home's list through
 * ESysPatchMetadataCommit.
 */
package oracle.opatchauto.oms;

import java.util.HashMap;
import java.util.LinkedList;

import oracle.opatchauto.oms.nodeframework.OracleHomePatchMapUtil;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * The "commit" session: marks the automation of applied patches as done.
 */
public class OMSCommitApplyAutomationSession extends OMSPatchingSession {
    public OMSCommitApplyAutomationSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    public void process(String patchLocation, String[] patchIds, String oracleHomePath) {
        // Only the first id is used; a null or empty array becomes "" and is rejected by the check
        // below.
        String patchID = (patchIds == null || patchIds.length == 0) ? "" : patchIds[0];
        if (patchID == null || patchID.equals("")) {
            throw new RuntimeException("Please provide valid patch ID using 'id' option");
        }

        HashMap<String, LinkedList<String>> m = null;
        try {
            m = OracleHomePatchMapUtil.getCommitPatchOHMap(oracleHomePath, patchID);
        } catch (Exception e) {
            OLogger.printStackTrace(e);
            throw new RuntimeException(e.getMessage());
        }

        // found turns true once any home has at least one id; an empty map also leaves it false.
        boolean found = false;
        for (LinkedList<String> patchIDList : m.values()) {
            found |= !patchIDList.isEmpty();
        }
        if (!found) {
            throw new RuntimeException(OLogger.getString("OUI-68063", null));
        }

        OLogger.printlnres("OUI-68068", new Object[]{patchID});
        for (String oracleHome : m.keySet()) {
            for (String id : m.get(oracleHome)) {
                OLogger.printlnres("OUI-68022", new Object[]{id});
            }
        }
        // Every id is printed before the first commit starts.
        OLogger.printlnres("OUI-67984");
        for (String oracleHome : m.keySet()) {
            ESysPatchMetadataCommit.commitPatch(m.get(oracleHome).iterator(), oracleHome);
        }
    }

    @Override
    public void displayHelp() {
        displayHelp(StringConstants.HELP_OMS_COMMIT_FILE);
    }
}
