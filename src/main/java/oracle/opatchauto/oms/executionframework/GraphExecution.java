package oracle.opatchauto.oms.executionframework;

import java.util.*;
import oracle.opatchauto.core.graphlibrary.AdjacencyListGraph;
import oracle.opatchauto.oms.nodeframework.GenericNode;
import oracle.opatch.opatchsdk.OPatchPatch;

public class GraphExecution {
    public static Queue<NodeExecuteVisitor> executeGraphByOrderingLinks(AdjacencyListGraph graph, Stack<GenericNode> nodeStack, boolean flag, String str) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void printErrorNodesMessage(Queue<NodeExecuteVisitor> q) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getRemainSteps(OPatchPatch[] patchobjects, AdjacencyListGraph alg, Stack<GenericNode> remainNodeStack) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void restoreExecutedNode() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
