package oracle.opatchauto.oms.patchverbs;

public class GCDeRegisterActionEl {
    public void setPreAction(boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setService(String service) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setRegister(String register) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setRegisterList(String registerList) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPluginId(String pluginId) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
