package oracle.opatchauto.oms;

import java.util.*;
import oracle.opatch.opatchsdk.OPatchPatch;
import model.patchmodel.PatchPackage;
import oracle.osysmodel.patchsdk.PatchPackageException;

public class ESysPatchSDKHandler {
    public static boolean isSystemPatchLoc(String topLocation) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getESysPatchIDFromPatchLocation(String topLocation) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isAutoPatch(String topLocation, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static OPatchPatch[] getPatchObjects() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isSystemPatchAutoOperation(OPatchPatch[] patchobjects, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String createTempPatchForOplan(String topLocation, String tempMergedPatchPath, List<String> validPatchIDList, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String createTempPatchForOplan(String autoRbPatchBackupLoc, String tempMergedPatchPath, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String createTempPatchForOplan(String patchTop, String tempMergedPatchPath, List<String> dataXmlList, List<String> dataXmlList2, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static PatchPackage getPatchInstance(String patchLocation) throws PatchPackageException {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static List<String> getSingletonPatchLocations(PatchPackage pp) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static List<OPatchPatch> getPatchObjects(PatchPackage patchInstance) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
