// Stand-in for outside code (oracle.opatch.system.automation): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation;

import java.io.*;
import java.util.*;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.PatchingPhase;

public class AutomationHelper {
    public static AutomationHelper getInstance() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Automation readAutomation(InputStream xmlStream, boolean validate) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static List<ActionType> getActionOrContextList(PatchingPhase phase) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
