/*
 * Builds the one command line that runs the repository manager script of an Oracle home for an
 * OmsRepManager action. The nested Builder accepts only that action type. getCommandLines joins
 * the home path, the fixed sysman/admin/emdrep/bin folders and the script name, then appends the
 * action's value after -action.
 */
package oracle.oplan.oms.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OmsRepManager;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.oplan.sdk.cmdtranslator.Command;
import oracle.oplan.sdk.cmdtranslator.CommandBuilder;
import oracle.oplan.sdk.cmdtranslator.CommandUtils;

/**
 * The command of a repository manager action:
 * <OH>/sysman/admin/emdrep/bin/RepManager -action <action>.
 */
public class OmsRepManagerCommand extends OmsCommand {
    public OmsRepManagerCommand(ActionType automationAction) {
        super(automationAction);
    }

    public static class Builder implements CommandBuilder {
        @Override
        public Command getCommand(ActionType action, Strategy strategy) {
            if (!(action instanceof OmsRepManager)) {
                return null;
            }
            return new OmsRepManagerCommand(action);
        }
    }

    protected List<String> getCommandLines(String oracleHomePath) {
        StringBuffer command = new StringBuffer(oracleHomePath);
        // For home /u01/oms on a non-Windows JVM and action value "upgrade", the result is
        // /u01/oms/sysman/admin/emdrep/bin/RepManager -action upgrade; separators come from
        // File.separator of the running JVM.
        for (String dir : new String[] { "sysman", "admin", "emdrep", "bin" }) {
            command.append(File.separator);
            command.append(dir);
        }
        command.append(File.separator);
        command.append(CommandUtils.isWindowsPlatform() ? "RepManager.bat" : "RepManager");
        command.append(" -action ");
        // The value is appended as is, without quoting; StringBuffer.append turns a null value
        // into the text null.
        command.append(((OmsRepManager) automationAction).getAction());
        List<String> lines = new ArrayList<String>();
        lines.add(command.toString());
        return lines;
    }
}
