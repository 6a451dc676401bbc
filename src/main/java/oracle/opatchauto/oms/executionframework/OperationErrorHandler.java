package oracle.opatchauto.oms.executionframework;

import oracle.opatchauto.core.graphlibrary.GraphVertex;

public class OperationErrorHandler {
    public OperationErrorHandler(String operationName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setSuccess(boolean success) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setVertex(GraphVertex vertex) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setExceptionTrace(RuntimeException exceptionTrace) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setDone(boolean done) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
