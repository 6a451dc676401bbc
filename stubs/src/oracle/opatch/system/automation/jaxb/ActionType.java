// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

import java.util.*;
import org.w3c.dom.Element;

/** One deployment action of a patching phase: its XML attributes (runAs, ...) and its optional stripe. */
public abstract class ActionType {
    protected final Map<String, String> attributes = new HashMap<String, String>();

    private Stripe stripe;

    /** Keeps the attributes of the element and its &lt;stripe&gt; child. */
    public void read(Element el) {
        for (int i = 0; i < el.getAttributes().getLength(); i++) {
            attributes.put(el.getAttributes().item(i).getNodeName(), el.getAttributes().item(i).getNodeValue());
        }
        List<Element> stripes = Automation.children(el, "stripe");
        if (!stripes.isEmpty()) {
            stripe = new Stripe(stripes.get(0).getAttribute("homeType"));
        }
    }

    protected String get(String name) {
        return attributes.get(name);
    }

    public String getRunAs() {
        return get("runAs");
    }

    public Stripe getStripe() {
        return stripe;
    }
}
