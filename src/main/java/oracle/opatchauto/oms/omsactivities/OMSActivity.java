package oracle.opatchauto.oms.omsactivities;

import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.StringConstants;

/**
 * An OMS patching activity, identified by the property OMSPatcher.OMS_ACTIVITY_ID given to the
 * session (empty when none); the patching commands generated for it carry that ID.
 */
public class OMSActivity {
    public String getActivityID() {
        return OPatchOMSEnv.getOPatchProperties().getProperty(StringConstants.SYSTEM_PROPERTY_OMS_ACTIVITY_ID, "");
    }
}
