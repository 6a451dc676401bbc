package oracle.opatchauto.oms.patchverbs;

public class GCRcuRollbackActionEl {
    public void setRcuReference(String rcuReference) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPluginHome(String pluginHome) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPreAction(boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
