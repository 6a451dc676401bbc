/*
 * Gives the planning framework the OMS product driver passed in and a fixed list of command
 * builders, one for each OMS action kind. The list is filled once in the constructor, in the order
 * lifecycle, register, deregister, RCU, repository manager, custom.
 */
package oracle.oplan.oms.intg;

import java.util.ArrayList;
import java.util.List;

import oracle.oplan.oms.cmdtranslator.commands.OmsCustomCommand;
import oracle.oplan.oms.cmdtranslator.commands.OmsDeregisterCommand;
import oracle.oplan.oms.cmdtranslator.commands.OmsLifecycleCommand;
import oracle.oplan.oms.cmdtranslator.commands.OmsRegisterCommand;
import oracle.oplan.oms.cmdtranslator.commands.OmsRepManagerCommand;
import oracle.oplan.oms.cmdtranslator.commands.RcuCommand;
import oracle.oplan.sdk.cmdtranslator.CommandBuilder;
import oracle.oplan.sdk.intg.OPlanIntgFactory;
import oracle.osysmodel.driver.sdk.productdriver.ProductDriver;

/**
 * OPlan's access point to the OMS product: the product driver of the OMS domain and
 * the builders of the commands for the OMS automation actions.
 */
public class OMSOPlanIntgFactory extends OPlanIntgFactory {
    private ProductDriver productDriver;

    private List<CommandBuilder> builders = new ArrayList<CommandBuilder>();

    public OMSOPlanIntgFactory(ProductDriver productDriver) {
        this.productDriver = productDriver;
        // The lifecycle, RCU and repository-manager builders return null for any action type but
        // their own, so their places in this order matter only where two builders accept the same
        // type.
        builders.add(new OmsLifecycleCommand.Builder());
        builders.add(new OmsRegisterCommand.Builder());
        builders.add(new OmsDeregisterCommand.Builder());
        builders.add(new RcuCommand.Builder());
        builders.add(new OmsRepManagerCommand.Builder());
        builders.add(new OmsCustomCommand.Builder());
    }

    public ProductDriver getProductDriver() {
        return productDriver;
    }

    /**
     * The list itself is returned, not a copy, so a caller's additions or removals change the
     * builders this factory offers.
     */
    public List<CommandBuilder> getCommandBuilders() {
        return builders;
    }
}
