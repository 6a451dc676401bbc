// Stand-in for outside code (oracle.oplan.sdk.exec.api): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.exec.api;

/** The user a step runs as. */
public class User {
    private String value;

    public User() {
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
