package oracle.oplan.oms.driver.jmx.oms;

/**
 * A component of a feature set.
 */
public class ComponentEntity {
    private final String name;
    private final String version;

    public ComponentEntity(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
