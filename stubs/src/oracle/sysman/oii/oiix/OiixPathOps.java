// Stand-in for outside code (oracle.sysman.oii.oiix): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiix;

public class OiixPathOps {
    public static String concatPath(String path, String dirName) {
        return new java.io.File(path, dirName).getPath();
    }

    public static String getNativeForm(String path) {
        return path.replace('/', java.io.File.separatorChar).replace('\\', java.io.File.separatorChar);
    }
}
