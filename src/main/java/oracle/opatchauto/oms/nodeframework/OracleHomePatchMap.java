package oracle.opatchauto.oms.nodeframework;

import java.util.*;
import oracle.opatch.opatchsdk.OPatchPatch;

public class OracleHomePatchMap {
    public Iterator<OPatchPatch> getListOfOPatchPatches() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Iterator<String> getListOfHomes(OPatchPatch po) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OPatchPatch[] remove(String oracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void add(OPatchPatch oPatchPatch, String[] oracleHomes) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String[] getAllHomes() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OPatchPatch[] getOPatchPatches(String ohPath) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
