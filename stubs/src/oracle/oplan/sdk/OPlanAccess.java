// Stand-in for outside code (oracle.oplan.sdk): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk;

import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.oplan.sdk.intg.OPlanIntgFactory;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.oplan.sdk.patch.PatchPackagesBag;
import oracle.opatch.system.automation.jaxb.Strategy;
import model.SystemInstance;

public class OPlanAccess {
    public OPlanAccess(OPlanIntgFactory factory, SystemInstance systemInstance, DeploymentType deploymentType, DeploymentSubType deploymentSubType, Operation operation, Strategy strategy, ExecutionMode executionMode) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPatches(PatchPackagesBag patches) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OPlanFacade getOplanFacade() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
