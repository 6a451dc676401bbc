package oracle.opatchauto.oms.syspatchrep;

/**
 * Whether a sub-patch applies to an Oracle home.
 */
public enum Applicability {
    APPLICABLE, NOT_APPLICABLE;
}
