// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

import java.util.*;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A patch automation file:
 * &lt;automation&gt; [&lt;automation_variables&gt;&lt;variable name= required= secured= default_value=&gt;&lt;prompt_user&gt;text&lt;/prompt_user&gt;&lt;/variable&gt;...]
 * &lt;pre_patch_application&gt;actions&lt;/pre_patch_application&gt; &lt;post_patch_application&gt;actions&lt;/post_patch_application&gt;.
 */
public class Automation {
    private final AutomationVariables variables = new AutomationVariables();

    private final PatchingPhase prePatch = new PatchingPhase();

    private final PatchingPhase postPatch = new PatchingPhase();

    public Automation() {
    }

    public Automation(Element root) {
        for (Element vars : children(root, "automation_variables")) {
            for (Element v : children(vars, "variable")) {
                variables.getVariable().add(new Variable(v));
            }
        }
        for (Element p : children(root, "pre_patch_application")) {
            prePatch.read(p);
        }
        for (Element p : children(root, "post_patch_application")) {
            postPatch.read(p);
        }
    }

    /** The child elements of el, all of them when name is null. */
    public static List<Element> children(Element el, String name) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(((Element) n).getTagName()))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    public AutomationVariables getAutomationVariables() {
        return variables;
    }

    public PatchingPhase getPrePatchApplication() {
        return prePatch;
    }

    public PatchingPhase getPostPatchApplication() {
        return postPatch;
    }
}
