package oracle.opatchauto.oms.patchverbs;

public class ParserObject {
    public void setFileName(String name) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addInterviewElement(InterviewEl inter) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addCommandActionElement(CommandActionEl ca) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addOMSLifeCycleActionElement(GCLifecycleActionEl lel) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addOMSRcuApplyActionElement(GCRcuApplyActionEl rcuApplyEl) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addOMSRcuRollbackActionElement(GCRcuRollbackActionEl rcuRollbackEl) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addOMSRegisterActionElement(GCRegisterActionEl registerEl) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addOMSDeRegisterActionElement(GCDeRegisterActionEl deregisterEl) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addOMSRepManagerActionElement(GCRepManagerActionEl repManagerEl) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
