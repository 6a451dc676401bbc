// Stand-in for outside code (oracle.sysman.oii.oiii): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiii;

import java.util.*;

public class OiiiInstallInventory {
    public OiiiOracleHomeInfo getHomeWithLocation(String omsOracleHome) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Vector getCompInvEntries(String topComp, int index) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
