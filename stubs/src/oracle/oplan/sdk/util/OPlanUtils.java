// Stand-in for outside code (oracle.oplan.sdk.util): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.util;

import java.io.File;

public class OPlanUtils {
    /** The path with '/' and '\' turned into the platform's separator; null stays null. */
    public static String getPlatformDependentPath(String path) {
        if (path == null) {
            return null;
        }
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }
}
