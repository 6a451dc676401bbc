package oracle.oplan.oms.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;
import model.oms.OMS;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatchauto.oms.OMSSessionHelper;
import oracle.oplan.oms.engine.OMSContextPopulator;
import oracle.oplan.oms.oplan.OMSVariableResolver;
import oracle.oplan.sdk.cmdtranslator.Command;
import oracle.oplan.sdk.cmdtranslator.CommandContext;
import oracle.oplan.sdk.cmdtranslator.CommandUtils;
import oracle.oplan.sdk.exec.api.ExecutionStep;
import oracle.oplan.sdk.exec.api.User;
import oracle.oplan.sdk.graphlib.ConfigGraph;
import oracle.oplan.sdk.util.OPlanUtils;

/**
 * Common part of the commands of the OMS automation actions (other than
 * omsRegister, see OmsRegisterCommand): one step on the local OMS (the OMS whose
 * platform server listens on this host, otherwise the last OMS found), on its
 * Oracle home and host, run as the action's run_as user resolved in the context
 * of that home.
 */
public abstract class OmsCommand extends Command {
    protected OmsCommand(ActionType automationAction) {
        super(automationAction);
    }

    /**
     * @param oracleHomePath the Oracle home of the local OMS
     * @return the command lines of the step
     */
    protected abstract List<String> getCommandLines(String oracleHomePath);

    /**
     * @param graph             This parameter is the Dependency graph for the topology
     * @param actsOnlyOnTargets This parameter is not used
     * @return list containing the single step of the action
     */
    public List<ExecutionStep> generateExecutionSteps(ConfigGraph graph, List<? extends AbstractBaseTarget> actsOnlyOnTargets) {
        OMS target = null;
        for (AbstractBaseTarget omsTarget : graph.getVertices()) {
            if (!(omsTarget instanceof OMS)) {
                continue;
            }
            target = (OMS) omsTarget;
            if (OMSSessionHelper.isLocalHost(target.getEMplatform().getWLServer().getListenAddress())) {
                break;
            }
        }
        if (target == null) {
            throw new RuntimeException("No OMS found in the configuration to generate the execution steps");
        }
        OracleHome oh = graph.getConnectedTargets(target, OracleHome.class).get(0);
        CommandContext context = new OMSContextPopulator().populateContext(graph, oh);
        ExecutionStep step = new ExecutionStep(automationAction);
        step.setStepProperties(context);
        List<Host> hosts = graph.getConnectedTargets(oh, Host.class);
        if (!hosts.isEmpty()) {
            step.setHost(hosts.get(0));
        }
        for (String line : getCommandLines(oh.getPath())) {
            step.getCommand().add(new ExecutionStep.Command(line));
        }
        User user = new User();
        user.setValue(OMSVariableResolver.replaceContextProperties(automationAction.getRunAs(), context));
        step.setUser(user);
        List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
        steps.add(step);
        return steps;
    }

    /**
     * @param graph
     * @return list of targets (OracleHome type) applicable to this command
     */
    protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph) {
        return graph.getTargets(OracleHome.class, automationAction.getStripe());
    }

    /**
     * @return the emctl of the Oracle home
     */
    protected static String getEmctl(String oracleHomePath) {
        StringBuffer emctl = new StringBuffer(oracleHomePath);
        emctl.append(File.separator);
        emctl.append(CommandUtils.isWindowsPlatform() ? "BIN" : "bin");
        emctl.append(File.separator);
        emctl.append(CommandUtils.isWindowsPlatform() ? "emctl.bat" : "emctl");
        return emctl.toString();
    }

    /**
     * @return the value with the global properties resolved, as a path of this platform (null stays null)
     */
    protected static String resolvePath(String value) {
        return OPlanUtils.getPlatformDependentPath(OMSVariableResolver.replaceGlobalGCContextProperties(value));
    }
}
