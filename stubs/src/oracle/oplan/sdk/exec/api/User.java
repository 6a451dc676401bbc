// Stand-in for outside code (oracle.oplan.sdk.exec.api): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.exec.api;

public class User {
    public User() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setValue(String value) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
