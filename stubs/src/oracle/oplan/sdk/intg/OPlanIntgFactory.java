// Stand-in for outside code (oracle.oplan.sdk.intg): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.intg;

import java.util.List;
import oracle.oplan.sdk.cmdtranslator.CommandBuilder;
import oracle.osysmodel.driver.sdk.productdriver.ProductDriver;

/** A product's access point for OPlan: its product driver and the builders that turn automation actions into commands. */
public abstract class OPlanIntgFactory {
    public abstract ProductDriver getProductDriver();

    public abstract List<CommandBuilder> getCommandBuilders();
}
