package oracle.opatchauto.oms.nodeframework;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The log file of each Oracle home patched in the session, in the order they were added.
 */
public class OracleHomeLogMap {
    private Map<String, String> logMap = new LinkedHashMap<String, String>();

    public OracleHomeLogMap() {
    }

    public void add(String oracleHome, String logFileLocation, String arg2) {
        logMap.put(oracleHome, logFileLocation);
    }
}
