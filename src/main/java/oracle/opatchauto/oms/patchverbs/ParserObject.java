/*
 * Collects what the parser hands over from one patch automation file. Interview variables go to
 * one list, and every action kind, whatever its class, goes to one shared list, so actions of
 * different kinds keep their relative order from the file.
 */
package oracle.opatchauto.oms.patchverbs;

import java.util.ArrayList;
import java.util.List;

/**
 * What was read from a patch automation file: its name, its interview variables and its
 * actions, each kind in the order of the file.
 */
public class ParserObject {
    /**
     * Empty, not null, until setFileName is called.
     */
    private String fileName = "";
    private final List<InterviewEl> interviewElements = new ArrayList<InterviewEl>();
    /**
     * Typed as Object because it holds the seven unrelated action classes side by side.
     */
    private final List<Object> actionElements = new ArrayList<Object>();

    public void setFileName(String name) {
        this.fileName = name;
    }

    public void addInterviewElement(InterviewEl inter) {
        interviewElements.add(inter);
    }

    public void addCommandActionElement(CommandActionEl ca) {
        actionElements.add(ca);
    }

    public void addOMSLifeCycleActionElement(GCLifecycleActionEl lel) {
        actionElements.add(lel);
    }

    public void addOMSRcuApplyActionElement(GCRcuApplyActionEl rcuApplyEl) {
        actionElements.add(rcuApplyEl);
    }

    public void addOMSRcuRollbackActionElement(GCRcuRollbackActionEl rcuRollbackEl) {
        actionElements.add(rcuRollbackEl);
    }

    public void addOMSRegisterActionElement(GCRegisterActionEl registerEl) {
        actionElements.add(registerEl);
    }

    public void addOMSDeRegisterActionElement(GCDeRegisterActionEl deregisterEl) {
        actionElements.add(deregisterEl);
    }

    public void addOMSRepManagerActionElement(GCRepManagerActionEl repManagerEl) {
        actionElements.add(repManagerEl);
    }
}
