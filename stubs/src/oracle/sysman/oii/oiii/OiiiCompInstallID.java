// Stand-in for outside code (oracle.sysman.oii.oiii): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiii;

public class OiiiCompInstallID {
    private final OiiiVersion version;

    OiiiCompInstallID(OiiiVersion version) {
        this.version = version;
    }

    public OiiiVersion getVersion() {
        return version;
    }
}
