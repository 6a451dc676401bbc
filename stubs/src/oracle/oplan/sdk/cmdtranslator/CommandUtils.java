// Stand-in for outside code (oracle.oplan.sdk.cmdtranslator): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.cmdtranslator;

public class CommandUtils {
    public static boolean isWindowsPlatform() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
