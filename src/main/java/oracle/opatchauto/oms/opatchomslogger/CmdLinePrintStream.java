package oracle.opatchauto.oms.opatchomslogger;

import java.io.*;

public class CmdLinePrintStream extends PrintStream {
    public CmdLinePrintStream(PrintStream out, PrintStream err, String javaFileName) {
        super(out);
    }

    public void setConsoleOut(PrintStream out) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setConsoleErr(PrintStream err) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
