// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

public class OmsRegister extends ActionType {
    public String getService() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getRegister() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getRegisterList() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getPluginId() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
