// Stand-in for outside code (oracle.oplan.sdk.exec.api): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.exec.api;

import java.util.*;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.oplan.sdk.cmdtranslator.CommandContext;
import model.common.Host;

public class ExecutionStep {
    public ExecutionStep(ActionType action) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setStepProperties(CommandContext context) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setHost(Host host) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<Command> getCommand() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setUser(User user) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static class Command {
        public Command(String value) {
            throw new UnsupportedOperationException("not joined yet");
        }
    }
}
