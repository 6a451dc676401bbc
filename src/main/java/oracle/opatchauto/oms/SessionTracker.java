package oracle.opatchauto.oms;

import java.io.*;

public class SessionTracker {
    public SessionTracker(String oracleHomePath, String executionTrackerFile) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isPrevSessionEnded() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getCurrentSessionLogFile() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getCurrentSessionScriptFile() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void updateDataToExecutionTracker(String sessionFile, String logFile) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void updateSingleOMSRemainSteps(String oracleHomePath, File txtFile, String scriptPath) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
