package oracle.opatchauto.oms.opatchomslogger;

import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class MyConsoleHandler extends ConsoleHandler {
    public MyConsoleHandler() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void flushToStdOutput() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
