// Stand-in for outside code (oracle.opatch.opatchsdk): not the vendor's, written from its callers in this project.
package oracle.opatch.opatchsdk;

import oracle.sysman.oii.oiii.OiiiVersion;

public class OPatchContext {
    public static OPatchContext getInstance(String oracleHome, String invPtrLoc) throws OPatchException {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getOPatchReleaseDate() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OiiiVersion getOPatchVersion() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void destroyContextReference() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OPatchPatch[] getInstalledActivePatches() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPrereqPatchesToTest(OPatchPatch[] oPatchPatchs, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OPatchPatch getInstalledActivePatch(String patchId) throws OPatchException {
        throw new UnsupportedOperationException("not joined yet");
    }
}
