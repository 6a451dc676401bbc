package oracle.opatchauto.oms.executionframework;

import oracle.opatchauto.core.graphlibrary.GraphVertex;

/**
 * Base of the node operations: keeps whether the operation ran and succeeded,
 * the vertex it failed on and the exception, for GraphExecution's error report.
 * An operation that changes the Oracle home overrides restore() to undo itself.
 */
public class OperationErrorHandler {
    private String operationName;
    private boolean success = true;
    private boolean done = false;
    private GraphVertex vertex = null;
    private RuntimeException exceptionTrace = null;

    public OperationErrorHandler(String operationName) {
        this.operationName = operationName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setVertex(GraphVertex vertex) {
        this.vertex = vertex;
    }

    public GraphVertex getVertex() {
        return vertex;
    }

    public void setExceptionTrace(RuntimeException exceptionTrace) {
        this.exceptionTrace = exceptionTrace;
    }

    public RuntimeException getExceptionTrace() {
        return exceptionTrace;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    /** Records the failure of the visit of gv and gives the exception to throw. */
    protected RuntimeException failed(GraphVertex gv, Throwable e) {
        this.setVertex(gv);
        this.setSuccess(false);
        RuntimeException re = new RuntimeException(e.getMessage());
        re.setStackTrace(e.getStackTrace());
        this.setExceptionTrace(re);
        return re;
    }

    /** Undoes what a successful visit changed; true when something was undone (nothing by default). */
    public boolean restore() {
        return false;
    }
}
