// Stand-in for outside code (oracle.oplan.sdk.exec.api): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.exec.api;

import java.util.*;

/** The steps of a plan in execution order: the pre-patch steps, then the post-patch steps (ExecutionStep.isPrePatch). */
public class ExecutionPlan {
    private final List<ExecutionStep> steps = new ArrayList<ExecutionStep>();

    public List<ExecutionStep> getSteps() {
        return steps;
    }
}
