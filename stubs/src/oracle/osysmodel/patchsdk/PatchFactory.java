// Stand-in for outside code (oracle.osysmodel.patchsdk): not the vendor's, written from its callers in this project.
package oracle.osysmodel.patchsdk;

import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import model.patchmodel.EngineeredSystemPatch;
import model.patchmodel.PatchPackage;
import model.patchmodel.SystemPatchBundleXML;
import org.w3c.dom.Element;

/**
 * Reads a system patch location: &lt;top&gt;/bundle.xml, one element
 * <pre>
 * &lt;system_patch_bundle_xml id="30000001" min_patching_tool_ver="13.9.4.0.0" description="..."/&gt;
 * </pre>
 * (min_patching_tool_ver optional).
 */
public class PatchFactory {
    public PatchFactory() {
    }

    public PatchPackage getInstance(String patchLocation) throws PatchPackageException {
        File bundle = new File(patchLocation, "bundle.xml");
        if (!bundle.isFile()) {
            throw new PatchPackageException("\"" + patchLocation + "\" is not a system patch: " + bundle + " is missing.");
        }
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bundle).getDocumentElement();
        } catch (Exception e) {
            throw new PatchPackageException("Cannot read " + bundle + ": " + e.getMessage());
        }
        if (!"system_patch_bundle_xml".equals(root.getTagName()) || root.getAttribute("id").isEmpty()) {
            throw new PatchPackageException(bundle + " is not a system patch bundle file.");
        }
        String minVer = root.hasAttribute("min_patching_tool_ver") ? root.getAttribute("min_patching_tool_ver") : null;
        return new EngineeredSystemPatch(patchLocation, new SystemPatchBundleXML(root.getAttribute("id"), minVer));
    }
}
