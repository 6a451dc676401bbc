// Stand-in for outside code (model.oms): not the vendor's, written from its callers in this project.
package model.oms;

import model.fafmw.WLServer;

public class EMConsole {
    public EMConsole() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setName(String name) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setType(String type) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public WLServer getWLServer() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setWLServer(WLServer server) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
