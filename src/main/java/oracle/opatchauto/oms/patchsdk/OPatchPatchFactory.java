package oracle.opatchauto.oms.patchsdk;

import java.io.File;

import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.patchsdk.patchrepresentation.OPatchEngineeredSystemVariant;
import oracle.opatchauto.oms.patchsdk.patchrepresentation.OPatchSingletonVariant;
import oracle.opatchauto.oms.patchsdk.patchrepresentation.PatchVariant;

/**
 * Tells what a patch location holds: a directory with the bundle file (bundle.xml) is a system patch,
 * a directory with etc/config/inventory.xml a single patch; anything else gives null.
 */
public class OPatchPatchFactory {
    public static PatchVariant getPatchInstance(String patchLocation) {
        if (patchLocation == null || !new File(patchLocation).isDirectory()) {
            return null;
        }
        if (new File(patchLocation, StringConstants.BUNDLE_XML).isFile()) {
            return new OPatchEngineeredSystemVariant(patchLocation);
        }
        StringBuffer metadata = new StringBuffer(patchLocation);
        metadata.append(File.separator).append("etc").append(File.separator).append("config");
        metadata.append(File.separator).append("inventory.xml");
        if (new File(metadata.toString()).isFile()) {
            return new OPatchSingletonVariant(patchLocation);
        }
        return null;
    }
}
