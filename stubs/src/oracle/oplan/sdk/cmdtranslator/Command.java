// Stand-in for outside code (oracle.oplan.sdk.cmdtranslator): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.cmdtranslator;

import java.util.*;
import model.common.AbstractBaseTarget;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.oplan.sdk.graphlib.ConfigGraph;
import oracle.oplan.sdk.exec.api.ExecutionStep;

/** The command a CommandBuilder makes of one automation action. */
public abstract class Command {
    protected ActionType automationAction;

    public Command(ActionType automationAction) {
        this.automationAction = automationAction;
    }

    /** What OPlan calls: the steps of this command for its applicable targets. */
    public List<ExecutionStep> generateExecutionSteps(ConfigGraph graph) {
        return generateExecutionSteps(graph, getApplicableTargets(graph));
    }

    public abstract List<ExecutionStep> generateExecutionSteps(ConfigGraph graph, List<? extends AbstractBaseTarget> actsOnlyOnTargets);

    protected abstract List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph);
}
