// Stand-in for outside code (oracle.oplan.sdk.patch): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.patch;

import java.io.*;
import oracle.oplan.sdk.intg.OPlanIntgFactory;
import model.patchmodel.PatchPackage;

/** Makes the patch packages OPlan plans for: a patch package here is a patch directory (automation/ below it). */
public class PatchPackageFactory {
    public static PatchPackageFactory getInstance(OPlanIntgFactory factory) {
        return new PatchPackageFactory();
    }

    public PatchPackagesBag getPatchPackageBagInstance() {
        return new PatchPackagesBag();
    }

    public PatchPackage getPatchPackageFromDir(File dir) {
        if (!dir.isDirectory()) {
            throw new IllegalArgumentException("Patch directory " + dir + " does not exist");
        }
        return new PatchPackage(dir.getPath());
    }
}
