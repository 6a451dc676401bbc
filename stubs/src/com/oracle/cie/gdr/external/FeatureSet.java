// Stand-in for outside code (com.oracle.cie.gdr.external): not the vendor's, written from its callers in this project.
package com.oracle.cie.gdr.external;

import java.util.*;

public class FeatureSet {
    public String getName() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getVersion() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getType() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getSubType() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<Component> getComponents() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
