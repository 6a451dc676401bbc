/*
 * Builds the single emctl command line of an omsDeregister action for the local OMS home. Its
 * Builder accepts only OmsDeregister actions, which lets getCommandLines cast without a check. The
 * -file and -file_list options appear only when their resolved values are non-empty, and exactly
 * one of -core or -pluginId is always added.
 */
package oracle.oplan.oms.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OmsDeregister;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.opatchauto.oms.StringConstants;
import oracle.oplan.sdk.cmdtranslator.Command;
import oracle.oplan.sdk.cmdtranslator.CommandBuilder;

/**
 * The command removing OMS/plug-in metadata, the reverse of OmsRegisterCommand:
 * emctl deregister oms metadata -service <service> [-file <f>] [-file_list <l>]
 * (-core | -pluginId <id>).
 */
public class OmsDeregisterCommand extends OmsCommand {
    public OmsDeregisterCommand(ActionType automationAction) {
        super(automationAction);
    }

    public static class Builder implements CommandBuilder {
        @Override
        public Command getCommand(ActionType action, Strategy strategy) {
            if (!(action instanceof OmsDeregister)) {
                return null;
            }
            return new OmsDeregisterCommand(action);
        }
    }

    protected List<String> getCommandLines(String oracleHomePath) {
        OmsDeregister deregisterAction = (OmsDeregister) automationAction;
        // Resolved before the checks below, so a value that resolves to empty is left out just
        // like a missing one.
        String register = resolvePath(deregisterAction.getRegister());
        String registerList = resolvePath(deregisterAction.getRegisterList());
        StringBuffer command = new StringBuffer(getEmctl(oracleHomePath));
        command.append(" ");
        command.append(StringConstants.MRS_DEREGISTER_CMD);
        command.append(" oms metadata -service ");
        // Unlike the file values, the service is appended as given, with no property resolution.
        command.append(deregisterAction.getService());
        if (register != null && !register.equals("")) {
            command.append(" -file ");
            command.append(register);
        }
        if (registerList != null && !registerList.equals("")) {
            command.append(" -file_list ");
            command.append(registerList);
        }
        String pluginID = deregisterAction.getPluginId();
        // A null or empty plug-in id means the core metadata. For example, service S with no files
        // and no plug-in id gives a line ending in "oms metadata -service S -core".
        if (pluginID == null || pluginID.equals("")) {
            command.append(" -core");
        } else {
            command.append(" -pluginId ");
            command.append(pluginID);
        }
        List<String> lines = new ArrayList<String>();
        lines.add(command.toString());
        return lines;
    }
}
