// Stand-in for outside code (oracle.oplan.sdk.engine): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.engine;

import model.common.AbstractBaseTarget;
import oracle.oplan.sdk.cmdtranslator.CommandContext;
import oracle.oplan.sdk.graphlib.ConfigGraph;

/** Product side: collects the properties of one target of the graph. */
public interface ContextPopulator {
    CommandContext populateContext(ConfigGraph graph, AbstractBaseTarget target);
}
