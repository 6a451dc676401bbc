package oracle.opatchauto.oms.syspatchrep;

public enum Applicability {
    APPLICABLE, NOT_APPLICABLE;
}
