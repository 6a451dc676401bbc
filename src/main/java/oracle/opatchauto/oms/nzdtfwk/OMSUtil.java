package oracle.opatchauto.oms.nzdtfwk;

import java.io.*;

public class OMSUtil {
    public static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }

    public static void writeExecuteFile(String originalHome) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void readExecuteFile(String ohPath) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getClonedHomePathForPatching(String oracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void createHome(String ohPath) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void cloneHome(String ohPath) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void copyFolder(File src, File dest) throws IOException {
        throw new UnsupportedOperationException("not joined yet");
    }
}
