/*
 * Builds the emctl command line that applies or rolls back the repository part of a patch. The
 * Builder accepts RcuApply and RcuRollback actions. getCommandLines reads the verb, the RCU
 * reference and an optional plug-in home from whichever of the two it was given. It passes both
 * paths through the inherited resolvePath and starts the line with the inherited getEmctl for the
 * home.
 */
package oracle.oplan.oms.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.RcuApply;
import oracle.opatch.system.automation.jaxb.RcuRollback;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.opatchauto.oms.StringConstants;
import oracle.oplan.sdk.cmdtranslator.Command;
import oracle.oplan.sdk.cmdtranslator.CommandBuilder;

/**
 * The command of an RCU apply or rollback action, i.e. the repository part of a
 * patch: emctl applypatch|rollbackpatch repos -patchHome <rcu reference>
 * [-pluginHome <plugin home>].
 */
public class RcuCommand extends OmsCommand {
    public RcuCommand(ActionType automationAction) {
        super(automationAction);
    }

    public static class Builder implements CommandBuilder {
        @Override
        public Command getCommand(ActionType action, Strategy strategy) {
            if (!(action instanceof RcuApply) && !(action instanceof RcuRollback)) {
                return null;
            }
            return new RcuCommand(action);
        }
    }

    protected List<String> getCommandLines(String oracleHomePath) {
        String verb;
        String rcuReference;
        String pluginHome;
        // Any action that is not an RcuApply is cast to RcuRollback; the Builder admits only these
        // two, but a command constructed directly with another action type would throw
        // ClassCastException here.
        if (automationAction instanceof RcuApply) {
            verb = StringConstants.OMS_RCU_APPLY_CMD;
            rcuReference = ((RcuApply) automationAction).getRcuReference();
            pluginHome = ((RcuApply) automationAction).getPluginHome();
        } else {
            verb = StringConstants.OMS_RCU_ROLLBACK_CMD;
            rcuReference = ((RcuRollback) automationAction).getRcuReference();
            pluginHome = ((RcuRollback) automationAction).getPluginHome();
        }
        StringBuffer command = new StringBuffer(getEmctl(oracleHomePath));
        command.append(" ");
        command.append(verb);
        command.append(" repos -patchHome ");
        command.append(resolvePath(rcuReference));
        // A null or empty plug-in home drops the whole -pluginHome option: apply with reference R
        // and no plug-in home gives <emctl> <apply verb> repos -patchHome <resolved R>.
        if (pluginHome != null && !pluginHome.equals("")) {
            command.append(" -pluginHome ");
            command.append(resolvePath(pluginHome));
        }
        List<String> lines = new ArrayList<String>();
        lines.add(command.toString());
        return lines;
    }
}
