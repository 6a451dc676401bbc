// Stand-in for outside code (model.fafmw): not the vendor's, written from its callers in this project.
package model.fafmw;

import java.util.*;

public class WLServer {
    public WLServer() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getName() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setName(String name) {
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

    public void setJ2EEApplications(List<J2EEApplication> apps) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
