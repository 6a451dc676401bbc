package oracle.opatchauto.oms.invoperation;

/**
 * A component installed in an Oracle home: name and version (OMSInventorySession).
 */
public class OMSInstalledComponent {
    private final String compName;
    private final String compInternalVersion;

    public OMSInstalledComponent(String compName, String compInternalVersion) {
        this.compName = compName;
        this.compInternalVersion = compInternalVersion;
    }

    public String getCompName() {
        return compName;
    }

    public String getCompInternalVersion() {
        return compInternalVersion;
    }
}
