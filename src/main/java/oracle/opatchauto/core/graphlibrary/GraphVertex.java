package oracle.opatchauto.core.graphlibrary;

public class GraphVertex {
    public VertexAttributes getAttributes() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
