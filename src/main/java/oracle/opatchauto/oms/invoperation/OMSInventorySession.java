package oracle.opatchauto.oms.invoperation;

public class OMSInventorySession {
    public OMSInstalledComponent[] getAllComponents(String oracleHome) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
