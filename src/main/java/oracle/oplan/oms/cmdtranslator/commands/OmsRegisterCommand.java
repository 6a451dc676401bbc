/*
 * Builds the single execution step that runs the OMS metadata registration command (emctl register
 * oms metadata) for an OmsRegister action. The nested Builder hands out this command only for
 * OmsRegister actions. generateExecutionSteps picks an OMS vertex from the configuration graph,
 * preferring one whose listen address belongs to this machine (checked by isLocalHost). It then
 * follows that OMS to its first Oracle home and that home's first host, fills a command context,
 * and builds the command line from the action's fields and the patching-mode flags in
 * OPatchOMSEnv.
 */
package oracle.oplan.oms.cmdtranslator.commands;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;
import model.oms.OMS;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OmsRegister;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.oplan.oms.engine.OMSContextPopulator;
import oracle.oplan.oms.oplan.OMSVariableResolver;
import oracle.oplan.sdk.cmdtranslator.Command;
import oracle.oplan.sdk.cmdtranslator.CommandBuilder;
import oracle.oplan.sdk.cmdtranslator.CommandContext;
import oracle.oplan.sdk.cmdtranslator.CommandUtils;
import oracle.oplan.sdk.engine.ContextPopulator;
import oracle.oplan.sdk.exec.api.ExecutionStep;
import oracle.oplan.sdk.exec.api.User;
import oracle.oplan.sdk.graphlib.ConfigGraph;
import oracle.oplan.sdk.util.OPlanUtils;

/**
 * This class contains the built command for registering the new OMS/OMA/OSB
 * Metadata
 */
public class OmsRegisterCommand extends Command {
    public OmsRegisterCommand(ActionType automationAction) {
        super(automationAction);
    }

    /**
     * Returns null for any action that is not an OmsRegister, so a caller can tell that this
     * builder does not handle that action.
     */
    public static class Builder implements CommandBuilder {
        @Override
        public Command getCommand(ActionType action, Strategy strategy) {
            Command cmd = null;
            if (!(action instanceof OmsRegister)) {
                return cmd;
            }
            cmd = new OmsRegisterCommand(action);
            return cmd;
        }
    }

    /**
     * Forms the command for executing Gencon Metadata registration command i.e. emctl register oms metadata
     * <p>
     * Based on the home type of the stripe, the registration is performed for the core or for a plugin
     *
     * @param graph             This parameter is the Dependency graph for the topology
     * @param actsOnlyOnTargets This parameter is not used
     * @return list containing the registration step
     */
    public List<ExecutionStep> generateExecutionSteps(ConfigGraph graph, List<? extends AbstractBaseTarget> actsOnlyOnTargets) {
        List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
        OmsRegister registerAction = (OmsRegister) this.automationAction;
        String homeType = registerAction.getStripe().getHomeType();
        // Global context placeholders are replaced before the path is converted to platform
        // separators; either file argument may still end up null or empty, which the checks
        // further down handle.
        String register = OPlanUtils.getPlatformDependentPath(OMSVariableResolver.replaceGlobalGCContextProperties(registerAction.getRegister()));
        String registerList = OPlanUtils.getPlatformDependentPath(OMSVariableResolver.replaceGlobalGCContextProperties(registerAction.getRegisterList()));
        String service = registerAction.getService();
        String pluginID = registerAction.getPluginId();

        /*
        Get the correct OMS from the graph.
        Correct OMS is which belongs to current host, otherwise the last OMS found
         */


        AbstractBaseTarget target = null;

        // target keeps the last OMS visited, and the loop stops early at the first OMS whose
        // listen address is local; with remote OMS-A then remote OMS-B, OMS-B is used, but if
        // OMS-A is local, OMS-A is used.
        for (AbstractBaseTarget omsTarget : graph.getVertices()) {
            if (!(omsTarget instanceof OMS)) {
                continue;
            }
            OMS oms = (OMS) omsTarget;
            target = omsTarget;
            String listenAddress = oms.getEMplatform().getWLServer().getListenAddress();
            if (isLocalHost(listenAddress)) {
                break;
            }
        }

        // get(0) requires the chosen OMS to have at least one connected Oracle home, and that home
        // at least one connected host; only the first of each is used.
        OracleHome oh = graph.getConnectedTargets(target, OracleHome.class).get(0);
        Host host = graph.getConnectedTargets(oh, Host.class).get(0);
        ContextPopulator contextPopulator = new OMSContextPopulator();
        // The context built for the home serves both as the step's properties and, later, for
        // resolving the run-as user.
        CommandContext context = contextPopulator.populateContext(graph, oh);
        ExecutionStep step = new ExecutionStep(automationAction);
        step.setStepProperties(context);
        step.setHost(host);
        StringBuffer updateMRSCommand;
        // In NZDT mode outside downtime, emctl is run from the cloned home instead of the
        // installed home.
        if (OPatchOMSEnv.isNZDTMode() && !OPatchOMSEnv.isDowntimeMode()) {
            updateMRSCommand = new StringBuffer(OPatchOMSEnv.getClonedHome());
        } else {
            updateMRSCommand = new StringBuffer(oh.getPath());
        }

        updateMRSCommand.append(File.separator);
        // Windows uses the BIN directory and emctl.bat, other platforms bin and emctl.
        updateMRSCommand.append(CommandUtils.isWindowsPlatform() ? "BIN" : "bin");
        updateMRSCommand.append(File.separator);
        updateMRSCommand.append(CommandUtils.isWindowsPlatform() ? "emctl.bat" : "emctl");
        updateMRSCommand.append(" ");
        updateMRSCommand.append("register");
        updateMRSCommand.append(" ");
        updateMRSCommand.append("oms metadata -service");
        updateMRSCommand.append(" ");
        updateMRSCommand.append(service);


        // -file and -file_list are each added only when non-empty, so both, either or neither may
        // appear.
        if (null != register && !register.equals("")) {
            updateMRSCommand.append(" ");
            updateMRSCommand.append("-file");
            updateMRSCommand.append(" ");
            updateMRSCommand.append(register);
        }
        if (null != registerList && !registerList.equals("")) {
            updateMRSCommand.append(" ");
            updateMRSCommand.append("-file_list");
            updateMRSCommand.append(" ");
            updateMRSCommand.append(registerList);
        }

        // With service S and home type core, the line ends as ".../bin/emctl register oms metadata
        // -service S -core"; any other home type gets "-pluginId" with the action's plugin id
        // instead.
        if (homeType.equals("core")) {
            updateMRSCommand.append(" ");
            updateMRSCommand.append("-core");
        } else {
            updateMRSCommand.append(" ");
            updateMRSCommand.append("-pluginId");
            updateMRSCommand.append(" ");
            updateMRSCommand.append(pluginID);
        }

        // Every NZDT run needs a patching edition name; a null or empty name throws and stops step
        // generation.
        if (OPatchOMSEnv.isNZDTMode()) {
            String editionName = OPatchOMSEnv.getPatchingEditionName();
            if (editionName == null || "".equals(editionName)) {
                throw new RuntimeException("Patching edition name retrieved while generating execution steps is not valid");
            }
            updateMRSCommand.append(" ");
            updateMRSCommand.append("-nZDTEdition");
            updateMRSCommand.append(" ");
            updateMRSCommand.append(editionName);
        }
        step.getCommand().add(new ExecutionStep.Command(updateMRSCommand.toString()));

        // Placeholders in the run-as value are resolved against the same context as the step
        // properties.
        String auto_user = this.automationAction.getRunAs();
        String resolved_user = OMSVariableResolver.replaceContextProperties(auto_user, context);
        User user = new User();
        user.setValue(resolved_user);
        step.setUser(user);
        steps.add(step);
        return steps;
    }

    /**
     * Resolves the name and compares it with every address of every local network interface. Any
     * exception, such as an unresolvable name, makes the result false, so that OMS is treated as
     * remote.
     */
    private boolean isLocalHost(String host) {
        try {
            InetAddress other = InetAddress.getByName(host);
            Enumeration<NetworkInterface> enumIter = NetworkInterface.getNetworkInterfaces();
            List<InetAddress> l = new ArrayList<InetAddress>();
            while (enumIter.hasMoreElements()) {
                NetworkInterface networkInterface = enumIter.nextElement();
                Enumeration addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress hostAddr = (InetAddress) addresses.nextElement();
                    if (hostAddr.equals(other)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * @param graph
     * @return list of targets (OracleHome type) applicable to this command
     */
    protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph) {
        // Only Oracle homes in the action's stripe are applicable.
        return graph.getTargets(OracleHome.class, automationAction.getStripe());
    }
}
