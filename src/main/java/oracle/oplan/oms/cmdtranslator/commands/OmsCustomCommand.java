/*
 * Turns a custom command action into the command lines of the step that OmsCommand builds on the
 * local OMS. Its Builder makes the command only for a CommandAction, and getCommandLines reads
 * that action's commands in order.
 */
package oracle.oplan.oms.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.oplan.oms.oplan.OMSVariableResolver;
import oracle.oplan.sdk.cmdtranslator.Command;
import oracle.oplan.sdk.cmdtranslator.CommandBuilder;

/**
 * The command of a custom command action: one command line per command of the
 * action, its source followed by its parameters, global properties resolved.
 */
public class OmsCustomCommand extends OmsCommand {
    public OmsCustomCommand(ActionType automationAction) {
        super(automationAction);
    }

    public static class Builder implements CommandBuilder {
        @Override
        public Command getCommand(ActionType action, Strategy strategy) {
            // Null for any other action kind, so getCommandLines can cast automationAction to
            // CommandAction without checking.
            if (!(action instanceof CommandAction)) {
                return null;
            }
            return new OmsCustomCommand(action);
        }
    }

    protected List<String> getCommandLines(String oracleHomePath) {
        List<String> lines = new ArrayList<String>();
        for (oracle.opatch.system.automation.jaxb.Command command : ((CommandAction) automationAction).getCommand()) {
            // Only the source goes through resolvePath and becomes a path of this platform, while
            // the parameters get only the global properties resolved. For example, source S with
            // parameters a and b gives "S a b", and a null parameter list gives "S".
            StringBuffer line = new StringBuffer(resolvePath(command.getSource().getValue()));
            if (command.getParameter() != null) {
                for (String parameter : command.getParameter()) {
                    line.append(" ");
                    line.append(OMSVariableResolver.replaceGlobalGCContextProperties(parameter));
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
