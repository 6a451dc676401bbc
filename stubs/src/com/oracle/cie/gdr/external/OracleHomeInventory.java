// Stand-in for outside code (com.oracle.cie.gdr.external): not the vendor's, written from its callers in this project.
package com.oracle.cie.gdr.external;

import java.util.*;

public class OracleHomeInventory {
    public Collection<FeatureSet> getFeatureSets() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Collection<Distribution> getInstalledDistributions() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
