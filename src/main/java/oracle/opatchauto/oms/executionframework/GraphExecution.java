package oracle.opatchauto.oms.executionframework;

import java.net.InetAddress;
import java.util.*;
import oracle.opatchauto.core.graphlibrary.AdjacencyListGraph;
import oracle.opatchauto.core.graphlibrary.GraphVertex;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.nodeframework.BuildExecutionGraphUtil;
import oracle.opatchauto.oms.nodeframework.GenericNode;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.opatchauto.oms.opatchutil.OPatchOMSSessionHelper;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.oplan.sdk.oplan.OPlan;

/**
 * Executes the graphs built by BuildExecutionGraph. The nodes reachable from the
 * nodes on the stack run in the order of the graph's links: a node runs once all
 * its predecessors have run successfully. The failed operations are returned
 * (empty queue = success). Nodes executed successfully are remembered so that
 * restoreExecutedNode can undo them, last first, after a later failure.
 */
public class GraphExecution {
    /**
     * Static: shared by every graph run until restoreExecutedNode clears it.
     */
    private static final List<GenericNode> executedNodes = new ArrayList<GenericNode>();

    public static Queue<NodeExecuteVisitor> executeGraphByOrderingLinks(AdjacencyListGraph graph, Stack<GenericNode> nodeStack, boolean stopOnFailure, String str) {
        Queue<NodeExecuteVisitor> failed = new LinkedList<NodeExecuteVisitor>();
        // getOrder empties nodeStack, so the caller cannot reuse it.
        List<GenericNode> order = getOrder(graph, nodeStack);
        for (GenericNode node : order) {
            boolean ready = true;
            // A predecessor outside the reachable set never blocks; one inside must have executed.
            // Because of the order, a failed or skipped node leaves all its descendants skipped.
            for (GraphVertex pred : graph.getPredecessors(node)) {
                ready &= !order.contains(pred) || ((GenericNode)pred).isExecuted();
            }
            // Executed nodes are skipped, so a rerun runs only what is left.
            if (!ready || node.isExecuted()) {
                continue;
            }
            NodeExecuteVisitor op = node.getOperation();
            boolean ok = true;
            // A node with no operation counts as succeeded and lets its successors run.
            if (op != null) {
                try {
                    op.visit(node, Thread.currentThread());
                    // A visitor that is not an OperationErrorHandler succeeds whenever visit
                    // returns.
                    ok = !(op instanceof OperationErrorHandler) || ((OperationErrorHandler)op).isSuccess();
                } catch (Throwable t) {
                    OLogger.printStackTrace(t);
                    ok = false;
                    if (op instanceof OperationErrorHandler) {
                        OperationErrorHandler oeh = (OperationErrorHandler)op;
                        oeh.setSuccess(false);
                        oeh.setVertex(node);
                        if (oeh.getExceptionTrace() == null) {
                            // An exception trace already set by the operation is kept.
                            oeh.setExceptionTrace(new RuntimeException(t.getMessage()));
                        }
                    }
                }
            }
            if (ok) {
                node.setExecuted(true);
                executedNodes.add(node);
            } else {
                // op is never null here: a node without an operation always succeeds. Without
                // stopOnFailure the independent nodes still run.
                failed.add(op);
                if (stopOnFailure) {
                    break;
                }
            }
        }
        return failed;
    }

    public static void printErrorNodesMessage(Queue<NodeExecuteVisitor> q) {
        if (q == null) {
            return;
        }
        for (NodeExecuteVisitor op : q) {
            StringBuffer buff = new StringBuffer("  ");
            if (op instanceof OperationErrorHandler) {
                OperationErrorHandler oeh = (OperationErrorHandler)op;
                // The vertex name if known, else the operation name.
                buff.append(oeh.getVertex() != null ? oeh.getVertex().getName() : oeh.getOperationName());
                if (oeh.getExceptionTrace() != null && oeh.getExceptionTrace().getMessage() != null) {
                    buff.append(": ").append(oeh.getExceptionTrace().getMessage());
                }
            } else {
                buff.append(op);
            }
            OLogger.println(buff.toString());
        }
        OLogger.println("  Log file: " + OLogger.getLogFileLocation());
    }

    /**
     * Renders the commands of the nodes not executed yet, grouped under the user
     * and host that have to run them. Nothing is executed. When no node has run and
     * the system OPlan planned for has additional OMSs, their steps follow.
     */
    public static String getRemainSteps(OPatchPatch[] patchobjects, AdjacencyListGraph alg, Stack<GenericNode> remainNodeStack) {
        StringBuffer buff = new StringBuffer("");
        String lastKey = null;
        boolean executed = false;
        boolean auto = false;
        // Empties remainNodeStack.
        for (GenericNode node : getOrder(alg, remainNodeStack)) {
            String command = (String)node.getAttributes().getAttribute(StringConstants.COMMAND);
            executed |= node.isExecuted();
            // True when any node of the order, run or not, carries an execution step.
            auto |= node.getAttributes().getAttribute(StringConstants.EXECUTION_STEP) != null;
            if (node.isExecuted() || command == null) {
                continue;
            }
            String user = (String)node.getAttributes().getAttribute(StringConstants.USER);
            String host = (String)node.getAttributes().getAttribute(StringConstants.ACT_ON_HOST);
            user = (user == null) ? System.getProperty("user.name") : user;
            host = (host == null || host.equals("")) ? getLocalHostName() : host;
            // A heading is written only when user@host differs from the previous command, so a
            // pair can head more than one group.
            if (!(user + "@" + host).equals(lastKey)) {
                lastKey = user + "@" + host;
                buff.append("\n").append(OLogger.getString("OUI-67964", new Object[]{user, host})).append("\n");
            }
            buff.append(command).append("\n");
        }
        // Remote steps are added only when no node in the order has executed.
        if (!executed && BuildExecutionGraphUtil.isMultiOMS(OPlan.getInstance().getSystemInstance())) {
            // nothing ran here (multi-OMS steps as text): the additional OMSs follow the local one
            buff.append(OPatchOMSSessionHelper.getRemoteNodesSteps(auto));
        }
        return buff.toString();
    }

    /** Undoes the executed nodes in reverse order (only operations that changed the home do something); undone nodes count as not executed again. */
    public static void restoreExecutedNode() {
        for (int i = executedNodes.size() - 1; i >= 0; i--) {
            NodeExecuteVisitor op = executedNodes.get(i).getOperation();
            // Only nodes whose restore returns true become not executed; every entry is dropped
            // afterwards.
            if (op instanceof OperationErrorHandler && ((OperationErrorHandler)op).restore()) {
                executedNodes.get(i).setExecuted(false);
            }
        }
        executedNodes.clear();
    }

    /* The nodes reachable from the stack (which is emptied), each once, in an order respecting the links. */
    private static List<GenericNode> getOrder(AdjacencyListGraph graph, Stack<GenericNode> nodeStack) {
        LinkedList<GenericNode> order = new LinkedList<GenericNode>();
        Set<GraphVertex> seen = new HashSet<GraphVertex>();
        // Each pop puts its nodes before those of earlier pops, so the subtree of the bottom stack
        // element comes first.
        while (!nodeStack.isEmpty()) {
            visitDepthFirst(graph, nodeStack.pop(), seen, order);
        }
        return order;
    }

    private static void visitDepthFirst(AdjacencyListGraph graph, GraphVertex v, Set<GraphVertex> seen, LinkedList<GenericNode> order) {
        // Each vertex is placed once, even when reached from several roots.
        if (!seen.add(v)) {
            return;
        }
        List<GraphVertex> succ = graph.getSuccessors(v);
        // Successors are visited in reverse and the node is placed in front after them. For A with
        // successors [B, C] the order is A, B, C.
        for (int i = succ.size() - 1; i >= 0; i--) {
            visitDepthFirst(graph, succ.get(i), seen, order);
        }
        order.addFirst((GenericNode)v);
    }

    private static String getLocalHostName() {
        // The configured local host wins; if the lookup fails, "localhost" is used.
        if (OPatchOMSEnv.getLocalHost() != null && !OPatchOMSEnv.getLocalHost().equals("")) {
            return OPatchOMSEnv.getLocalHost();
        }
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }
}
