package oracle.opatchauto.oms.nodeframework;

public class OPatchAutoLogger {
    public static void error(String message) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void println(String message) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getLogFileLocation() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String initOPatchAutoLogger(String oracleHomePath, String logName, Object arg2 , boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
