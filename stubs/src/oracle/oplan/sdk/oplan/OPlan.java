// Stand-in for outside code (oracle.oplan.sdk.oplan): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.oplan;

import oracle.osysmodel.driver.sdk.productdriver.ProductDriver;
import model.SystemInstance;

public class OPlan {
    public static OPlan getInstance() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getVersionInfo() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void cleanupThreadContext() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OPlanEnv getOPlanEnv() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setSystemInstance(SystemInstance systemInstance) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setProductDriver(ProductDriver productDriver) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
