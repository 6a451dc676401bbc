// Stand-in for outside code (oracle.sysman.oii.oiix): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiix;

public class OiixPathOps {
    public static String concatPath(String sLibraryLoc, String dirName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getNativeForm(String sLibraryLoc) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
