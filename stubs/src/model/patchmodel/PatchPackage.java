// Stand-in for outside code (model.patchmodel): not the vendor's, written from its callers in this project.
package model.patchmodel;

/** A patch read from a patch location (PatchFactory). */
public class PatchPackage {
    private final String patchLocation;

    public PatchPackage(String patchLocation) {
        this.patchLocation = patchLocation;
    }

    public String getPatchLocation() {
        return patchLocation;
    }
}
