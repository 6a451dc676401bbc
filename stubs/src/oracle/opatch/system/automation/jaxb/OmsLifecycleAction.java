// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

public class OmsLifecycleAction extends ActionType {
    public String getType() {
        return get("type");
    }
}
