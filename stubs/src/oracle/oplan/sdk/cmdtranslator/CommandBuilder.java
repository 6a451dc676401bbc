// Stand-in for outside code (oracle.oplan.sdk.cmdtranslator): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.cmdtranslator;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Strategy;

public interface CommandBuilder {
    Command getCommand(ActionType action, Strategy strategy);
}
