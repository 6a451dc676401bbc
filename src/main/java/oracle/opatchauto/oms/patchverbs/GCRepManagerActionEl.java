package oracle.opatchauto.oms.patchverbs;

/**
 * A repository manager action of a patch automation file (pre-patch when preAction).
 */
public class GCRepManagerActionEl {
    private boolean preAction = false;
    private String action;

    public void setPreAction(boolean flag) {
        this.preAction = flag;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
