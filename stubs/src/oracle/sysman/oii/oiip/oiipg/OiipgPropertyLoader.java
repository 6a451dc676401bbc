// Stand-in for outside code (oracle.sysman.oii.oiip.oiipg): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiip.oiipg;

/** Loads OUI's install properties; on Windows the central inventory has a fixed default place. */
public class OiipgPropertyLoader {
    public OiipgPropertyLoader() {
    }

    public static String getLocationFileLoc() {
        return System.getenv("SystemDrive") + "\\Program Files\\Oracle\\Inventory";
    }
}
