// Stand-in for outside code (oracle.oplan.sdk): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk;

import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.oplan.sdk.intg.OPlanIntgFactory;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.oplan.sdk.patch.PatchPackagesBag;
import oracle.opatch.system.automation.jaxb.Strategy;
import model.SystemInstance;

/** One planning request: product, system, operation and patches. Only in-place deployment is planned. */
public class OPlanAccess {
    private final OPlanIntgFactory factory;
    private final SystemInstance systemInstance;
    private final Operation operation;
    private final Strategy strategy;
    private PatchPackagesBag patches;

    public OPlanAccess(OPlanIntgFactory factory, SystemInstance systemInstance, DeploymentType deploymentType, DeploymentSubType deploymentSubType, Operation operation, Strategy strategy, ExecutionMode executionMode) {
        if (deploymentType != DeploymentType.IN_PLACE) {
            throw new UnsupportedOperationException("Only in-place deployment is planned");
        }
        this.factory = factory;
        this.systemInstance = systemInstance;
        this.operation = operation;
        this.strategy = strategy;
    }

    public void setPatches(PatchPackagesBag patches) {
        this.patches = patches;
    }

    public OPlanFacade getOplanFacade() {
        return new OPlanFacade(factory, systemInstance, operation, strategy, patches);
    }
}
