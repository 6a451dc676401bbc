// Stand-in for outside code (model.patchmodel): not the vendor's, written from its callers in this project.
package model.patchmodel;

public class SystemPatchBundleXML {
    public String getMinPatchingToolVer() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
