// Stand-in for outside code (com.oracle.cie.gdr.external): not the vendor's, written from its callers in this project.
package com.oracle.cie.gdr.external;

import java.util.*;

/** The distributions installed in an Oracle home (read by InventoryFactory). */
public class OracleHomeInventory {
    private final List<Distribution> distributions;

    OracleHomeInventory(List<Distribution> distributions) {
        this.distributions = distributions;
    }

    public Collection<FeatureSet> getFeatureSets() {
        List<FeatureSet> all = new ArrayList<>();
        for (Distribution d : distributions) {
            all.addAll(d.getFeatureSets());
        }
        return all;
    }

    public Collection<Distribution> getInstalledDistributions() {
        return distributions;
    }
}
