package oracle.opatchauto.oms;

import java.io.*;
import java.util.Properties;

import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * The execution tracker of the OMS patching sessions of an Oracle home
 * (&lt;OH&gt;/.omspatcher_storage/oms_session/execution_tracker), plain key=value lines (a backslash in a value
 * is written doubled, as Properties.load reads it back):
 * <pre>
 * session_ended=false            false while the steps left by a session still have to be run
 * session_file=&lt;session file of the script generator: the scripts it wrote, one a line&gt;
 * session_log_file=&lt;log of that session&gt;
 * session_script_file=&lt;script that runs the remaining steps&gt;
 * session_steps_file=&lt;text_output/execution.txt with the remaining steps&gt;
 * </pre>
 * An absent or empty file means that no unfinished session is recorded. The resume script
 * written by generateMultiOMSPatchingScripts.pl sets session_ended=true as its last step.
 */
public class SessionTracker {
    /**
     * Fixes which keys save writes and their order; any other key read from the file is dropped at
     * the next save.
     */
    private static final String[] KEYS = {"session_ended", "session_file", "session_log_file", "session_script_file", "session_steps_file"};

    private final Properties tracker = new Properties();
    private final File trackerFile;

    public SessionTracker(String oracleHomePath, String executionTrackerFile) {
        trackerFile = new File(executionTrackerFile);
        // With no file the properties stay empty, which isPrevSessionEnded counts as an ended
        // session.
        if (trackerFile.isFile()) {
            try (InputStream in = new FileInputStream(trackerFile)) {
                tracker.load(in);
            } catch (IOException e) {
                throw new RuntimeException("Not able to read the execution tracker " + executionTrackerFile + ": " + e.getMessage());
            }
        }
    }

    public boolean isPrevSessionEnded() {
        // Only "false" (any case, blanks around it ignored) means unfinished; a missing key or any
        // other value counts as ended.
        return tracker.isEmpty() || !"false".equalsIgnoreCase(tracker.getProperty("session_ended", "true").trim());
    }

    public String getCurrentSessionLogFile() {
        return tracker.getProperty("session_log_file", "");
    }

    public String getCurrentSessionScriptFile() {
        return tracker.getProperty("session_script_file", "");
    }

    /**
     * Records the session whose remaining steps are being turned into scripts.
     *
     * @param sessionFile session file of the script generator
     * @param logFile     log of the session (the master log of the scripts)
     */
    public void updateDataToExecutionTracker(String sessionFile, String logFile) {
        // Set only when absent, so a session_ended=false recorded earlier is kept.
        if (tracker.getProperty("session_ended") == null) {
            tracker.setProperty("session_ended", "true");
        }
        tracker.setProperty("session_file", sessionFile);
        tracker.setProperty("session_log_file", logFile);
        save();
    }

    /**
     * Records that a single-OMS session left steps: no other patching session may start
     * until the script has run them.
     *
     * @param oracleHomePath the Oracle home
     * @param txtFile        the remaining steps (execution.txt)
     * @param scriptPath     the resume script that runs them
     */
    public void updateSingleOMSRemainSteps(String oracleHomePath, File txtFile, String scriptPath) {
        tracker.setProperty("session_ended", "false");
        tracker.setProperty("session_script_file", scriptPath);
        tracker.setProperty("session_steps_file", txtFile.getPath());
        save();
        OLogger.debug("Unfinished session of " + oracleHomePath + " recorded in " + trackerFile + ", resume script " + scriptPath);
    }

    private void save() {
        // The file is rewritten whole on each save; if the directory cannot be made, the writer's
        // IOException reports it.
        trackerFile.getParentFile().mkdirs();
        try (PrintWriter pw = new PrintWriter(new FileWriter(trackerFile))) {
            for (String key : KEYS) {
                if (tracker.getProperty(key) != null) {
                    // Doubling backslashes lets Properties.load read e.g. C:\oms back unchanged;
                    // written once it would come back as C:oms.
                    pw.println(key + "=" + tracker.getProperty(key).replace("\\", "\\\\"));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Not able to write the execution tracker " + trackerFile + ": " + e.getMessage());
        }
    }
}
