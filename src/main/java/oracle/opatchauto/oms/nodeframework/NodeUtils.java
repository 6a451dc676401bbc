package oracle.opatchauto.oms.nodeframework;

public class NodeUtils {
    public static String getCookedTopLogDirectoryName(String ohPath, String topLocation) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void setCoreOracleHome(String ohPath) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void setLogFileLocation(String logFileLocation) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void updateBackupForOMS(String autoRbPatchID, String correctOracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void copyAllLogsToOMSCoreHome(boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getAbsoluteLogDir() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getCookedTopLogDirectoryName(String oracleHomePath, String inventoryPatch, boolean flag, boolean bundle) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getCookedPatchDir() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void initLogFile(String logName, String timeStamp, Thread t, boolean flag, boolean flag2) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
