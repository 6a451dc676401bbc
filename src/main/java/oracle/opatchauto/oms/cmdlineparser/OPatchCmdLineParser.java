package oracle.opatchauto.oms.cmdlineparser;

public class OPatchCmdLineParser {
    public OPatchCmdLineParser() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Option addStringOption(String longForm) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Option addBooleanOption(String longForm) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void parse(String[] argv) throws OptionException {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Object getOptionValue(Option o) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String[] getRemainingArgs() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean validateTheOptions() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static abstract class Option {
    }

    public static abstract class OptionException extends Exception {
    }
}
