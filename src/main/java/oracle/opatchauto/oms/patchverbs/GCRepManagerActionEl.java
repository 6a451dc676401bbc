package oracle.opatchauto.oms.patchverbs;

public class GCRepManagerActionEl {
    public void setPreAction(boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setAction(String action) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
