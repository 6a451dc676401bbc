package oracle.oplan.oms.oplan;

import java.util.Properties;

/**
 * What the OMS OPlan parts share within a session: the inventory pointer, the PS3 home flag and the
 * properties handed to OPlan.
 */
public class OMSOPlanEnv {
    /**
     * Static, so the value is shared by everything in the JVM until it is set again.
     */
    private static String invPtrLoc = "";
    private static boolean ps3OMSHome = false;
    private static Properties properties = new Properties();

    public static String getInvPtrLoc() {
        return invPtrLoc;
    }

    public static void setInvPtrLoc(String invPtrLoc) {
        OMSOPlanEnv.invPtrLoc = invPtrLoc;
    }

    public static void setPS3OMSHome(boolean flag) {
        ps3OMSHome = flag;
    }

    /**
     * This replaces the object, so values set earlier with setProperty are dropped. Later
     * setProperty calls write into the props passed here.
     */
    public static void setProperties(Properties props) {
        properties = props;
    }

    public static String getProperty(String key) {
        // Returns null for an unset key; OMSVariableResolver then leaves that token as it is.
        return properties.getProperty(key);
    }

    public static void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }
}
