package oracle.opatchauto.oms.syspatchrep;

public class OHRep {
    public OHRep(String oracleHome, String arg1) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
