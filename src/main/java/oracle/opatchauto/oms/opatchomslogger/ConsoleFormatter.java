package oracle.opatchauto.oms.opatchomslogger;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formatter of the console handler: the raw message, as given (the callers add the new line).
 */
public class ConsoleFormatter extends Formatter {
    public ConsoleFormatter() {
    }

    public String format(LogRecord record) {
        return record.getMessage();
    }
}
