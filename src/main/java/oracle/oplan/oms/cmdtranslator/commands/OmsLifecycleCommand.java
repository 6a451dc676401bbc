/*
 * Turns an OMS lifecycle action into a single command line. The nested Builder accepts only
 * OmsLifecycleAction instances. getCommandLines picks the stop or start command template from the
 * action's type and puts the Oracle home path in place of the home placeholder.
 */
package oracle.oplan.oms.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OmsLifecycleAction;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.opatchauto.oms.StringConstants;
import oracle.oplan.sdk.cmdtranslator.Command;
import oracle.oplan.sdk.cmdtranslator.CommandBuilder;

/**
 * The command of an OMS lifecycle action: emctl stop oms (type "stop") or
 * emctl start oms (type "start") of the local OMS home.
 */
public class OmsLifecycleCommand extends OmsCommand {
    public OmsLifecycleCommand(ActionType automationAction) {
        super(automationAction);
    }

    public static class Builder implements CommandBuilder {
        @Override
        public Command getCommand(ActionType action, Strategy strategy) {
            if (!(action instanceof OmsLifecycleAction)) {
                return null;
            }
            return new OmsLifecycleCommand(action);
        }
    }

    protected List<String> getCommandLines(String oracleHomePath) {
        String type = ((OmsLifecycleAction) automationAction).getType();
        String command;
        // Stop is matched against a constant while start is matched against the literal "start"; a
        // null type matches neither and so reaches the exception below.
        if (StringConstants.STOP_OMS.equals(type)) {
            command = StringConstants.getStopOMSCommand();
        } else if ("start".equals(type)) {
            command = StringConstants.getStartOMSCommand();
        } else {
            throw new RuntimeException("Unknown OMS lifecycle action type \"" + type + "\"");
        }
        List<String> lines = new ArrayList<String>();
        // String.replace swaps every occurrence of the placeholder, so a template naming the home
        // twice gets the path in both places.
        lines.add(command.replace(StringConstants.HOME_DIRECTORY_NAME, oracleHomePath));
        return lines;
    }
}
