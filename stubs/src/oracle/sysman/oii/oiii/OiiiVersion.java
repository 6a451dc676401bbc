// Stand-in for outside code (oracle.sysman.oii.oiii): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiii;

public class OiiiVersion {
    public OiiiVersion(String version) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getVerString() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean laterThan(OiiiVersion reqVer) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
