// Stand-in for outside code (oracle.oplan.sdk): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk;

import oracle.oplan.sdk.exec.api.ExecutionPlan;

public class OPlanFacade {
    public ExecutionPlan generateExecutionPlan() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
