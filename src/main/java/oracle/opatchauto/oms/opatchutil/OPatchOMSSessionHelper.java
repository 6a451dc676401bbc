package oracle.opatchauto.oms.opatchutil;

import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.oplan.sdk.exec.api.ExecutionPlan;

/**
 * Helpers of the patching sessions around the WebLogic admin server: the JMX client
 * classes and the admin server URL.
 */
public class OPatchOMSSessionHelper {
    /**
     * Splits an admin server URL protocol://host:port into {protocol, host, port}.
     *
     * @param adminServerURL e.g. t3s://omshost.example.com:7102
     * @return {protocol, host, port}
     */
    public static String[] parseServerURL(String adminServerURL) {
        String url = adminServerURL == null ? "" : adminServerURL.trim();
        int sep = url.indexOf("://");
        if (sep <= 0) {
            throw new RuntimeException(OLogger.getString("OUI-67943"));
        }
        String rest = url.substring(sep + 3);
        if (rest.endsWith("/")) {
            rest = rest.substring(0, rest.length() - 1);
        }
        int colon = rest.lastIndexOf(':');
        if (colon <= 0) {
            throw new RuntimeException(OLogger.getString(colon == 0 || rest.equals("") ? "OUI-67944" : "OUI-67945"));
        }
        String port = rest.substring(colon + 1);
        if (port.equals("")) {
            throw new RuntimeException(OLogger.getString("OUI-67945"));
        }
        try {
            Integer.parseInt(port);
        } catch (NumberFormatException e) {
            throw new RuntimeException(OLogger.getString("OUI-67946"));
        }
        return new String[] {url.substring(0, sep), rest.substring(0, colon), port};
    }

    /**
     * Makes sure the WebLogic JMX client (the t3/t3s connector of the provider package
     * weblogic.management.remote) can be loaded before the product driver connects.
     */
    public static void loadFMWRelatedLibFile() {
        try {
            Class.forName("weblogic.management.remote.t3.ClientProvider", false,
                    Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            OLogger.printStackTrace(e);
            throw new RuntimeException("OMSPatcher could not load the WebLogic JMX client library (weblogic.management.remote).");
        }
    }

    public static void generatePatchingStepsWithExecutionPlanForRemoteNodes(ExecutionPlan autoPlan) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
