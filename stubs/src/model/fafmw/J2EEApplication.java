// Stand-in for outside code (model.fafmw): not the vendor's, written from its callers in this project.
package model.fafmw;

public class J2EEApplication {
    public J2EEApplication() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setName(String name) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setType(String type) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setWLServer(WLServer server) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
