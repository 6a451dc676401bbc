package oracle.oplan.oms.oplan;

import java.util.*;

public class OMSOPlanEnv {
    public static String getInvPtrLoc() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void setInvPtrLoc(String invPtrLoc) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void setPS3OMSHome(boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void setProperties(Properties props1) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void setProperty(String key, String value) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
