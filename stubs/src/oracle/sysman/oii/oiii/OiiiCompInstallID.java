// Stand-in for outside code (oracle.sysman.oii.oiii): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiii;

public class OiiiCompInstallID {
    public OiiiVersion getVersion() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
