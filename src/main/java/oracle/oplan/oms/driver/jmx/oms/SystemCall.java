package oracle.oplan.oms.driver.jmx.oms;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

/**
 * Runs an external command for the product driver (the perl fallback that reads the
 * repository connect descriptor): the command line is split at white space, it runs in
 * the given directory with exactly the given environment (NAME=VALUE entries), and its
 * exit status and standard output are returned.
 */
public class SystemCall {
    public static ExecReturn executeCommand(String command, String runDir, String[] envp) {
        ProcessBuilder pb = new ProcessBuilder(Arrays.asList(command.trim().split("\\s+")));
        pb.directory(new File(runDir));
        Map<String, String> env = pb.environment();
        env.clear();
        for (String entry : envp) {
            int eq = entry.indexOf('=');
            env.put(entry.substring(0, eq), entry.substring(eq + 1));
        }
        pb.redirectError(ProcessBuilder.Redirect.DISCARD);
        try {
            Process p = pb.start();
            String out = read(p.getInputStream());
            return new ExecReturn(p.waitFor(), out);
        } catch (Exception e) {
            return new ExecReturn(-1, "");
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            buff.write(b, 0, n);
        }
        return buff.toString();
    }

    /**
     * Exit status and standard output of a command.
     */
    public static class ExecReturn {
        private final int exitStatus;
        private final String normalMessage;

        ExecReturn(int exitStatus, String normalMessage) {
            this.exitStatus = exitStatus;
            this.normalMessage = normalMessage;
        }

        public boolean isOK() {
            return exitStatus == 0;
        }

        public String getNormalMessage() {
            return normalMessage;
        }
    }
}
