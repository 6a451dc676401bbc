// Stand-in for outside code (oracle.sysman.oii.oiii): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiii;

public class OiiiInstallAreaControl {
    private final OiiiInstallInventory inventory = new OiiiInstallInventory();

    public OiiiInstallInventory getInstallInventory() {
        return inventory;
    }
}
