package oracle.opatchauto.oms.nodeframework;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * The log of one patching session (apply, rollback, executeCommand), next to the OPatch-style log of
 * OLogger: <OH>/cfgtoollogs/omspatcher/<logName>/omspatcher_<timestamp>.log (agentpatcher for
 * AgentPatcher). println goes to OLogger's log as well, error also to the console. Before
 * initOPatchAutoLogger they only go to OLogger.
 */
public class OPatchAutoLogger {
    private static String logFileLocation = "";

    public static void error(String message) {
        OLogger.printlnOnConsole(message);
        OLogger.justlog(OLogger.SEVERE, message);
        writeToLog("SEVERE", message);
    }

    public static void println(String message) {
        OLogger.justlog(OLogger.INFO, message);
        writeToLog("INFO", message);
    }

    /**
     * @return the session log, or "" before initOPatchAutoLogger
     */
    public static String getLogFileLocation() {
        return logFileLocation;
    }

    /**
     * Opens the session log under the log directory of the home, in the sub-directory logName.
     *
     * @return the session log file
     */
    public static String initOPatchAutoLogger(String oracleHomePath, String logName, Object arg2 , boolean flag) {
        boolean agent = OPatchOMSEnv.isAgent();
        StringBuffer dir = new StringBuffer(oracleHomePath);
        dir.append(File.separator);
        dir.append(agent ? StringConstants.CENTRAL_OPATCHAUTO_AGENT_LOG_DIR : StringConstants.CENTRAL_OPATCHAUTO_LOG_DIR);
        dir.append(File.separator).append(logName);
        File logDir = new File(dir.toString());
        if (!logDir.isDirectory() && !logDir.mkdirs()) {
            throw new RuntimeException("Unable to create the log directory " + logDir);
        }
        StringBuffer fileName = new StringBuffer(agent ? StringConstants.OPATCHAUTO_AGENT_LOG_FILE_PREFIX
                                                       : StringConstants.OPATCHAUTO_LOG_FILE_PREFIX);
        fileName.append("_").append(new SimpleDateFormat(StringConstants.DATE_PATTERN).format(new Date()));
        fileName.append(StringConstants.LOG_FILE_EXTENTION);
        logFileLocation = new File(logDir, fileName.toString()).getPath();
        writeToLog("INFO", OPatchOMSEnv.getPatcher() + " session log of \"" + oracleHomePath + "\"");
        return logFileLocation;
    }

    private static synchronized void writeToLog(String level, String message) {
        if (logFileLocation.equals("")) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFileLocation, true)) {
            writer.write("[" + new Date() + "] [" + level + "] " + message + "\n");
        } catch (IOException e) {
            OLogger.debug("Cannot write to " + logFileLocation + ": " + e.getMessage());
        }
    }
}
