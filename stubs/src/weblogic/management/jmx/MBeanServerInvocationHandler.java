// Stand-in for outside code (weblogic.management.jmx): not the vendor's, written from its callers in this project.
package weblogic.management.jmx;

import java.lang.reflect.Proxy;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

/**
 * Typed proxies over MBeans: the interface is named by the Type key of the ObjectName (fully qualified, or
 * weblogic.management.configuration.&lt;Type&gt;MBean). A getter reads the attribute (an ObjectName value comes
 * back as a proxy of the getter's return type); any other method is invoked as an operation.
 */
public class MBeanServerInvocationHandler {
    public static Object newProxyInstance(MBeanServerConnection connection, ObjectName objectName) {
        String type = objectName.getKeyProperty("Type");
        String name = type.contains(".") ? type : "weblogic.management.configuration." + type + "MBean";
        try {
            return newProxyInstance(connection, objectName, Class.forName(name));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No MBean interface for " + objectName, e);
        }
    }

    private static Object newProxyInstance(final MBeanServerConnection connection, final ObjectName objectName, Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("toString") ? objectName.toString() : method.invoke(objectName, args);
            }
            if (method.getName().startsWith("get") && method.getParameterCount() == 0) {
                Object value = connection.getAttribute(objectName, method.getName().substring(3));
                if (value instanceof ObjectName && method.getReturnType().isInterface()) {
                    return newProxyInstance(connection, (ObjectName) value, method.getReturnType());
                }
                return method.getReturnType() == void.class ? null : value;
            }
            String[] signature = new String[method.getParameterCount()];
            for (int i = 0; i < signature.length; i++) {
                signature[i] = method.getParameterTypes()[i].getName();
            }
            return connection.invoke(objectName, method.getName(), args, signature);
        });
    }
}
