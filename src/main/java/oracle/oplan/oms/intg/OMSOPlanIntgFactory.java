package oracle.oplan.oms.intg;

import oracle.oplan.sdk.intg.OPlanIntgFactory;
import oracle.osysmodel.driver.sdk.productdriver.ProductDriver;

public class OMSOPlanIntgFactory extends OPlanIntgFactory {
    public OMSOPlanIntgFactory(ProductDriver productDriver) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
