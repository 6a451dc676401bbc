// Stand-in for outside code (oracle.oplan.sdk.oplan): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.oplan;

import oracle.osysmodel.driver.sdk.productdriver.ProductDriver;
import model.SystemInstance;

public class OPlan {
    private static final String VERSION = "13.9.5.0.0";
    private static final OPlan instance = new OPlan();

    private OPlanEnv oplanEnv = new OPlanEnv();
    private SystemInstance systemInstance;
    private ProductDriver productDriver;

    public static OPlan getInstance() {
        return instance;
    }

    public static String getVersionInfo() {
        return VERSION;
    }

    /** Forgets what the previous plan left: environment, system instance and product driver. */
    public void cleanupThreadContext() {
        oplanEnv = new OPlanEnv();
        systemInstance = null;
        productDriver = null;
    }

    public OPlanEnv getOPlanEnv() {
        return oplanEnv;
    }

    public SystemInstance getSystemInstance() {
        return systemInstance;
    }

    public void setSystemInstance(SystemInstance systemInstance) {
        this.systemInstance = systemInstance;
    }

    public void setProductDriver(ProductDriver productDriver) {
        this.productDriver = productDriver;
    }
}
