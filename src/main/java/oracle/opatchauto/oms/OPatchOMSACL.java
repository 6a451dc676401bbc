package oracle.opatchauto.oms;

import oracle.opatchauto.oms.opatchomslogger.OLoggerACL;

/**
 * Access to OLogger's static methods and to the log directory for the classes outside the logger
 * package (CmdLineParser, OPatchOMSEnv, OMSSessionHelper, OLogger, OLoggerImpl).
 */
public class OPatchOMSACL {
    /**
     * Calls OLogger's static method of that name with these arguments (see OLoggerACL).
     */
    public static Object invokeOLogger(Object caller, String methodName, Object[] args) throws IllegalAccessException {
        return OLoggerACL.invokeOLogger(caller, methodName, args);
    }

    /**
     * The log directory of the Oracle home: cfgtoollogs/omspatcher, or cfgtoollogs/agentpatcher for AgentPatcher.
     */
    public static String getLogFileLocation(Object caller, String oracleHomePath) throws IllegalAccessException {
        return OPatchOMSEnv.getLogFileLocation(oracleHomePath);
    }
}
