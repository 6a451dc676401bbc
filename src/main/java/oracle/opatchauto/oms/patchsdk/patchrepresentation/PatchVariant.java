package oracle.opatchauto.oms.patchsdk.patchrepresentation;

/**
 * What a patch location holds: a system patch (OPatchEngineeredSystemVariant) or a single patch
 * (OPatchSingletonVariant). Made by OPatchPatchFactory.
 */
public abstract class PatchVariant {
    private final String patchLocation;

    protected PatchVariant(String patchLocation) {
        this.patchLocation = patchLocation;
    }

    public String getPatchLocation() {
        return patchLocation;
    }
}
