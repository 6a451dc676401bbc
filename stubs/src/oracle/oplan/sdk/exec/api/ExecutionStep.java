// Stand-in for outside code (oracle.oplan.sdk.exec.api): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.exec.api;

import java.util.*;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.oplan.sdk.cmdtranslator.CommandContext;
import model.common.Host;

/** One step of an execution plan: the automation action it comes from, its command lines, host, user and phase. */
public class ExecutionStep {
    private final ActionType action;
    private CommandContext stepProperties;
    private Host host;
    private User user;
    private boolean prePatch;
    private final List<Command> commands = new ArrayList<Command>();

    public ExecutionStep(ActionType action) {
        this.action = action;
    }

    public ActionType getAction() {
        return action;
    }

    public void setStepProperties(CommandContext context) {
        this.stepProperties = context;
    }

    public CommandContext getStepProperties() {
        return stepProperties;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public Host getHost() {
        return host;
    }

    public List<Command> getCommand() {
        return commands;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    /** true for a step of the pre-patch phase, false for the post-patch phase. */
    public void setPrePatch(boolean prePatch) {
        this.prePatch = prePatch;
    }

    public boolean isPrePatch() {
        return prePatch;
    }

    /** One command line of a step. */
    public static class Command {
        private final String value;

        public Command(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
