package oracle.opatchauto.oms;

public class OMSCommitApplyAutomationSession extends OMSPatchingSession {
    public OMSCommitApplyAutomationSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    public void process(String patchLocation, String[] patchIds, String oracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
