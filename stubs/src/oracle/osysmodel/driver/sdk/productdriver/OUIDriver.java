// Stand-in for outside code (oracle.osysmodel.driver.sdk.productdriver): not the vendor's, written from its callers in this project.
package oracle.osysmodel.driver.sdk.productdriver;

import java.io.*;
import java.nio.file.Files;

public class OUIDriver {
    public static boolean isWindows() {
        return File.separatorChar == '\\';
    }

    /** The name of the owner of the file. */
    public static String checkFileOwner(File file) {
        try {
            return Files.getOwner(file.toPath()).getName();
        } catch (IOException e) {
            throw new RuntimeException("Cannot get the owner of " + file + ": " + e.getMessage(), e);
        }
    }
}
