// Stand-in for outside code (oracle.opatch.opatchsdk): not the vendor's, written from its callers in this project.
package oracle.opatch.opatchsdk;

import java.io.File;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * One (sub-)patch, read from the metadata file etc/config/inventory.xml of its directory: a sub-patch directory of
 * a system patch, or its installed copy &lt;OH&gt;/inventory/oneoffs/&lt;id&gt;. Format:
 * <pre>
 * &lt;oneoff_inventory id="30000002" oms_rolling_installable="true"&gt;
 *   &lt;description&gt;OMS core fix&lt;/description&gt;
 *   &lt;components&gt;&lt;component name="oracle.sysman.top.oms" version="13.5.0.0.0"/&gt;&lt;/components&gt;
 *   &lt;overlay_ids&gt;&lt;id&gt;..&lt;/id&gt;&lt;/overlay_ids&gt;                   (optional)
 *   &lt;prereq_ids&gt;&lt;id&gt;..&lt;/id&gt;&lt;/prereq_ids&gt;                     (optional)
 *   &lt;esyspatch_ids&gt;&lt;esyspatch_id&gt;30000001&lt;/esyspatch_id&gt;&lt;/esyspatch_ids&gt;   (installed copy)
 *   &lt;autoDone&gt;true&lt;/autoDone&gt;                                    (installed copy)
 * &lt;/oneoff_inventory&gt;
 * </pre>
 * The system patch id of a patch is the last esyspatch_id (the one seeded most recently); "" when there is none.
 * The cooked id (name of its patch storage directory) is the patch id. This format has no composite patches.
 */
public class OPatchPatch {
    private final String location;
    private final String patchId;
    private final String description;
    private final String eSysPatchID;
    private final OPatchComponent[] components;
    private final String[] overlayIds;
    private final String[] prereqIds;

    public OPatchPatch(String patchLocation) {
        File metadata = new File(patchLocation, "etc" + File.separator + "config" + File.separator + "inventory.xml");
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(metadata).getDocumentElement();
        } catch (Exception e) {
            throw new RuntimeException("\"" + patchLocation + "\" is not a patch: cannot read " + metadata + " (" + e.getMessage() + ")", e);
        }
        if (!"oneoff_inventory".equals(root.getTagName()) || root.getAttribute("id").isEmpty()) {
            throw new RuntimeException("\"" + patchLocation + "\" is not a patch: " + metadata + " has no patch id");
        }
        location = patchLocation;
        patchId = root.getAttribute("id");
        List<String> descriptions = texts(root, "description");
        description = descriptions.isEmpty() ? "" : descriptions.get(0);
        List<String> eSysIds = texts(root, "esyspatch_id");
        eSysPatchID = eSysIds.isEmpty() ? "" : eSysIds.get(eSysIds.size() - 1);
        NodeList comps = root.getElementsByTagName("component");
        components = new OPatchComponent[comps.getLength()];
        for (int i = 0; i < components.length; i++) {
            Element c = (Element) comps.item(i);
            components[i] = new OPatchComponent(c.getAttribute("name"), c.getAttribute("version"));
        }
        overlayIds = ids(root, "overlay_ids");
        prereqIds = ids(root, "prereq_ids");
    }

    private static List<String> texts(Element root, String tag) {
        List<String> list = new ArrayList<>();
        NodeList nodes = root.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add(nodes.item(i).getTextContent().trim());
        }
        return list;
    }

    private static String[] ids(Element root, String listTag) {
        NodeList lists = root.getElementsByTagName(listTag);
        if (lists.getLength() == 0) {
            return new String[0];
        }
        return texts((Element) lists.item(0), "id").toArray(new String[0]);
    }

    public String getPatchId() {
        return patchId;
    }

    public OPatchComponent[] getComponentsAffected() {
        return components;
    }

    public OPatchComponent[] getRequiredComponents() {
        return components;
    }

    public OPatchComponent[] getOptionalComponents() {
        return new OPatchComponent[0];
    }

    public String getCookedPatchID() {
        return patchId;
    }

    public boolean isComposite() {
        return false;
    }

    public List<String> getSubPatchIds() {
        return new ArrayList<String>();
    }

    public String getESysPatchID() {
        return eSysPatchID;
    }

    public String getPatchDescription() {
        return description;
    }

    public String getPatchLocation() {
        return location;
    }

    public String[] getOverLayPatchIDs() {
        return overlayIds;
    }

    public String[] getPrereqPatchIDs() {
        return prereqIds;
    }
}
