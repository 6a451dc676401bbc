// Stand-in for outside code (oracle.oplan.sdk.graphlib): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.graphlib;

import java.util.*;
import model.common.AbstractBaseTarget;
import oracle.opatch.system.automation.jaxb.Stripe;

public class ConfigGraph {
    public Collection<AbstractBaseTarget> getVertices() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public <T extends AbstractBaseTarget> List<T> getConnectedTargets(AbstractBaseTarget target, Class<T> type) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public <T extends AbstractBaseTarget> List<T> getTargets(Class<T> type, Stripe stripe) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
