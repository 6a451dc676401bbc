package oracle.opatchauto.oms.patchverbs;

public class InterviewEl {
    public void setMaskValue(boolean mask) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setQuestionValue(String question) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setRequiredValue(boolean required) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setDefaultValue(String defaultValue) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setKeyValue(String key) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
