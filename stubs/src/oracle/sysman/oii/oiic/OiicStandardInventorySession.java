// Stand-in for outside code (oracle.sysman.oii.oiic): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiii.OiiiInstallAreaControl;

/**
 * A session on the OUI inventory. In this stand-in the inventory of an Oracle home is the component list of
 * its &lt;OH&gt;/inventory/registry.xml (see OiiiInstallInventory).
 */
public class OiicStandardInventorySession {
    private OiiiInstallAreaControl control;

    public OiicStandardInventorySession(String arg0, String arg1 ) {
    }

    public void initSession(int value) {
        control = new OiiiInstallAreaControl();
    }

    public OiiiInstallAreaControl getInstallAreaControl() {
        return control;
    }

    public void endSession() {
        control = null;
    }
}
