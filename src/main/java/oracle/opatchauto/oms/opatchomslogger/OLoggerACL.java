package oracle.opatchauto.oms.opatchomslogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Gives the sessions access to OLogger's static methods, including the protected and package ones
 * (initJavaLogger, closeLogFile, printWarningList, ...): the method is chosen by its name and by the
 * number and types of the arguments (null args means no argument; Integer / Boolean stand for int / boolean).
 * An exception thrown by the method is rethrown unchecked, with its message.
 */
public class OLoggerACL {
    public static Object invokeOLogger(Object caller, String methodName, Object[] args) throws IllegalAccessException {
        Object[] params = (args == null) ? new Object[0] : args;
        Method method = findMethod(methodName, params);
        if (method == null) {
            throw new IllegalAccessException("OLogger has no method " + methodName + " for " + params.length + " argument(s)");
        }
        method.setAccessible(true);
        try {
            return method.invoke(null, params);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new RuntimeException(t.getMessage() != null ? t.getMessage() : t.toString(), t);
        }
    }

    private static Method findMethod(String methodName, Object[] params) {
        Method[] methods = OLogger.class.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            if (!methods[i].getName().equals(methodName) || types.length != params.length) {
                continue;
            }
            boolean match = true;
            for (int j = 0; j < types.length && match; j++) {
                match = isAssignable(types[j], params[j]);
            }
            if (match) {
                return methods[i];
            }
        }
        return null;
    }

    private static boolean isAssignable(Class type, Object value) {
        if (value == null) {
            return !type.isPrimitive();
        }
        if (type == int.class) {
            return value instanceof Integer;
        }
        if (type == boolean.class) {
            return value instanceof Boolean;
        }
        return type.isInstance(value);
    }
}
