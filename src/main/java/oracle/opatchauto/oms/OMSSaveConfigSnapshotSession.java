package oracle.opatchauto.oms;

public class OMSSaveConfigSnapshotSession extends OMSPatchingSession {
    public OMSSaveConfigSnapshotSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    public void process(String patchLocation, String oracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
