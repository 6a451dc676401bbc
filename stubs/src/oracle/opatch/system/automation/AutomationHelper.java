// Stand-in for outside code (oracle.opatch.system.automation): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation;

import java.io.*;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.PatchingPhase;
import org.w3c.dom.Element;

/**
 * Reads a patch automation file (root element &lt;automation&gt;, format in jaxb.Automation). No stream gives an empty Automation.
 */
public class AutomationHelper {
    private static final AutomationHelper INSTANCE = new AutomationHelper();

    public static AutomationHelper getInstance() {
        return INSTANCE;
    }

    public Automation readAutomation(InputStream xmlStream, boolean validate) {
        if (xmlStream == null) {
            return new Automation();
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlStream).getDocumentElement();
            if (validate && !"automation".equals(root.getTagName())) {
                throw new RuntimeException("Not an automation file: root element <" + root.getTagName() + ">");
            }
            return new Automation(root);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("Cannot read the automation file: " + e.getMessage(), e);
        }
    }

    public static List<ActionType> getActionOrContextList(PatchingPhase phase) {
        return phase == null ? new ArrayList<ActionType>() : phase.getActions();
    }
}
