// Stand-in for outside code (oracle.oplan.sdk.oplan): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.oplan;

import java.util.*;

public class OPlanEnv {
    public void setProperties(Properties props) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
