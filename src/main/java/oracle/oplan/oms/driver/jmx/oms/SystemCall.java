package oracle.oplan.oms.driver.jmx.oms;

public class SystemCall {
    public static ExecReturn executeCommand(String command, String runDir, String[] envp) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static class ExecReturn {
        public boolean isOK() {
            throw new UnsupportedOperationException("not joined yet");
        }

        public String getNormalMessage() {
            throw new UnsupportedOperationException("not joined yet");
        }
    }
}
