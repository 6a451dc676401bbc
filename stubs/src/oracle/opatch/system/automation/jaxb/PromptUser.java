// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

public class PromptUser {
    private final String value;

    public PromptUser(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
