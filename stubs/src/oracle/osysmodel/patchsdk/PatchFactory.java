// Stand-in for outside code (oracle.osysmodel.patchsdk): not the vendor's, written from its callers in this project.
package oracle.osysmodel.patchsdk;

import model.patchmodel.PatchPackage;

public class PatchFactory {
    public PatchFactory() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public PatchPackage getInstance(String patchLocation) throws PatchPackageException {
        throw new UnsupportedOperationException("not joined yet");
    }
}
