// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

import java.util.*;

public class AutomationVariables {
    private final List<Variable> variable = new ArrayList<Variable>();

    public List<Variable> getVariable() {
        return variable;
    }
}
