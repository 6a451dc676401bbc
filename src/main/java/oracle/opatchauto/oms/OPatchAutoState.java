package oracle.opatchauto.oms;

/**
 * One step of a patching session, as the state manager tracks it: its name (StringConstants), its
 * order in the session (0 = the non-change state, before any step that changes the home) and the error
 * code the session exits with when it fails in this step.
 */
public class OPatchAutoState {
    private String name;
    private int stateOrder;
    private int errorCode;
    private String errorMessage;

    OPatchAutoState(String name, int stateOrder, int errorCode, String errorMessage) {
        this.name = name;
        this.stateOrder = stateOrder;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    String getName() {
        return name;
    }

    public int getStateOrder() {
        return stateOrder;
    }

    public int getCurrentErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    String getErrorMessage() {
        return errorMessage;
    }
}
