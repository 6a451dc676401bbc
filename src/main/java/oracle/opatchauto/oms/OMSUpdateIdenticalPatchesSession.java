package oracle.opatchauto.oms;

public class OMSUpdateIdenticalPatchesSession extends OMSPatchingSession {
    public OMSUpdateIdenticalPatchesSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    public void process(String patchLocation, String[] patchIds, String oracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
