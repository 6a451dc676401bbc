// Stand-in for a host (the WebLogic admin server of the GC domain): not the vendor's, written for this project.
package standin;

import java.io.*;
import java.net.*;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.*;

import javax.management.*;
import javax.management.remote.*;
import javax.management.remote.rmi.RMIConnectorServer;

/**
 * The WebLogic admin server stand-in: serves on loopback, over the JDK JMX RMI connector
 * (service:jmx:rmi:///jndi/rmi://ADDRESS:PORT/weblogic.management.mbeanservers.domainruntime), the domain-runtime
 * MBeans OMSPatcher reads, and refuses any other user or password. Reached by the product's t3/t3s URLs through
 * the stub weblogic.management.remote.t3(s).ClientProvider.
 *
 * Domain description (a properties file):
 * <pre>
 * admin.listen_address=127.0.0.1        admin.listen_port=7101
 * admin.user=weblogic                   admin.password=...
 * domain.name=GCDomain
 * admin.name=EMGC_ADMINSERVER          admin.state=RUNNING   (ServerRuntime State of the admin server)
 * servers=EMGC_OMS1                     (for each: server.NAME.listen_address, server.NAME.listen_port)
 * apps=emgc,empbs                       (for each: app.NAME.targets=SERVER,..., app.NAME.type)
 * credential.MAP.KEY.NAME=VALUE         (JpsCredentialStore getGenericCredential(MAP,KEY); a NAME ending in Pwd is a char[])
 * </pre>
 * The MBeans are registered again from the file at each connection (tests may rewrite it).
 * Start: java -cp CLASSES standin.AdminServer DOMAIN_FILE   (runs until it is killed)
 */
public class AdminServer {
    private final JMXConnectorServer connectorServer;
    private final Registry registry;

    private AdminServer(File domainFile) throws Exception {
        Properties domain = load(domainFile);
        final String address = domain.getProperty("admin.listen_address");
        int port = Integer.parseInt(domain.getProperty("admin.listen_port"));
        final String user = domain.getProperty("admin.user");
        final String password = domain.getProperty("admin.password");
        System.setProperty("java.rmi.server.hostname", address);
        RMIServerSocketFactory loopback = p -> new ServerSocket(p, 50, InetAddress.getByName(address));
        registry = LocateRegistry.createRegistry(port, null, loopback);

        MBeanServer mbs = MBeanServerFactory.newMBeanServer();
        registerDomain(mbs, domain);

        Map<String, Object> env = new HashMap<String, Object>();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
        env.put(JMXConnectorServer.AUTHENTICATOR, (JMXAuthenticator) credentials -> {
            String[] c = credentials instanceof String[] ? (String[]) credentials : new String[0];
            if (c.length != 2 || !user.equals(c[0]) || !password.equals(c[1])) {
                throw new SecurityException("Invalid credentials");
            }
            try {
                registerDomain(mbs, load(domainFile));  // each connection sees the domain file as it is now
            } catch (Exception e) {
                throw new SecurityException(e.toString());
            }
            return new javax.security.auth.Subject();
        });
        JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + address + ":" + port
                + "/weblogic.management.mbeanservers.domainruntime");
        connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(url, env, mbs);
        connectorServer.start();
    }

    /** Starts the admin server described by the file; the MBeans are read again from the file at each connection. */
    public static AdminServer start(File domainFile) throws Exception {
        return new AdminServer(domainFile);
    }

    private static Properties load(File domainFile) throws IOException {
        Properties domain = new Properties();
        try (InputStream in = new FileInputStream(domainFile)) {
            domain.load(in);
        }
        return domain;
    }

    /** (Re)registers the domain's MBeans. */
    private static synchronized void registerDomain(MBeanServer mbs, Properties domain) throws Exception {
        for (ObjectName on : mbs.queryNames(null, null)) {
            if (!on.getDomain().equals("JMImplementation")) {
                mbs.unregisterMBean(on);
            }
        }
        String domainName = domain.getProperty("domain.name");
        ObjectName domainOn = new ObjectName("com.bea:Name=" + domainName + ",Type=Domain");
        register(mbs, "com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean",
                attrs("DomainConfiguration", domainOn, "DomainRuntime", new ObjectName("com.bea:Name=" + domainName + ",Type=DomainRuntime")), null);
        String adminName = domain.getProperty("admin.name", "EMGC_ADMINSERVER");
        register(mbs, domainOn.toString(), attrs("Name", domainName, "AdminServerName", adminName), null);
        register(mbs, "com.bea:Name=" + adminName + ",Type=ServerRuntime,Location=" + adminName,
                attrs("Name", adminName, "State", domain.getProperty("admin.state", "RUNNING")), null);
        for (String server : list(domain, "servers")) {
            register(mbs, "com.bea:Name=" + server + ",Type=Server", attrs("Name", server,
                    "ListenAddress", domain.getProperty("server." + server + ".listen_address"),
                    "ListenPort", Integer.valueOf(domain.getProperty("server." + server + ".listen_port"))), null);
        }
        for (String app : list(domain, "apps")) {
            List<ObjectName> targets = new ArrayList<ObjectName>();
            for (String server : domain.getProperty("app." + app + ".targets").split(",")) {
                targets.add(new ObjectName("com.bea:Name=" + server.trim() + ",Type=Server"));
            }
            register(mbs, "com.bea:Name=" + app + ",Type=AppDeployment", attrs("Name", app, "ApplicationName", app,
                    "Type", domain.getProperty("app." + app + ".type", "AppDeployment"),
                    "Targets", targets.toArray(new ObjectName[0])), null);
        }
        register(mbs, "com.oracle.jps:type=JpsCredentialStore", attrs(), args -> {
            String prefix = "credential." + args[0] + "." + args[1] + ".";
            HashMap<String, Object> credential = null;
            for (String key : domain.stringPropertyNames()) {
                if (key.startsWith(prefix)) {
                    credential = credential == null ? new HashMap<String, Object>() : credential;
                    String name = key.substring(prefix.length());
                    credential.put(name, name.endsWith("Pwd") ? domain.getProperty(key).toCharArray() : domain.getProperty(key));
                }
            }
            return credential;
        });
    }

    public void stop() throws Exception {
        connectorServer.stop();
        UnicastRemoteObject.unexportObject(registry, true);
    }

    public static void main(String[] args) throws Exception {
        start(new File(args[0]));
        System.out.println("Admin server stand-in running for " + args[0]);
        Thread.currentThread().join();
    }

    private static List<String> list(Properties p, String key) {
        List<String> l = new ArrayList<String>();
        for (String s : p.getProperty(key, "").split(",")) {
            if (!s.trim().isEmpty()) {
                l.add(s.trim());
            }
        }
        return l;
    }

    private static Map<String, Object> attrs(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private interface Operation {
        Object call(Object[] args);
    }

    private static void register(MBeanServer mbs, String name, final Map<String, Object> attributes, final Operation op) throws Exception {
        final List<MBeanAttributeInfo> infos = new ArrayList<MBeanAttributeInfo>();
        for (Map.Entry<String, Object> e : attributes.entrySet()) {
            infos.add(new MBeanAttributeInfo(e.getKey(), e.getValue().getClass().getName(), e.getKey(), true, false, false));
        }
        mbs.registerMBean(new DynamicMBean() {
            public Object getAttribute(String attribute) throws AttributeNotFoundException {
                if (!attributes.containsKey(attribute)) {
                    throw new AttributeNotFoundException(attribute);
                }
                return attributes.get(attribute);
            }

            public AttributeList getAttributes(String[] names) {
                AttributeList list = new AttributeList();
                for (String n : names) {
                    if (attributes.containsKey(n)) {
                        list.add(new Attribute(n, attributes.get(n)));
                    }
                }
                return list;
            }

            // Here every operation name and signature runs the same credential lookup, and a
            // credential that is not found gives null; a standard MBean rejects an operation it
            // does not define.
            public Object invoke(String actionName, Object[] params, String[] signature) throws ReflectionException {
                if (op == null) {
                    throw new ReflectionException(new NoSuchMethodException(actionName));
                }
                return op.call(params);
            }

            public void setAttribute(Attribute attribute) {
                throw new UnsupportedOperationException("read-only");
            }

            public AttributeList setAttributes(AttributeList list) {
                throw new UnsupportedOperationException("read-only");
            }

            // This info lists attributes only and no operations, even for the credential store,
            // whose invoke still answers calls.
            public MBeanInfo getMBeanInfo() {
                return new MBeanInfo(getClass().getName(), name, infos.toArray(new MBeanAttributeInfo[0]), null, null, null);
            }
        }, new ObjectName(name));
    }
}
