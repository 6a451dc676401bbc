package oracle.opatchauto.oms;

/**
 * The "updateedition" session: updates the edition of the OMS repository.
 */
public class UpdateEditionSession extends OMSPatchingSession {
    public UpdateEditionSession(String sessionName, boolean alreadyPresent) {
        super(sessionName, alreadyPresent);
    }

    public void process(String reposPassword) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
