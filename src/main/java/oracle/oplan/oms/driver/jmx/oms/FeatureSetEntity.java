package oracle.oplan.oms.driver.jmx.oms;

public class FeatureSetEntity {
    public FeatureSetEntity(String name, String version) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getFeatureSetName() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getFeatureSetVersion() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addComponent(ComponentEntity ce) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
