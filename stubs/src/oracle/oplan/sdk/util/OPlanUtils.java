// Stand-in for outside code (oracle.oplan.sdk.util): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.util;

public class OPlanUtils {
    public static String getPlatformDependentPath(String path) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
