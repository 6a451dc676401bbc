package oracle.opatchauto.oms.patchsdk.patchrepresentation;

/**
 * A single (one-off) patch location: a directory with its metadata etc/config/inventory.xml.
 */
public class OPatchSingletonVariant extends PatchVariant {
    public OPatchSingletonVariant(String patchLocation) {
        super(patchLocation);
    }
}
