package oracle.opatchauto.oms;

public class OMSRollbackPrerequisiteSession extends OMSPatchingSession {
    public OMSRollbackPrerequisiteSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    public void process(String[] patchIds, String oracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
