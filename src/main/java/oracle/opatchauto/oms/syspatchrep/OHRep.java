package oracle.opatchauto.oms.syspatchrep;

/**
 * The Oracle home a sub-patch applies to.
 */
public class OHRep {
    /**
     * Both fields are fixed at construction. Null is accepted unchecked.
     */
    private final String oracleHome;
    private final String description;

    public OHRep(String oracleHome, String description) {
        this.oracleHome = oracleHome;
        this.description = description;
    }
}
