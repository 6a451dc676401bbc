package oracle.opatchauto.oms.opatchomslogger;

import java.io.PrintStream;

/**
 * System.out / System.err of the SDK mode: everything goes to the given stream (the log file) only.
 */
public class SDKPrintStream extends PrintStream {
    public SDKPrintStream(PrintStream out) {
        // Autoflush is on, so each println reaches the log file at once.
        super(out, true);
    }
}
