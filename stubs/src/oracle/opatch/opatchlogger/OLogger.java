// Stand-in for outside code (oracle.opatch.opatchlogger): not the vendor's, written from its callers in this project.
package oracle.opatch.opatchlogger;

/** OPatch's console logger, as far as OMSPatcher uses it: a line on the console. */
public class OLogger {
    public static void println(String message) {
        System.out.println(message);
    }
}
