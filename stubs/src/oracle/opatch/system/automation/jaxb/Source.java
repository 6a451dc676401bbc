// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

public class Source {
    private final String value;

    public Source(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
