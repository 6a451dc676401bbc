// Stand-in for outside code (oracle.oplan.sdk.patch): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.patch;

import java.io.*;
import oracle.oplan.sdk.intg.OPlanIntgFactory;
import model.patchmodel.PatchPackage;

public class PatchPackageFactory {
    public static PatchPackageFactory getInstance(OPlanIntgFactory factory) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public PatchPackagesBag getPatchPackageBagInstance() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public PatchPackage getPatchPackageFromDir(File dir) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
