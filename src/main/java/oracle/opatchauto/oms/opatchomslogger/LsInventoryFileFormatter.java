package oracle.opatchauto.oms.opatchomslogger;

import java.util.logging.LogRecord;

/**
 * Formatter of the inventory and configuration output files: their content as is, one record per line.
 */
public class LsInventoryFileFormatter extends PlainFileFormatter {
    public LsInventoryFileFormatter() {
    }

    public String format(LogRecord record) {
        return super.format(record);
    }
}
