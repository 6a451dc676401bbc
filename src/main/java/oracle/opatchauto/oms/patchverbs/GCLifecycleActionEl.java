package oracle.opatchauto.oms.patchverbs;

public class GCLifecycleActionEl {
    public void setLifeCycleActionType(String actionType) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPreAction(boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
