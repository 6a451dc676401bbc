package oracle.opatchauto.oms;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * Runs operating system commands and copies files. A command given as one string (or as a one-element
 * array) is split at white space, as Runtime.exec does.
 */
public class SystemCall {
    public static ExecReturn runtimeExec(String command) {
        // A one-element array reaches exec(String), which splits at white space, so no single
        // argument here can contain a space.
        return runtimeExec(new String[]{command}, null, null, null, false);
    }

    public static ExecReturn runtimeExec(String[] cmdArray, String[] envp, String dir) {
        return runtimeExec(cmdArray, envp, dir, null, false);
    }

    /**
     * @param input text written to the standard input of the command (null: none)
     * @param logCommand true to log the command line (false for commands fed with a password)
     */
    public static ExecReturn runtimeExec(String[] cmdArray, String[] envp, String dir, String input, boolean logCommand) {
        ExecReturn ret = new ExecReturn();
        File runDir = (dir == null || dir.equals("")) ? null : new File(dir);
        if (logCommand) {
            OLogger.debug("Executing: " + String.join(" ", cmdArray));
        }
        try {
            // One element is split into words by exec; several elements are passed unchanged as
            // the arguments.
            Process p = (cmdArray.length == 1) ? Runtime.getRuntime().exec(cmdArray[0], envp, runDir)
                                               : Runtime.getRuntime().exec(cmdArray, envp, runDir);
            // Standard input is always closed, so a command that reads it gets end of file instead
            // of waiting.
            try (OutputStream os = p.getOutputStream()) {
                if (input != null) {
                    os.write((input + "\n").getBytes());
                }
            }
            // Standard error is drained on its own thread while standard output is read here;
            // reading them one after the other can block once the unread pipe fills.
            StreamReader err = new StreamReader(p.getErrorStream());
            err.start();
            ret.normalMessage = readAll(p.getInputStream());
            err.join();
            ret.errorMessage = err.text;
            // Called only after both streams reached end of file.
            ret.exitCode = p.waitFor();
        } catch (Exception e) {
            OLogger.printStackTrace(e);
            // -1 makes isOK false; the error text keeps whatever was read before the exception,
            // then its message.
            ret.exitCode = -1;
            ret.errorMessage = ret.errorMessage + e.getMessage();
        }
        return ret;
    }

    /** Copies src to dest, creating the parent directories of dest. */
    public static void copyFile(File src, File dest) {
        try {
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            OLogger.printStackTrace(e);
            throw new RuntimeException("Not able to copy " + src + " to " + dest + ": " + e.getMessage());
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
        return out.toString();
    }

    private static class StreamReader extends Thread {
        private final InputStream in;
        private String text = "";

        StreamReader(InputStream in) {
            this.in = in;
        }

        public void run() {
            try {
                text = readAll(in);
            } catch (IOException e) {
                // A failed read leaves the exception message as the error text.
                text = e.getMessage();
            }
        }
    }

    /** Exit code and output of a command. */
    public static class ExecReturn {
        /**
         * Stays -1 until waitFor returns, so a command that never started is not OK.
         */
        private int exitCode = -1;
        private String normalMessage = "";
        private String errorMessage = "";

        public boolean isOK() {
            return exitCode == 0;
        }

        public String getNormalMessage() {
            return normalMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String toString() {
            StringBuffer sb = new StringBuffer("exit code: ");
            sb.append(exitCode).append("\noutput: ").append(normalMessage).append("\nerror: ").append(errorMessage);
            return sb.toString();
        }
    }
}
