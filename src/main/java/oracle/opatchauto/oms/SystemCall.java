package oracle.opatchauto.oms;

import java.io.*;

public class SystemCall {
    public static ExecReturn runtimeExec(String command) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static ExecReturn runtimeExec(String[] cmdArray, String[] envp, String dir) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static ExecReturn runtimeExec(String[] cmdArray, String[] envp, String dir, String input, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void copyFile(File src, File dest) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static class ExecReturn {
        public boolean isOK() {
            throw new UnsupportedOperationException("not joined yet");
        }

        public String getNormalMessage() {
            throw new UnsupportedOperationException("not joined yet");
        }

        public String getErrorMessage() {
            throw new UnsupportedOperationException("not joined yet");
        }

        public String toString() {
            throw new UnsupportedOperationException("not joined yet");
        }
    }
}
