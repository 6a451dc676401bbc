// Stand-in for outside code (oracle.oplan.sdk.patch): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.patch;

import model.patchmodel.PatchPackage;

public class PatchPackagesBag {
    public void add(PatchPackage patch) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPrimaryPatchPackage(PatchPackage patch) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
