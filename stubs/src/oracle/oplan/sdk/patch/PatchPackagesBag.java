// Stand-in for outside code (oracle.oplan.sdk.patch): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.patch;

import java.util.*;
import model.patchmodel.PatchPackage;

/** The patch packages of one plan; the plan follows the automation of the primary one. */
public class PatchPackagesBag {
    private final List<PatchPackage> patches = new ArrayList<PatchPackage>();
    private PatchPackage primary;

    public void add(PatchPackage patch) {
        patches.add(patch);
    }

    public void setPrimaryPatchPackage(PatchPackage patch) {
        primary = patch;
    }

    public PatchPackage getPrimaryPatchPackage() {
        return primary;
    }
}
