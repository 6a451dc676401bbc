package oracle.opatchauto.oms.opatchomslogger;

import java.util.logging.ConsoleHandler;

/**
 * Root console handler of the SDK mode: built after System.err was turned to the log file, so the
 * records of other loggers land in the log file, formatted like OLogger's own records.
 */
public class MyRootConsoleHandler extends ConsoleHandler {
    public MyRootConsoleHandler() {
        setFormatter(new FileFormatter());
    }
}
