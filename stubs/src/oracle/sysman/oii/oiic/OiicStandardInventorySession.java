// Stand-in for outside code (oracle.sysman.oii.oiic): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiii.OiiiInstallAreaControl;

public class OiicStandardInventorySession {
    public OiicStandardInventorySession(String arg0, String arg1 ) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void initSession(int value) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OiiiInstallAreaControl getInstallAreaControl() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void endSession() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
