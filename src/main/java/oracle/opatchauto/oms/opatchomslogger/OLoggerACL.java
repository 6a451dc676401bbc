package oracle.opatchauto.oms.opatchomslogger;

public class OLoggerACL {
    public static Object invokeOLogger(Object caller, String methodName, Object[] args) throws IllegalAccessException {
        throw new UnsupportedOperationException("not joined yet");
    }
}
