package oracle.opatchauto.oms;

public class OMSApplyPrerequisiteSession extends OMSPatchingSession {
    public OMSApplyPrerequisiteSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    public void process(String patchLocation, String oracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
