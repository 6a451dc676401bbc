/*
 * Holds a feature set's name, version and the components added to it; toString gives name:version,
 * for example core:13.5 for name core and version 13.5.
 */
package oracle.oplan.oms.driver.jmx.oms;

import java.util.*;

/**
 * A feature set (core or plug-in) of an installed distribution, with its components.
 */
public class FeatureSetEntity {
    private final String name;
    private final String version;
    /**
     * Components keep the order they were added in, and duplicates are kept.
     */
    private final List<ComponentEntity> components = new ArrayList<ComponentEntity>();

    public FeatureSetEntity(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getFeatureSetName() {
        return name;
    }

    public String getFeatureSetVersion() {
        return version;
    }

    public void addComponent(ComponentEntity ce) {
        components.add(ce);
    }

    public String toString() {
        return name + ":" + version;
    }
}
