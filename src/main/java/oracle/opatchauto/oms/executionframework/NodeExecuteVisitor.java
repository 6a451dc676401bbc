package oracle.opatchauto.oms.executionframework;

/**
 * The operation of a graph node: visit runs it on the vertex; the context is the
 * Thread whose log the operation writes to.
 */
public interface NodeExecuteVisitor {
    void visit(Object vertex, Object context);
}
