package oracle.oplan.oms.driver.jmx.oms;

public class ComponentEntity {
    public ComponentEntity(String name, String version) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
