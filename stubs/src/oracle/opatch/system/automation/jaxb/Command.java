// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

import java.util.*;

public class Command {
    public Source getSource() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<String> getParameter() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
