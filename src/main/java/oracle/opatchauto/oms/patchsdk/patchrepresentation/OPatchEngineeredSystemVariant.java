package oracle.opatchauto.oms.patchsdk.patchrepresentation;

/**
 * A system patch location: a directory with the bundle file and one directory per sub-patch.
 */
public class OPatchEngineeredSystemVariant extends PatchVariant {
    public OPatchEngineeredSystemVariant(String patchLocation) {
        super(patchLocation);
    }
}
