package oracle.opatchauto.core.graphlibrary;

/**
 * A vertex of an AdjacencyListGraph: a name and a bag of attributes.
 */
public class GraphVertex {
    private final String name;
    private final VertexAttributes attributes = new VertexAttributes();

    public GraphVertex(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public VertexAttributes getAttributes() {
        return attributes;
    }

    public String toString() {
        return name;
    }
}
