package oracle.oplan.oms.engine;

import model.common.AbstractBaseTarget;
import oracle.oplan.sdk.cmdtranslator.CommandContext;
import oracle.oplan.sdk.graphlib.ConfigGraph;
import oracle.oplan.sdk.engine.ContextPopulator;

public class OMSContextPopulator implements ContextPopulator {
    public OMSContextPopulator() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public CommandContext populateContext(ConfigGraph graph, AbstractBaseTarget target) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
