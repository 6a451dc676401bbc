// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

public class OmsRepManager extends ActionType {
    public String getAction() {
        return get("action");
    }
}
