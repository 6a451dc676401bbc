package oracle.opatchauto.oms;

import java.util.*;
import oracle.opatch.opatchsdk.OPatchPatch;

public class ESysPatchMetadataCommit {
    public static boolean isDesiredPatchAvailableInInventory(String[] oracleHomes, String patchID) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static HashMap<String,LinkedList<String>> getRollbackPatchOracleHomeMap(List<String> eSysPatchIDList, String[] oracleHomes, String patchID) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static HashMap<String,LinkedList<String>> getCommitPatchOracleHomeMap(List<String> eSysPatchIDList, String[] oracleHomes, String patchID) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static List<OPatchPatch> getPatchObjectListNotYetApplied(List<String> eSysPatchIDList, String[] ohs, OPatchPatch[] patchobjects) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Map<String,Map<String,Set<OPatchPatch>>> getESysPatchIDsMap(String[] oracleHomes) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void commitPatch(Iterator<String> iterator, String oracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
