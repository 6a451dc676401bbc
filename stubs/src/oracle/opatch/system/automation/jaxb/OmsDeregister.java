// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

public class OmsDeregister extends ActionType {
    public String getService() {
        return get("service");
    }

    public String getRegister() {
        return get("register");
    }

    public String getRegisterList() {
        return get("registerList");
    }

    public String getPluginId() {
        return get("pluginId");
    }
}
