package oracle.opatchauto.oms;

import java.io.*;
import java.util.Properties;

/**
 * The execution tracker of the OMS patching sessions of an Oracle home
 * (&lt;OH&gt;/.omspatcher_storage/oms_session/execution_tracker), a properties file:
 * <pre>
 * session_ended=false            false while the steps left by a session still have to be run
 * session_log_file=&lt;log of that session&gt;
 * session_script_file=&lt;script that runs the remaining steps&gt;
 * </pre>
 * An absent or empty file means that no unfinished session is recorded.
 */
public class SessionTracker {
    private final Properties tracker = new Properties();

    public SessionTracker(String oracleHomePath, String executionTrackerFile) {
        File f = new File(executionTrackerFile);
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                tracker.load(in);
            } catch (IOException e) {
                throw new RuntimeException("Not able to read the execution tracker " + executionTrackerFile + ": " + e.getMessage());
            }
        }
    }

    public boolean isPrevSessionEnded() {
        return tracker.isEmpty() || !"false".equalsIgnoreCase(tracker.getProperty("session_ended", "true").trim());
    }

    public String getCurrentSessionLogFile() {
        return tracker.getProperty("session_log_file", "");
    }

    public String getCurrentSessionScriptFile() {
        return tracker.getProperty("session_script_file", "");
    }

    public void updateDataToExecutionTracker(String sessionFile, String logFile) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void updateSingleOMSRemainSteps(String oracleHomePath, File txtFile, String scriptPath) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
