package oracle.opatchauto.oms.patchverbs;

/**
 * An OMS lifecycle action (stop/start) of a patch automation file (pre-patch when preAction).
 */
public class GCLifecycleActionEl {
    private boolean preAction = false;
    private String lifeCycleActionType;

    public void setPreAction(boolean flag) {
        this.preAction = flag;
    }

    public void setLifeCycleActionType(String lifeCycleActionType) {
        this.lifeCycleActionType = lifeCycleActionType;
    }
}
