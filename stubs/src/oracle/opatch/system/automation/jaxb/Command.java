// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

import java.util.*;
import org.w3c.dom.Element;

/** &lt;command&gt;&lt;source&gt;program&lt;/source&gt;&lt;parameter&gt;arg&lt;/parameter&gt;...&lt;/command&gt; */
public class Command {
    private final Source source;

    private final List<String> parameter = new ArrayList<String>();

    public Command(Element el) {
        List<Element> src = Automation.children(el, "source");
        source = new Source(src.isEmpty() ? "" : src.get(0).getTextContent().trim());
        for (Element p : Automation.children(el, "parameter")) {
            parameter.add(p.getTextContent().trim());
        }
    }

    public Source getSource() {
        return source;
    }

    public List<String> getParameter() {
        return parameter;
    }
}
