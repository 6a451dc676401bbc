// Stand-in for outside code (oracle.sysman.oii.oiii): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiii;

import java.io.File;
import java.util.*;
import com.oracle.cie.gdr.external.Component;
import com.oracle.cie.gdr.external.FeatureSet;
import com.oracle.cie.gdr.external.InventoryFactory;

/**
 * The Oracle homes looked up in this session, each with the components of its inventory
 * (&lt;OH&gt;/inventory/registry.xml, read through com.oracle.cie.gdr.external.InventoryFactory).
 */
public class OiiiInstallInventory {
    private final List<String> homes = new ArrayList<String>();

    /** The home, or null when it has no inventory. */
    public OiiiOracleHomeInfo getHomeWithLocation(String oracleHome) {
        if (!new File(oracleHome, "inventory" + File.separator + "registry.xml").isFile()) {
            return null;
        }
        homes.add(oracleHome);
        return new OiiiOracleHomeInfo(homes.size() - 1);
    }

    /** The installed entries of the component topComp in the home of the given index. */
    public Vector getCompInvEntries(String topComp, int index) {
        Vector<OiiiInstallCompInvEntry> entries = new Vector<OiiiInstallCompInvEntry>();
        try {
            for (FeatureSet fs : InventoryFactory.getOracleHomeInventory(new File(homes.get(index))).getFeatureSets()) {
                for (Component c : fs.getComponents()) {
                    if (c.getName().equals(topComp)) {
                        entries.add(new OiiiInstallCompInvEntry(new OiiiCompInstallID(new OiiiVersion(c.getVersion()))));
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return entries;
    }
}
