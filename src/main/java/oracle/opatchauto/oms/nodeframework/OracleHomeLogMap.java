package oracle.opatchauto.oms.nodeframework;

public class OracleHomeLogMap {
    public OracleHomeLogMap() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void add(String oracleHome, String logFileLocation, String arg2) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
