// Stand-in for outside code (model.patchmodel): not the vendor's, written from its callers in this project.
package model.patchmodel;

/** A system patch: a patch location with a bundle file (PatchFactory). */
public class EngineeredSystemPatch extends PatchPackage {
    private final SystemPatchBundleXML bundleXML;

    public EngineeredSystemPatch(String patchLocation, SystemPatchBundleXML bundleXML) {
        super(patchLocation);
        this.bundleXML = bundleXML;
    }

    public SystemPatchBundleXML getSystemPatchBundleXML() {
        return bundleXML;
    }
}
