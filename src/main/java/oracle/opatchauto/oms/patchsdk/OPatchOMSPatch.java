package oracle.opatchauto.oms.patchsdk;

import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The OMS flags of a (sub-)patch, read from its metadata etc/config/inventory.xml (in the patch or its
 * installed copy): attribute oms_rolling_installable="true" of the root element, and element
 * &lt;autoDone&gt;true&lt;/autoDone&gt; once its automation ran or was committed.
 */
public class OPatchOMSPatch {
    private boolean omsRolling = false;
    private boolean autoDone = false;

    public OPatchOMSPatch(OPatchPatch patch) {
        StringBuffer metadata = new StringBuffer(patch.getPatchLocation());
        metadata.append(File.separator).append("etc").append(File.separator).append("config");
        metadata.append(File.separator).append("inventory.xml");
        try {
            // A missing or unparsable inventory.xml throws here and is turned into the
            // RuntimeException below. getAttribute returns "" for an absent attribute, so
            // omsRolling stays false.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(metadata.toString())).getDocumentElement();
            omsRolling = StringConstants.XML_TAG_TRUE.equals(root.getAttribute(StringConstants.XML_TAG_OMS_ROLLING_INSTALLABLE));
            NodeList nl = root.getElementsByTagName(StringConstants.XML_TAG_AUTO_DONE);
            // Only the last autoDone element counts, and its text is trimmed, so " true " also
            // counts. With no autoDone element the flag is false.
            autoDone = nl.getLength() > 0 && StringConstants.XML_TAG_TRUE.equals(nl.item(nl.getLength() - 1).getTextContent().trim());
        } catch (Exception e) {
            OLogger.printStackTrace(e);
            // Every read failure makes the constructor fail. The cause is only logged, not chained
            // into this exception.
            throw new RuntimeException("Not able to read the metadata " + metadata + " of patch " + patch.getPatchId() + ".");
        }
    }

    public boolean isOMSRolling() {
        return omsRolling;
    }

    public boolean isAutoDone() {
        return autoDone;
    }
}
