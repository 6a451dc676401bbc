// Stand-in for outside code (oracle.opatch.opatchsdk): not the vendor's, written from its callers in this project.
package oracle.opatch.opatchsdk;

public class OPatchException extends Exception {
    public OPatchException(String message) {
        super(message);
    }
}
