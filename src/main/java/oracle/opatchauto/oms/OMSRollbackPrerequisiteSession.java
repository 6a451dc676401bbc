package oracle.opatchauto.oms;

import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * The "checkApplicable -id" session: runs the rollback prerequisite checks for patch ids.
 */
public class OMSRollbackPrerequisiteSession extends OMSPatchingSession {
    public OMSRollbackPrerequisiteSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    /**
     * The rollback session in report mode (as "rollback -id ... -analyze"): lists the rollbackable sub-patches
     * and the steps, changes nothing. The caller passes only the first -id; all of them are taken.
     */
    public void process(String[] patchIds, String oracleHomePath) {
        String[] ids = OPatchOMSEnv.getUserSuppliedPatchIDs();
        if (ids == null || ids.length < patchIds.length) {
            ids = patchIds;
        }
        if (ids.length == 0 || ids[0] == null || ids[0].equals("")) {
            throw new RuntimeException("Please provide valid Patch ID for rollback using 'id' option.");
        }
        OPatchOMSEnv.setReport(true);
        StringBuffer ts = new StringBuffer("Starting OMSRollbackPrerequisiteSession at ");
        OLogger.logTime(ts);
        OMS_ROLLBACK.process("", ids, oracleHomePath);
    }

    @Override
    public void displayHelp() {
        displayHelp(StringConstants.HELP_OPATCHAUTO_PREREQ_FILE);
    }
}
