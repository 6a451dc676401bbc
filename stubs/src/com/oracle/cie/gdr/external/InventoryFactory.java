// Stand-in for outside code (com.oracle.cie.gdr.external): not the vendor's, written from its callers in this project.
package com.oracle.cie.gdr.external;

import java.io.*;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Reads the FMW inventory of an Oracle home, kept in the plain file <OH>/inventory/registry.xml:
 * <pre>
 * &lt;registry&gt;
 *   &lt;distribution name="Oracle_Management_Server" version="13.5.0.0.0"&gt;
 *     &lt;featureset name="oracle.sysman.top.oms" version="13.5.0.0.0"&gt;
 *       &lt;component name="oracle.sysman.top.oms" version="13.5.0.0.0"/&gt;
 *     &lt;/featureset&gt;
 *     &lt;featureset name="oracle.sysman.db.oms.plugin" version="13.5.1.0.0" type="EM Plug-in" subtype="oms"&gt;
 *       &lt;component name="oracle.sysman.db.oms.plugin" version="13.5.1.0.0"/&gt;
 *     &lt;/featureset&gt;
 *   &lt;/distribution&gt;
 * &lt;/registry&gt;
 * </pre>
 * A feature set without a type attribute is a core one; plug-ins carry type and subtype.
 */
public class InventoryFactory {
    public static OracleHomeInventory getOracleHomeInventory(File oracleHome) throws InventoryException {
        File registry = new File(oracleHome, "inventory" + File.separator + "registry.xml");
        List<Distribution> distributions = new ArrayList<>();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(registry).getDocumentElement();
            for (Element d : children(root, "distribution")) {
                List<FeatureSet> featureSets = new ArrayList<>();
                for (Element f : children(d, "featureset")) {
                    List<Component> components = new ArrayList<>();
                    for (Element c : children(f, "component")) {
                        components.add(new Component(c.getAttribute("name"), c.getAttribute("version")));
                    }
                    featureSets.add(new FeatureSet(f.getAttribute("name"), f.getAttribute("version"),
                            attribute(f, "type"), attribute(f, "subtype"), components));
                }
                distributions.add(new Distribution(d.getAttribute("name"), d.getAttribute("version"), featureSets));
            }
        } catch (Exception e) {
            throw new InventoryException("Cannot read the inventory " + registry + ": " + e.getMessage());
        }
        return new OracleHomeInventory(distributions);
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    private static String attribute(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }
}
