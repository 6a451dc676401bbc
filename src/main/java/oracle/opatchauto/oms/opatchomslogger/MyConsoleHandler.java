package oracle.opatchauto.oms.opatchomslogger;

import java.io.PrintStream;
import java.util.logging.ConsoleHandler;
import java.util.logging.LogRecord;

/**
 * Console handler of OLogger: writes the formatted records to the standard output in use when it was
 * built (before OLogger installs its own print streams), and flushes after each record.
 */
public class MyConsoleHandler extends ConsoleHandler {
    private final PrintStream stdOut;

    public MyConsoleHandler() {
        stdOut = System.out;
    }

    public void publish(LogRecord record) {
        if (!isLoggable(record)) {
            return;
        }
        stdOut.print(getFormatter().format(record));
        stdOut.flush();
    }

    public void flush() {
        stdOut.flush();
    }

    public void flushToStdOutput() {
        flush();
    }
}
