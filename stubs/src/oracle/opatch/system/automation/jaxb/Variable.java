// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

import java.util.List;
import org.w3c.dom.Element;

/** An interview variable of the automation. */
public class Variable {
    private final Element el;

    public Variable(Element el) {
        this.el = el;
    }

    public String getName() {
        return el.getAttribute("name");
    }

    public PromptUser getPromptUser() {
        List<Element> prompt = Automation.children(el, "prompt_user");
        return prompt.isEmpty() ? null : new PromptUser(prompt.get(0).getTextContent().trim());
    }

    public boolean isRequired() {
        return "true".equals(el.getAttribute("required"));
    }

    public String getDefaultValue() {
        return el.hasAttribute("default_value") ? el.getAttribute("default_value") : null;
    }

    public boolean isSecured() {
        return "true".equals(el.getAttribute("secured"));
    }
}
