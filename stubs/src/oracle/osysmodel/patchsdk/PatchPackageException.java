// Stand-in for outside code (oracle.osysmodel.patchsdk): not the vendor's, written from its callers in this project.
package oracle.osysmodel.patchsdk;

public class PatchPackageException extends Exception {
    public PatchPackageException(String message) {
        super(message);
    }
}
