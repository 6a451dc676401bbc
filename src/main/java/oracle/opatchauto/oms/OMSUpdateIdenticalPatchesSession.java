/*
 * Records a system patch id against installed patches given by id. process reads every -id value
 * and the system patch id from OPatchOMSEnv, then opens an OPatchContext on the global inventory
 * pointer. It collects each id's installed active patch, skipping ids that are not found.
 * OMSSessionHelper then picks the ids whose system patch id is updated; if it returns none, every
 * found patch is used. The chosen ids are printed in one message and each is recorded through
 * ESysPatchMetadataCommit.
 */
package oracle.opatchauto.oms;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchException;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * The "updateidenticalpatches" session: records patches identical to installed ones.
 */
public class OMSUpdateIdenticalPatchesSession extends OMSPatchingSession {
    public OMSUpdateIdenticalPatchesSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    public void process(String patchLocation, String[] patchIds, String oracleHomePath) {
        // every -id value (the caller passes only the first one)
        String[] ids = OPatchOMSEnv.getUserSuppliedPatchIDs();
        String eSysPatchID = OPatchOMSEnv.getESysPatchID();
        if (ids == null || ids.length == 0) {
            throw new RuntimeException("Please provide valid patch ID using 'id' option");
        }
        // The NULL_SYSTEM_PATCH_ID marker is rejected the same way as an empty id.
        if (eSysPatchID == null || eSysPatchID.equals("") || eSysPatchID.equals(StringConstants.NULL_SYSTEM_PATCH_ID)) {
            throw new RuntimeException("Please provide valid System patch ID using 'system_patch_id' option");
        }

        OPatchContext oc = null;
        try {
            oc = OPatchContext.getInstance(oracleHomePath, OPatchOMSEnv.getGlobalInvPtrLoc());
        } catch (OPatchException e) {
            OLogger.printStackTrace(e);
            throw new RuntimeException(OPatchOMSEnv.getPatcher() + " was not able to instantiate OPatchContext Object");
        }

        List<OPatchPatch> patches = new ArrayList<OPatchPatch>();
        for (String id : ids) {
            try {
                // An id whose lookup throws is skipped with a message, so ids 11 and 22 with 22
                // missing go on with 11 alone; the session fails only when no id resolves.
                patches.add(oc.getInstalledActivePatch(id));
            } catch (OPatchException e) {
                OLogger.println("Patch \"" + id + "\" is skipped as it is not installed in the " + OPatchOMSEnv.getProd() + " system.");
            }
        }
        if (patches.isEmpty()) {
            throw new RuntimeException("None of the patch(es) \"" + String.join(",", ids) + "\" is installed in the " + OPatchOMSEnv.getProd() + " system.");
        }

        List<String> patchIDList = OMSSessionHelper.getPatchIdListToUpateESysId(patches.toArray(new OPatchPatch[0]));
        if (patchIDList.isEmpty()) {
            for (OPatchPatch patch : patches) {
                patchIDList.add(patch.getPatchId());
            }
        }

        // Ids are joined with commas and none before the first: 11 and 22 give "11,22".
        StringBuffer patchIDString = new StringBuffer("");
        for (String id : patchIDList) {
            patchIDString.append(patchIDString.length() == 0 ? "" : ",").append(id);
        }
        OLogger.printlnres("OUI-68070", new Object[]{eSysPatchID, patchIDString.toString()});
        // Each id is recorded separately against the same system patch id.
        for (String id : patchIDList) {
            ESysPatchMetadataCommit.recordESysPatchID(oracleHomePath, id, eSysPatchID);
        }
    }

    @Override
    public void displayHelp() {
        displayHelp(StringConstants.HELP_OMS_IDENTICAL_PATCHES_UPDATE_FILE);
    }
}
