// Stand-in for outside code (oracle.oplan.sdk.oplan): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.oplan;

import java.util.*;

/** Properties the product hands OPlan (e.g. OPlanVersion). */
public class OPlanEnv {
    private final Properties properties = new Properties();

    public void setProperties(Properties props) {
        properties.putAll(props);
    }

    public Properties getProperties() {
        return properties;
    }
}
