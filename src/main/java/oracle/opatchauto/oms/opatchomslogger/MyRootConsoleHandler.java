package oracle.opatchauto.oms.opatchomslogger;

import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class MyRootConsoleHandler extends ConsoleHandler {
    public MyRootConsoleHandler() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
