package oracle.oplan.oms.engine;

import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;
import model.oms.OMSHome;
import model.oms.PluginHome;

import oracle.oplan.sdk.cmdtranslator.CommandContext;
import oracle.oplan.sdk.engine.ContextPopulator;
import oracle.oplan.sdk.graphlib.ConfigGraph;

/**
 * Collects the properties of an OMS Oracle home (core or plug-in home) that the
 * run_as user and the paths of an automation action refer to as %KEY%:
 * ORACLE_HOME (the home path), OMS_USER (the owner of the OMS home) and
 * HOST_NAME (the host the home is connected to in the graph).
 */
public class OMSContextPopulator implements ContextPopulator {
    public static final String ORACLE_HOME = "ORACLE_HOME";

    public static final String OMS_USER = "OMS_USER";

    public static final String HOST_NAME = "HOST_NAME";

    public OMSContextPopulator() {
    }

    public CommandContext populateContext(ConfigGraph graph, AbstractBaseTarget target) {
        CommandContext context = new CommandContext();
        if (!(target instanceof OracleHome)) {
            return context;
        }
        OracleHome oh = (OracleHome) target;
        context.setProperty(ORACLE_HOME, oh.getPath());
        OMSHome omsHome = null;
        if (oh instanceof OMSHome) {
            omsHome = (OMSHome) oh;
        } else if (oh instanceof PluginHome) {
            omsHome = ((PluginHome) oh).getHomeOMS();
        }
        if (omsHome != null) {
            context.setProperty(OMS_USER, omsHome.getOwner());
            List<Host> hosts = graph.getConnectedTargets(omsHome, Host.class);
            if (!hosts.isEmpty()) {
                context.setProperty(HOST_NAME, hosts.get(0).getHostName());
            }
        }
        return context;
    }
}
