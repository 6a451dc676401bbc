package oracle.opatchauto.oms;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * The states of one patching session. It starts in the non-change state (order 0); the session moves it
 * with setCurrentState(name) to one of the states below (order 1.., error codes 231..240) and back with
 * returnToNonChangeState(). A rollback session has no auto-rollback validity state.
 */
public class OPatchAutoStateManager {
    /** state names, in the order of an apply session */
    private static final String[] STATE_NAMES = {
        StringConstants.OPATCH_OMS_INTERVIEW_STATE,
        StringConstants.OPATCH_OMS_GENERATE_CONFIGURATION_GRAPH_STATE,
        StringConstants.OPATCH_OMS_CHECK_ADMIN_SERVER_URL,
        StringConstants.OPATCH_OMS_REPOSITORY_CONNECT,
        StringConstants.OPATCH_OMS_OUI_INVENTORY_READ,
        StringConstants.OPATCH_OMS_DEPLOYMENT_PREREQ_STATE,
        StringConstants.OPATCH_OMS_PATCH_PREREQ_STATE,
        StringConstants.OPATCH_OMS_GENERATE_EXECUTION_STEP_STATE,
        StringConstants.OPATCH_OMS_AUTO_ROLLBACKABLE_PREREQ_STATE,
        StringConstants.OPATCH_OMS_PATCH_AND_DEPLOYMENT_STATE };

    /** the exit code of a failure in each state */
    private static final int[] ERROR_CODES = { 231, 232, 233, 234, 235, 236, 237, 239, 238, 240 };

    private String sessionName;
    private OPatchAutoState nonChangeState = new OPatchAutoState("", 0, 0, "");
    private List<OPatchAutoState> states = new ArrayList<OPatchAutoState>();
    private OPatchAutoState currentState = nonChangeState;

    OPatchAutoStateManager(String sessionName) {
        this.sessionName = sessionName;
        for (int i = 0; i < STATE_NAMES.length; i++) {
            if (sessionName.startsWith("omsrollback")
                    && STATE_NAMES[i].equals(StringConstants.OPATCH_OMS_AUTO_ROLLBACKABLE_PREREQ_STATE)) {
                continue;
            }
            states.add(new OPatchAutoState(STATE_NAMES[i], states.size() + 1, ERROR_CODES[i], getDefaultErrorMessage(STATE_NAMES[i])));
        }
    }

    private static String getDefaultErrorMessage(String stateName) {
        if (stateName.equals(StringConstants.OPATCH_OMS_INTERVIEW_STATE)) {
            return StringConstants.INTERVIEW_FAILURE;
        } else if (stateName.equals(StringConstants.OPATCH_OMS_DEPLOYMENT_PREREQ_STATE)) {
            return StringConstants.DEPLOYMENT_PREREQ_FAILURE;
        } else if (stateName.equals(StringConstants.OPATCH_OMS_PATCH_PREREQ_STATE)) {
            return "OMSPatcher" + StringConstants.BINARY_PREREQ_FAILURE;
        }
        return "OMSPatcher failed in the step \"" + stateName + "\". Please refer log file(s) for more details.";
    }

    public OPatchAutoState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String stateName) {
        for (OPatchAutoState state : states) {
            if (state.getName().equals(stateName)) {
                currentState = state;
                OLogger.debug("State of the session \"" + sessionName + "\": " + stateName);
                return;
            }
        }
        throw new IllegalArgumentException("Unknown state of the patching session: " + stateName);
    }

    public void returnToNonChangeState() {
        currentState = nonChangeState;
    }

    /**
     * Sets the error code of the current state; in the non-change state, it becomes the exit code.
     */
    public void setErrorCode(int errorCode) {
        currentState.setErrorCode(errorCode);
        if (currentState == nonChangeState) {
            OPatchOMSEnv.setOpatchExitCode(errorCode);
        }
    }

    public String getErrorMessage() {
        return currentState.getErrorMessage().replace("OMSPatcher", OPatchOMSEnv.getPatcher());
    }

    /**
     * Prints every state of the session.
     */
    public void printMandatoryStates(String oracleHome, OPatchPatch[] patches, boolean flag) {
        printStates("The following steps are mandatory for this session on \"" + oracleHome + "\":", 0);
    }

    /**
     * Prints the states after the current one.
     */
    public void printFollowingStates(String oracleHome, OPatchPatch[] patches, boolean flag) {
        printStates("The following steps will be run on \"" + oracleHome + "\":", currentState.getStateOrder());
    }

    private void printStates(String title, int afterOrder) {
        StringBuffer buff = new StringBuffer(title);
        for (OPatchAutoState state : states) {
            if (state.getStateOrder() > afterOrder) {
                buff.append("\n  ").append(state.getStateOrder()).append(") ").append(state.getName());
            }
        }
        OLogger.println(buff.toString());
    }
}
