package oracle.opatchauto.core.graphlibrary;

public class AdjacencyListGraph {
}
