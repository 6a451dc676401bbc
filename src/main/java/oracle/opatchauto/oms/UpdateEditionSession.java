package oracle.opatchauto.oms;

public class UpdateEditionSession {
    public UpdateEditionSession(String sessionName, boolean alreadyPresent) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void process(String reposPassword) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
