package oracle.opatchauto.oms.executionframework;

public interface NodeExecuteVisitor {
    void visit(Object vertex, Object context);
}
