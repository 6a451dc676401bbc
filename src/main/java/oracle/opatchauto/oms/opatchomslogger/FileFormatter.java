/*
 * Builds one log-file line per record from its time, level name and message; MyRootConsoleHandler
 * also uses it, so records of other loggers share this layout.
 */
package oracle.opatchauto.oms.opatchomslogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formatter of the log file: one record per line, "[time] [LEVEL] message".
 */
public class FileFormatter extends Formatter {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy h:mm:ss a");

    public FileFormatter() {
    }

    public String format(LogRecord record) {
        StringBuffer buff = new StringBuffer("[");
        buff.append(dateFormat.format(new Date(record.getMillis())));
        buff.append("] [").append(record.getLevel().getName()).append("] ");
        buff.append(record.getMessage());
        // Checks the whole built line, so a message already ending in a new line gets no second
        // one, while an empty message still gets one.
        if (!buff.toString().endsWith("\n")) {
            buff.append("\n");
        }
        return buff.toString();
    }
}
