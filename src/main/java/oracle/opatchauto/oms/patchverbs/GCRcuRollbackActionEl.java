package oracle.opatchauto.oms.patchverbs;

/**
 * An rcuRollback action of a patch automation file (pre-patch when preAction).
 */
public class GCRcuRollbackActionEl {
    private boolean preAction = false;
    private String rcuReference;
    private String pluginHome;

    public void setPreAction(boolean flag) {
        this.preAction = flag;
    }

    public void setRcuReference(String rcuReference) {
        this.rcuReference = rcuReference;
    }

    public void setPluginHome(String pluginHome) {
        this.pluginHome = pluginHome;
    }
}
