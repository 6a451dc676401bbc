// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

import java.util.*;

public class CommandAction extends ActionType {
    public List<Command> getCommand() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
