package oracle.opatchauto.oms;

public class OPatchOMSACL {
    public static Object invokeOLogger(Object caller, String methodName, Object[] args) throws IllegalAccessException {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getLogFileLocation(Object caller, String oracleHomePath) throws IllegalAccessException {
        throw new UnsupportedOperationException("not joined yet");
    }
}
