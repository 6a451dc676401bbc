// Stand-in for outside code (com.oracle.cie.gdr.external): not the vendor's, written from its callers in this project.
package com.oracle.cie.gdr.external;

import java.util.*;

public class Distribution {
    private final String name;
    private final String version;
    private final List<FeatureSet> featureSets;

    Distribution(String name, String version, List<FeatureSet> featureSets) {
        this.name = name;
        this.version = version;
        this.featureSets = featureSets;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public Collection<FeatureSet> getFeatureSets() {
        return featureSets;
    }
}
