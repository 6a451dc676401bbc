package oracle.opatchauto.oms.opatchomslogger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * System.out / System.err of the command-line mode: every write is appended to the log file and goes
 * to the console stream too (the original stdout, else the original stderr; none when both are null).
 */
public class CmdLinePrintStream extends PrintStream {
    private PrintStream consoleOut;
    private PrintStream consoleErr;

    public CmdLinePrintStream(PrintStream out, PrintStream err, String javaFileName) throws IOException {
        super(new FileOutputStream(javaFileName, true), true);
        consoleOut = out;
        consoleErr = err;
    }

    public void setConsoleOut(PrintStream out) {
        consoleOut = out;
    }

    public void setConsoleErr(PrintStream err) {
        consoleErr = err;
    }

    private PrintStream getConsole() {
        return consoleOut != null ? consoleOut : consoleErr;
    }

    public void write(int b) {
        super.write(b);
        PrintStream console = getConsole();
        if (console != null) {
            console.write(b);
        }
    }

    public void write(byte[] buf, int off, int len) {
        super.write(buf, off, len);
        PrintStream console = getConsole();
        if (console != null) {
            console.write(buf, off, len);
        }
    }

    public void flush() {
        super.flush();
        PrintStream console = getConsole();
        if (console != null) {
            console.flush();
        }
    }
}
