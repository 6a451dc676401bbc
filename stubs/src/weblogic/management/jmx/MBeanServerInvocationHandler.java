// Stand-in for outside code (weblogic.management.jmx): not the vendor's, written from its callers in this project.
package weblogic.management.jmx;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class MBeanServerInvocationHandler {
    public static Object newProxyInstance(MBeanServerConnection connection, ObjectName objectName) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
