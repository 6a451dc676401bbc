package oracle.opatchauto.oms;

import java.io.File;
import java.util.*;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.opatch.opatchsdk.OPatchComponent;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchException;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * System patch (ESysPatch) metadata of the patches installed in the Oracle homes.
 * <p>
 * A sub-patch belongs to the system patch whose id its inventory entry carries
 * (<code>&lt;OH&gt;/inventory/oneoffs/&lt;id&gt;/etc/config/inventory.xml</code>, read through the OPatch SDK):
 * <pre>
 *   &lt;esyspatch_ids&gt;&lt;esyspatch_id&gt;30000001&lt;/esyspatch_id&gt;&lt;/esyspatch_ids&gt;
 *   &lt;autoDone&gt;true&lt;/autoDone&gt;
 * </pre>
 * A sub-patch without system patch id was applied as a one-off ("N/A"). <code>autoDone</code> records that the
 * automation (deployment) of the sub-patch has been run or committed. This class writes both elements.
 */
public class ESysPatchMetadataCommit {

    /**
     * Written in place of an empty System patch ID in getESysPatchIDsMap, so one-offs share one
     * key.
     */
    private static final String NOT_APPLICABLE = "N/A";

    /**
     * True when the patch ID is an installed (sub-)patch or the System patch ID of one.
     */
    public static boolean isDesiredPatchAvailableInInventory(String[] oracleHomes, String patchID) {
        // Every Oracle Home is searched, and the first match in any home ends the search.
        for (OPatchPatch[] patches : getInstalledPatches(oracleHomes).values()) {
            for (OPatchPatch patch : patches) {
                // Matching either ID lets a caller pass a sub-patch ID or a System patch ID. A
                // one-off has "" as its System patch ID.
                if (patch.getPatchId().equals(patchID) || patch.getESysPatchID().equals(patchID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Oracle Home -> installed sub-patches to roll back for the input (sub-)patch or System patch ID: all the
     * installed members of its System patch, or the patch alone when it was applied as a one-off.
     */
    public static HashMap<String, LinkedList<String>> getRollbackPatchOracleHomeMap(List<String> eSysPatchIDList, String[] oracleHomes, String patchID) {
        return getMemberPatchOracleHomeMap(eSysPatchIDList, oracleHomes, patchID);
    }

    /**
     * Oracle Home -> installed sub-patches to commit for the input (sub-)patch or System patch ID (same members
     * as for a rollback).
     */
    public static HashMap<String, LinkedList<String>> getCommitPatchOracleHomeMap(List<String> eSysPatchIDList, String[] oracleHomes, String patchID) {
        return getMemberPatchOracleHomeMap(eSysPatchIDList, oracleHomes, patchID);
    }

    /**
     * The members of the System patch the input ID names (itself, or the System patch of that sub-patch). The
     * System patch ID found is added to eSysPatchIDList.
     */
    private static HashMap<String, LinkedList<String>> getMemberPatchOracleHomeMap(List<String> eSysPatchIDList, String[] oracleHomes, String patchID) {
        Map<String, OPatchPatch[]> installed = getInstalledPatches(oracleHomes);
        // If patchID matches no installed patch, it is taken to be a System patch ID itself.
        String eSysPatchID = patchID;
        for (OPatchPatch[] patches : installed.values()) {
            for (OPatchPatch patch : patches) {
                // If the patch is installed in several homes, the last match wins. A one-off sets
                // eSysPatchID to "".
                if (patch.getPatchId().equals(patchID)) {
                    eSysPatchID = patch.getESysPatchID();
                }
            }
        }

        HashMap<String, LinkedList<String>> m = new HashMap<String, LinkedList<String>>();
        for (Map.Entry<String, OPatchPatch[]> entry : installed.entrySet()) {
            LinkedList<String> patchIDList = new LinkedList<String>();
            for (OPatchPatch patch : entry.getValue()) {
                if (patch.getPatchId().equals(patchID)
                        || (!eSysPatchID.equals("") && patch.getESysPatchID().equals(eSysPatchID))) {
                    patchIDList.add(patch.getPatchId());
                }
            }
            // Homes holding none of the members are left out, so an empty map means nothing to
            // roll back or commit.
            if (!patchIDList.isEmpty()) {
                m.put(entry.getKey(), patchIDList);
            }
        }

        // Added only once, and only when members were found. One-offs never add an entry.
        if (!m.isEmpty() && !eSysPatchID.equals("") && !eSysPatchIDList.contains(eSysPatchID)) {
            eSysPatchIDList.add(eSysPatchID);
        }
        return m;
    }

    /**
     * The patches of the System patch that are not installed yet in any of the Oracle Homes.
     */
    public static List<OPatchPatch> getPatchObjectListNotYetApplied(List<String> eSysPatchIDList, String[] ohs, OPatchPatch[] patchobjects) {
        Map<String, OPatchPatch[]> installed = getInstalledPatches(ohs);
        List<OPatchPatch> notYetApplied = new ArrayList<OPatchPatch>();
        for (OPatchPatch patch : patchobjects) {
            boolean applied = false;
            // There is no early exit. A patch installed in any home counts as applied.
            for (OPatchPatch[] patches : installed.values()) {
                for (OPatchPatch installedPatch : patches) {
                    applied |= installedPatch.getPatchId().equals(patch.getPatchId());
                }
            }
            if (applied) {
                // Already-applied patches are reported and recorded in the summary instead of
                // being returned.
                OLogger.println(OLogger.getString("OUI-68058", new Object[]{patch.getPatchId(), OPatchOMSEnv.getProd()}));
                PatchingSummaryUtil.putAlreadyAppliedPatch(patch.getPatchId());
            } else {
                notYetApplied.add(patch);
            }
        }
        return notYetApplied;
    }

    /**
     * Component "name/version" -> System patch ID ("N/A" for one-offs) -> installed sub-patches, sorted by
     * component, System patch ID and patch ID. Never null.
     */
    public static Map<String, Map<String, Set<OPatchPatch>>> getESysPatchIDsMap(String[] oracleHomes) {
        Map<String, Map<String, Set<OPatchPatch>>> eSysPatchIDsMap = new TreeMap<String, Map<String, Set<OPatchPatch>>>();
        for (OPatchPatch[] patches : getInstalledPatches(oracleHomes).values()) {
            for (OPatchPatch patch : patches) {
                // One-offs are grouped under "N/A", so the inner TreeMap never sees an empty key.
                String eSysPatchID = patch.getESysPatchID().equals("") ? NOT_APPLICABLE : patch.getESysPatchID();
                // A patch affecting several components is listed under each of them.
                for (OPatchComponent comp : patch.getComponentsAffected()) {
                    String component = comp.getName() + "/" + comp.getVersion();
                    Map<String, Set<OPatchPatch>> patchMap = eSysPatchIDsMap.get(component);
                    if (patchMap == null) {
                        patchMap = new TreeMap<String, Set<OPatchPatch>>();
                        eSysPatchIDsMap.put(component, patchMap);
                    }
                    Set<OPatchPatch> patchSet = patchMap.get(eSysPatchID);
                    if (patchSet == null) {
                        patchSet = new LinkedHashSet<OPatchPatch>();
                        patchMap.put(eSysPatchID, patchSet);
                    }
                    patchSet.add(patch);
                }
            }
        }
        return eSysPatchIDsMap;
    }

    /**
     * Marks the automation of the installed patches as done (autoDone) in the inventory of the Oracle Home.
     */
    public static void commitPatch(Iterator<String> iterator, String oracleHomePath) {
        // Each patch is read and written on its own. An exception stops the loop, and the entries
        // written before it stay changed.
        while (iterator.hasNext()) {
            String patchID = iterator.next();
            Document doc = readInventoryEntry(oracleHomePath, patchID);
            Element root = doc.getDocumentElement();
            // getElementsByTagName searches all descendants, so the first autoDone anywhere under
            // the root is reused.
            NodeList autoDone = root.getElementsByTagName(StringConstants.XML_TAG_AUTO_DONE);
            Element autoDoneElement = (Element) autoDone.item(0);
            if (autoDoneElement == null) {
                autoDoneElement = doc.createElement(StringConstants.XML_TAG_AUTO_DONE);
                appendChild(root, autoDoneElement);
            }
            // This replaces any earlier content, so running it twice leaves the same entry.
            autoDoneElement.setTextContent(StringConstants.XML_TAG_TRUE);
            writeInventoryEntry(doc, oracleHomePath, patchID);
            OLogger.debug(new StringBuffer("Marked the patch \"" + patchID + "\" as auto-executed in " + oracleHomePath));
        }
    }

    /**
     * Adds the System patch ID to the inventory entry of an installed patch (no change if it is there already).
     */
    public static void recordESysPatchID(String oracleHome, String patchId, String eSysPatchId) {
        Document doc = readInventoryEntry(oracleHome, patchId);
        Element root = doc.getDocumentElement();
        NodeList ids = root.getElementsByTagName(StringConstants.XML_TAG_ESYSPATCH_ID);
        // Comparison uses the trimmed text, so IDs surrounded by whitespace still count as
        // present. Returning here leaves the file untouched.
        for (int i = 0; i < ids.getLength(); i++) {
            if (ids.item(i).getTextContent().trim().equals(eSysPatchId)) {
                return;
            }
        }
        // New IDs go into the first esyspatch_ids list, which is created at the end of the root if
        // it is missing.
        Element idList = (Element) root.getElementsByTagName(StringConstants.XML_TAG_ESYSPATCH_IDS).item(0);
        if (idList == null) {
            idList = doc.createElement(StringConstants.XML_TAG_ESYSPATCH_IDS);
            appendChild(root, idList);
        }
        Element id = doc.createElement(StringConstants.XML_TAG_ESYSPATCH_ID);
        id.setTextContent(eSysPatchId);
        idList.appendChild(id);
        writeInventoryEntry(doc, oracleHome, patchId);
    }

    /** Appends an element to the root, on a line of its own. */
    private static void appendChild(Element root, Element child) {
        root.appendChild(root.getOwnerDocument().createTextNode("  "));
        root.appendChild(child);
        root.appendChild(root.getOwnerDocument().createTextNode("\n"));
    }

    /**
     * Keyed by home path in the order given, and a repeated path collapses to one key. A home
     * whose inventory cannot be read aborts the whole lookup with a RuntimeException.
     */
    private static Map<String, OPatchPatch[]> getInstalledPatches(String[] oracleHomes) {
        Map<String, OPatchPatch[]> installed = new LinkedHashMap<String, OPatchPatch[]>();
        for (String oracleHome : oracleHomes) {
            try {
                installed.put(oracleHome, OPatchContext.getInstance(oracleHome, OPatchOMSEnv.getGlobalInvPtrLoc()).getInstalledActivePatches());
            } catch (OPatchException e) {
                OLogger.debug(new StringBuffer("Cannot read the inventory of " + oracleHome + ": " + e.getMessage()));
                throw new RuntimeException("Cannot read the inventory of the Oracle Home \"" + oracleHome + "\": " + e.getMessage(), e);
            }
        }
        return installed;
    }

    /**
     * Example: "/u01/oh" and "30000002" give
     * /u01/oh/inventory/oneoffs/30000002/etc/config/inventory.xml.
     */
    private static File getInventoryEntry(String oracleHome, String patchID) {
        StringBuffer path = new StringBuffer(oracleHome);
        path.append(File.separator).append("inventory").append(File.separator).append("oneoffs");
        path.append(File.separator).append(patchID).append(File.separator).append("etc");
        path.append(File.separator).append("config").append(File.separator).append("inventory.xml");
        return new File(path.toString());
    }

    private static Document readInventoryEntry(String oracleHome, String patchID) {
        File entry = getInventoryEntry(oracleHome, patchID);
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(entry);
        } catch (Exception e) {
            throw new RuntimeException("The patch \"" + patchID + "\" is not installed in the Oracle Home \"" + oracleHome + "\": " + e.getMessage(), e);
        }
    }

    private static void writeInventoryEntry(Document doc, String oracleHome, String patchID) {
        File entry = getInventoryEntry(oracleHome, patchID);
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The entry is overwritten in place, without an XML declaration.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(entry));
        } catch (Exception e) {
            throw new RuntimeException("Cannot update the inventory entry " + entry + ": " + e.getMessage(), e);
        }
    }
}
