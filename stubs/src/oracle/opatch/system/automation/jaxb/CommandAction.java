// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

import java.util.*;
import org.w3c.dom.Element;

public class CommandAction extends ActionType {
    private final List<Command> command = new ArrayList<Command>();

    public void read(Element el) {
        super.read(el);
        for (Element c : Automation.children(el, "command")) {
            command.add(new Command(c));
        }
    }

    public List<Command> getCommand() {
        return command;
    }
}
