// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

public class RcuApply extends ActionType {
    public String getRcuReference() {
        return get("rcuReference");
    }

    public String getPluginHome() {
        return get("pluginHome");
    }
}
