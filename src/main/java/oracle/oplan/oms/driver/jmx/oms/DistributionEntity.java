package oracle.oplan.oms.driver.jmx.oms;

import java.util.*;

public class DistributionEntity {
    public DistributionEntity(String name, String version) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<FeatureSetEntity> getFeatureSets() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public FeatureSetEntity getCoreFeatureSet() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addFeatureSet(FeatureSetEntity featureSetEntity) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setCoreFeatureSet(String topComp, String version) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
