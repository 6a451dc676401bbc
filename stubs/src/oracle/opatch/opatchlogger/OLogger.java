// Stand-in for outside code (oracle.opatch.opatchlogger): not the vendor's, written from its callers in this project.
package oracle.opatch.opatchlogger;

public class OLogger {
    public static void println(String message) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
