package oracle.opatchauto.oms.nodeframework;

public class GenericNode {
}
