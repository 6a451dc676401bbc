package oracle.opatchauto.oms;

public class OUIReplacer {
    public static boolean isRootAccess(String oracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void runEnvScript(String scriptPath) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getEnv(String name) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void changePermission(String file, int mode) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static class Platform {
        public static int getCurrentPlatform() {
            throw new UnsupportedOperationException("not joined yet");
        }

        public static String getCurrentPlatformDirectoryName() {
            throw new UnsupportedOperationException("not joined yet");
        }
    }
}
