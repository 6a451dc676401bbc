// Stand-in for outside code (oracle.sysman.oii.oiix): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiix;

public class OiixFileOps {
    public static void changePermission(String temporaryPerlFile, int value) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
