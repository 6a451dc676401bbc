package oracle.opatchauto.core.graphlibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values a graph vertex carries (Oracle home, command, patches, ...),
 * read by the operation that executes the vertex.
 */
public class VertexAttributes {
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }
}
