// Stand-in for outside code (oracle.osysmodel.driver.sdk.productdriver): not the vendor's, written from its callers in this project.
package oracle.osysmodel.driver.sdk.productdriver;

import java.io.*;

public class OUIDriver {
    public static boolean isWindows() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String checkFileOwner(File file) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
