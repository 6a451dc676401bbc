package oracle.opatchauto.oms.opatchomslogger;

import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class FileFormatter extends Formatter {
    public FileFormatter() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String format(LogRecord record) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
