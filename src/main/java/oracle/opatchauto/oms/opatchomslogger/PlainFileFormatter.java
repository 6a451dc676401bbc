package oracle.opatchauto.oms.opatchomslogger;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formatter of a plain log file: the message alone, one record per line.
 */
public class PlainFileFormatter extends Formatter {
    public PlainFileFormatter() {
    }

    public String format(LogRecord record) {
        String msg = record.getMessage();
        // Messages that already end in a newline are not given a second one, so each record takes
        // exactly one line.
        return msg.endsWith("\n") ? msg : msg + "\n";
    }
}
