package oracle.opatchauto.oms.opatchomslogger;

import java.io.*;

public class SDKPrintStream extends PrintStream {
    public SDKPrintStream(PrintStream out) {
        super(out);
    }
}
