package oracle.opatchauto.oms.nodeframework;

import oracle.opatchauto.core.graphlibrary.GraphVertex;
import oracle.opatchauto.oms.executionframework.NodeExecuteVisitor;

/**
 * A node of an execution graph: a vertex with the operation that executes it
 * (none for a root) and whether it has been executed successfully.
 */
public class GenericNode extends GraphVertex {
    private NodeExecuteVisitor operation;
    private boolean executed = false;

    public GenericNode(String name, NodeExecuteVisitor operation) {
        super(name);
        this.operation = operation;
    }

    public NodeExecuteVisitor getOperation() {
        return operation;
    }

    public boolean isExecuted() {
        return executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }
}
