// Stand-in for outside code (oracle.oplan.sdk.cmdtranslator): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.cmdtranslator;

import java.util.*;
import model.common.AbstractBaseTarget;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.oplan.sdk.graphlib.ConfigGraph;
import oracle.oplan.sdk.exec.api.ExecutionStep;

public abstract class Command {
    protected ActionType automationAction;

    public Command(ActionType automationAction) {
        this.automationAction = automationAction;
    }

    public abstract List<ExecutionStep> generateExecutionSteps(ConfigGraph graph, List<? extends AbstractBaseTarget> actsOnlyOnTargets);

    protected abstract List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph);
}
