package oracle.opatchauto.core.graphlibrary;

public class VertexAttributes {
    public Object getAttribute(String key) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
