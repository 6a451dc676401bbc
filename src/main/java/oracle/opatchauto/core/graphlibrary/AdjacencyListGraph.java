package oracle.opatchauto.core.graphlibrary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Directed graph kept as adjacency lists: an ordering link from a vertex to another
 * means the second one runs only after the first one.
 */
public class AdjacencyListGraph {
    private final Map<GraphVertex, List<GraphVertex>> successors = new LinkedHashMap<GraphVertex, List<GraphVertex>>();

    public void addVertex(GraphVertex v) {
        if (!successors.containsKey(v)) {
            successors.put(v, new ArrayList<GraphVertex>());
        }
    }

    /** Adds the ordering link from -> to (both vertices are added when missing). */
    public void addEdge(GraphVertex from, GraphVertex to) {
        addVertex(from);
        addVertex(to);
        successors.get(from).add(to);
    }

    public List<GraphVertex> getSuccessors(GraphVertex v) {
        List<GraphVertex> l = successors.get(v);
        return l == null ? new ArrayList<GraphVertex>() : l;
    }

    public List<GraphVertex> getPredecessors(GraphVertex v) {
        List<GraphVertex> l = new ArrayList<GraphVertex>();
        for (Map.Entry<GraphVertex, List<GraphVertex>> e : successors.entrySet()) {
            if (e.getValue().contains(v)) {
                l.add(e.getKey());
            }
        }
        return l;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer();
        for (Map.Entry<GraphVertex, List<GraphVertex>> e : successors.entrySet()) {
            buff.append(e.getKey().getName()).append(" -> ").append(e.getValue()).append("\n");
        }
        return buff.toString();
    }
}
