// Stand-in for outside code (oracle.oplan.sdk.cmdtranslator): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.cmdtranslator;

import java.util.*;

/** The properties of one target (filled by a ContextPopulator) that a step's user and paths refer to. */
public class CommandContext {
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
