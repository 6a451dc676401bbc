// Stand-in for outside code (oracle.sysman.oii.oiii): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiii;

public class OiiiInstallCompInvEntry {
    private final OiiiCompInstallID id;

    OiiiInstallCompInvEntry(OiiiCompInstallID id) {
        this.id = id;
    }

    public OiiiCompInstallID getCompInstallID() {
        return id;
    }
}
