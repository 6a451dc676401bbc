package oracle.opatchauto.oms.patchverbs;

/**
 * One interview variable of a patch automation (or one OMSPatcher asks itself): its key,
 * the question put to the user, whether an answer is required, the default answer and
 * whether the answer is masked.
 */
public class InterviewEl {
    private String key = "";
    private String question = "";
    private boolean required = false;
    private String defaultValue = "";
    private boolean mask = false;

    public void setMaskValue(boolean mask) {
        this.mask = mask;
    }

    public boolean getMaskValue() {
        return mask;
    }

    public void setQuestionValue(String question) {
        this.question = question;
    }

    public String getQuestionValue() {
        return question;
    }

    public void setRequiredValue(boolean required) {
        this.required = required;
    }

    public boolean getRequiredValue() {
        return required;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setKeyValue(String key) {
        this.key = key;
    }

    public String getKeyValue() {
        return key;
    }
}
