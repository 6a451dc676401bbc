package oracle.opatchauto.oms;

public class OPatchAutoState {
    public int getStateOrder() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public int getCurrentErrorCode() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
