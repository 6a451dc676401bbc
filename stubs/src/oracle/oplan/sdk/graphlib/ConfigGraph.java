// Stand-in for outside code (oracle.oplan.sdk.graphlib): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.graphlib;

import java.util.*;
import model.BaseClass;
import model.SystemInstance;
import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;
import model.oms.OMS;
import model.oms.OMSHome;
import model.oms.OMSSystem;
import model.oms.PluginHome;
import oracle.opatch.system.automation.jaxb.Stripe;

/**
 * The configuration graph of a SystemInstance: every OMS (primary and standby), its OMSHome, the plug-in homes of
 * that home, and one Host per OMS listen address (the product driver creates no Host). Edges (undirected):
 * OMS-OMSHome, OMSHome-PluginHome, OMS-Host, OMSHome-Host.
 */
public class ConfigGraph {
    private final Map<AbstractBaseTarget, List<AbstractBaseTarget>> edges = new LinkedHashMap<AbstractBaseTarget, List<AbstractBaseTarget>>();
    private final Map<String, Host> hosts = new HashMap<String, Host>();

    public ConfigGraph(SystemInstance systemInstance) {
        for (BaseClass entity : systemInstance.getEntities()) {
            if (entity instanceof OMSSystem) {
                addOMSs(((OMSSystem) entity).getPrimaryOMSs());
                addOMSs(((OMSSystem) entity).getStandByOMSs());
            }
        }
    }

    private void addOMSs(List<OMS> omss) {
        if (omss == null) {
            return;
        }
        for (OMS oms : omss) {
            addVertex(oms);
            OMSHome home = oms.getOMSHome();
            if (home != null) {
                connect(oms, home);
                if (home.getHomePlugins() != null) {
                    for (PluginHome plugin : home.getHomePlugins()) {
                        connect(home, plugin);
                    }
                }
            }
            String hostName = null;
            if (oms.getEMplatform() != null && oms.getEMplatform().getWLServer() != null) {
                hostName = oms.getEMplatform().getWLServer().getListenAddress();
            }
            if (hostName == null) {
                continue;
            }
            Host host = hosts.get(hostName);
            if (host == null) {
                host = new Host();
                host.setHostName(hostName);
                hosts.put(hostName, host);
            }
            connect(oms, host);
            if (home != null) {
                connect(home, host);
            }
        }
    }

    private List<AbstractBaseTarget> addVertex(AbstractBaseTarget target) {
        List<AbstractBaseTarget> next = edges.get(target);
        if (next == null) {
            next = new ArrayList<AbstractBaseTarget>();
            edges.put(target, next);
        }
        return next;
    }

    private void connect(AbstractBaseTarget a, AbstractBaseTarget b) {
        List<AbstractBaseTarget> fromA = addVertex(a);
        List<AbstractBaseTarget> fromB = addVertex(b);
        if (!fromA.contains(b)) {
            fromA.add(b);
            fromB.add(a);
        }
    }

    public Collection<AbstractBaseTarget> getVertices() {
        return edges.keySet();
    }

    public <T extends AbstractBaseTarget> List<T> getConnectedTargets(AbstractBaseTarget target, Class<T> type) {
        List<T> result = new ArrayList<T>();
        List<AbstractBaseTarget> next = edges.get(target);
        if (next != null) {
            for (AbstractBaseTarget t : next) {
                if (type.isInstance(t)) {
                    result.add(type.cast(t));
                }
            }
        }
        return result;
    }

    /** The vertices of the type; for Oracle homes and a stripe, homeType "core" keeps the OMS homes, any other the plug-in homes. */
    public <T extends AbstractBaseTarget> List<T> getTargets(Class<T> type, Stripe stripe) {
        List<T> result = new ArrayList<T>();
        for (AbstractBaseTarget t : edges.keySet()) {
            if (!type.isInstance(t)) {
                continue;
            }
            if (t instanceof OracleHome && stripe != null && stripe.getHomeType() != null
                    && "core".equals(stripe.getHomeType()) == (t instanceof PluginHome)) {
                continue;
            }
            result.add(type.cast(t));
        }
        return result;
    }
}
