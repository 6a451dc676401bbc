// Stand-in for outside code (model.fafmw): not the vendor's, written from its callers in this project.
package model.fafmw;

public class WLAdminServer {
    public WLAdminServer() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getProtocol() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setProtocol(String protocol) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getListenAddress() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setListenAddress(String listenAddress) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getListenPort() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setListenPort(String listenPort) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getUserName() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setUserName(String userName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getPassword() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPassword(String password) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
