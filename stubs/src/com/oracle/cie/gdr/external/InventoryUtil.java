// Stand-in for outside code (com.oracle.cie.gdr.external): not the vendor's, written from its callers in this project.
package com.oracle.cie.gdr.external;

import java.io.File;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Product directories of the feature sets of an Oracle home, from &lt;OH&gt;/inventory/registry.xml
 * (format: InventoryFactory): a feature set names them in child elements
 * &lt;directory symbol="em.plugin.common.symbol" path="plugins"/&gt; (path relative to the home).
 */
public class InventoryUtil {
    private final File oracleHome;

    public InventoryUtil(File oracleHome) {
        this.oracleHome = oracleHome;
    }

    public Set<String> getProductDirectories(String compName, String compVersion, String symbolName) throws InventoryException {
        File registry = new File(oracleHome, "inventory" + File.separator + "registry.xml");
        Set<String> dirs = new LinkedHashSet<>();
        try {
            NodeList fsets = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(registry).getElementsByTagName("featureset");
            for (int i = 0; i < fsets.getLength(); i++) {
                Element f = (Element) fsets.item(i);
                if (f.getAttribute("name").equals(compName) && f.getAttribute("version").equals(compVersion)) {
                    NodeList ds = f.getElementsByTagName("directory");
                    for (int j = 0; j < ds.getLength(); j++) {
                        Element d = (Element) ds.item(j);
                        if (d.getAttribute("symbol").equals(symbolName)) {
                            dirs.add(d.getAttribute("path"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new InventoryException("Cannot read the inventory " + registry + ": " + e.getMessage());
        }
        return dirs;
    }
}
