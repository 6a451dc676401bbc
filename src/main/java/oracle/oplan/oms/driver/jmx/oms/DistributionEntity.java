/*
 * Holds one distribution's name and version, a list of feature sets filled by addFeatureSet, and a
 * separate core feature set. setCoreFeatureSet builds a new core entry from a name and version,
 * replacing any earlier one; before it is called getCoreFeatureSet returns null.
 */
package oracle.oplan.oms.driver.jmx.oms;

import java.util.*;

/**
 * An installed distribution (OMS or agent): its core feature set and its plug-in feature sets.
 */
public class DistributionEntity {
    private final String name;
    private final String version;
    private final List<FeatureSetEntity> featureSets = new ArrayList<FeatureSetEntity>();
    private FeatureSetEntity coreFeatureSet;

    public DistributionEntity(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in this entity.
     */
    public List<FeatureSetEntity> getFeatureSets() {
        return featureSets;
    }

    public FeatureSetEntity getCoreFeatureSet() {
        return coreFeatureSet;
    }

    public void addFeatureSet(FeatureSetEntity featureSetEntity) {
        featureSets.add(featureSetEntity);
    }

    public void setCoreFeatureSet(String topComp, String version) {
        coreFeatureSet = new FeatureSetEntity(topComp, version);
    }
}
