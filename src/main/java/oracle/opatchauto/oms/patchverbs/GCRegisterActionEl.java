/*
 * Holds the values of one omsRegister action exactly as the setters pass them; nothing is checked
 * or defaulted here, so each string field stays null until set and preAction stays false.
 */
package oracle.opatchauto.oms.patchverbs;

/**
 * An omsRegister action of a patch automation file (pre-patch when preAction).
 */
public class GCRegisterActionEl {
    private boolean preAction = false;
    private String service;
    private String register;
    private String registerList;
    private String pluginId;

    public void setPreAction(boolean flag) {
        this.preAction = flag;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public void setRegisterList(String registerList) {
        this.registerList = registerList;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }
}
