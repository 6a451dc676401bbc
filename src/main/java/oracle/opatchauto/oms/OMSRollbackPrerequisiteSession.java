package oracle.opatchauto.oms;

/**
 * The "checkApplicable -id" session: runs the rollback prerequisite checks for patch ids.
 */
public class OMSRollbackPrerequisiteSession extends OMSPatchingSession {
    public OMSRollbackPrerequisiteSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    public void process(String[] patchIds, String oracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void displayHelp() {
        displayHelp(StringConstants.HELP_OPATCHAUTO_PREREQ_FILE);
    }
}
