// Stand-in for outside code (oracle.sysman.oii.oiip.oiipg): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiip.oiipg;

public class OiipgPropertyLoader {
    public OiipgPropertyLoader() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getLocationFileLoc() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
