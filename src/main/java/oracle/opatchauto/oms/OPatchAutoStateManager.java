package oracle.opatchauto.oms;

import oracle.opatch.opatchsdk.OPatchPatch;

public class OPatchAutoStateManager {
    public OPatchAutoState getCurrentState() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setCurrentState(String stateName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void returnToNonChangeState() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setErrorCode(int errorCode) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getErrorMessage() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void printMandatoryStates(String oracleHome, OPatchPatch[] patches, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void printFollowingStates(String oracleHome, OPatchPatch[] patches, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
