// Stand-in for outside code (model.patchmodel): not the vendor's, written from its callers in this project.
package model.patchmodel;

/** The attributes of a system patch's bundle file (PatchFactory). */
public class SystemPatchBundleXML {
    private final String id;
    private final String minPatchingToolVer;

    public SystemPatchBundleXML(String id, String minPatchingToolVer) {
        this.id = id;
        this.minPatchingToolVer = minPatchingToolVer;
    }

    public String getId() {
        return id;
    }

    public String getMinPatchingToolVer() {
        return minPatchingToolVer;
    }
}
