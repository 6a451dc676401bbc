// Stand-in for outside code (weblogic.management.remote.t3): not the vendor's, written from its callers in this project.
package weblogic.management.remote.t3;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

/**
 * Connector for service:jmx:t3://host:port/jndi/NAME, found by JMXConnectorFactory through the provider package
 * weblogic.management.remote. It reaches the admin server stand-in (standin.AdminServer) over the JDK RMI
 * connector, service:jmx:rmi:///jndi/rmi://host:port/NAME, and passes java.naming.security.principal/credentials on
 * as jmx.remote.credentials. No TLS: t3s is served the same way.
 */
public class ClientProvider implements JMXConnectorProvider {
    public JMXConnector newJMXConnector(JMXServiceURL url, Map<String, ?> environment) throws IOException {
        String path = url.getURLPath();
        String name = path.substring(path.indexOf("/jndi/") + "/jndi/".length());
        JMXServiceURL rmiURL = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + url.getHost() + ":" + url.getPort() + "/" + name);
        Map<String, Object> env = new HashMap<String, Object>(environment);
        Object user = env.remove(Context.SECURITY_PRINCIPAL);
        Object password = env.remove(Context.SECURITY_CREDENTIALS);
        env.put(JMXConnector.CREDENTIALS, new String[] {String.valueOf(user), String.valueOf(password)});
        return JMXConnectorFactory.newJMXConnector(rmiURL, env);
    }
}
