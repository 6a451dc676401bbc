// Stand-in for outside code (oracle.oplan.sdk): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk;

import java.io.*;
import java.util.*;
import model.SystemInstance;
import oracle.opatch.system.automation.AutomationHelper;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.PatchingPhase;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.oplan.sdk.cmdtranslator.Command;
import oracle.oplan.sdk.cmdtranslator.CommandBuilder;
import oracle.oplan.sdk.exec.api.ExecutionPlan;
import oracle.oplan.sdk.exec.api.ExecutionStep;
import oracle.oplan.sdk.graphlib.ConfigGraph;
import oracle.oplan.sdk.intg.OPlanIntgFactory;
import oracle.oplan.sdk.oplan.OPlan;
import oracle.oplan.sdk.patch.PatchPackagesBag;

/**
 * Generates the plan of one OPlanAccess. It reads <primary patch dir>/automation/apply_automation.xml (APPLY) or
 * rollback_automation.xml (ROLLBACK), builds the ConfigGraph of the SystemInstance, and for every action of the
 * pre-patch phase, then of the post-patch phase, takes the Command of the first builder of the product that answers
 * and appends its steps. A patch without that file gets an empty plan; an action no builder answers is an error.
 */
public class OPlanFacade {
    private final OPlanIntgFactory factory;
    private final SystemInstance systemInstance;
    private final Operation operation;
    private final Strategy strategy;
    private final PatchPackagesBag patches;

    OPlanFacade(OPlanIntgFactory factory, SystemInstance systemInstance, Operation operation, Strategy strategy, PatchPackagesBag patches) {
        this.factory = factory;
        this.systemInstance = systemInstance;
        this.operation = operation;
        this.strategy = strategy;
        this.patches = patches;
    }

    public ExecutionPlan generateExecutionPlan() {
        OPlan.getInstance().setSystemInstance(systemInstance);
        OPlan.getInstance().setProductDriver(factory.getProductDriver());
        ExecutionPlan plan = new ExecutionPlan();
        String fileName = operation == Operation.APPLY ? "apply_automation.xml" : "rollback_automation.xml";
        File xml = new File(new File(patches.getPrimaryPatchPackage().getPatchLocation(), "automation"), fileName);
        if (!xml.isFile()) {
            return plan;
        }
        Automation automation;
        try (InputStream in = new FileInputStream(xml)) {
            automation = AutomationHelper.getInstance().readAutomation(in, true);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ConfigGraph graph = new ConfigGraph(systemInstance);
        addSteps(plan, graph, automation.getPrePatchApplication(), true);
        addSteps(plan, graph, automation.getPostPatchApplication(), false);
        return plan;
    }

    private void addSteps(ExecutionPlan plan, ConfigGraph graph, PatchingPhase phase, boolean prePatch) {
        if (phase == null) {
            return;
        }
        for (ActionType action : AutomationHelper.getActionOrContextList(phase)) {
            Command command = null;
            for (CommandBuilder builder : factory.getCommandBuilders()) {
                command = builder.getCommand(action, strategy);
                if (command != null) {
                    break;
                }
            }
            if (command == null) {
                throw new IllegalStateException("No command for automation action " + action.getClass().getSimpleName());
            }
            for (ExecutionStep step : command.generateExecutionSteps(graph)) {
                step.setPrePatch(prePatch);
                plan.getSteps().add(step);
            }
        }
    }
}
