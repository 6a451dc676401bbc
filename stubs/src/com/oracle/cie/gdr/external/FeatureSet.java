// Stand-in for outside code (com.oracle.cie.gdr.external): not the vendor's, written from its callers in this project.
package com.oracle.cie.gdr.external;

import java.util.*;

public class FeatureSet {
    private final String name;
    private final String version;
    private final String type;
    private final String subType;
    private final List<Component> components;

    FeatureSet(String name, String version, String type, String subType, List<Component> components) {
        this.name = name;
        this.version = version;
        this.type = type;
        this.subType = subType;
        this.components = components;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /** null for a core feature set, e.g. "EM Plug-in" for a plug-in. */
    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public List<Component> getComponents() {
        return components;
    }
}
