package oracle.opatchauto.oms.nodeframework.oms;

import model.SystemInstance;

import oracle.opatchauto.oms.OMSSessionHelper;

/**
 * Prints the configuration of the OMS instance domain (primary and standby OMS instances,
 * repository, platform and plug-in homes) found by the product driver.
 */
public class OMSConfigurationPrinter {
    /**
     * @param ohPath         the OMS Oracle home
     * @param cookedPatchDir the log directory of the session, used when logOnly
     * @param sysInstance    the configuration found by the product driver
     * @param logOnly        write it to a new log file instead of the console
     */
    public static void printGCDomainConfigurationGraph(String ohPath, String cookedPatchDir, SystemInstance sysInstance, boolean logOnly) {
        OMSSessionHelper.printGCDomainConfigurationGraph(ohPath, cookedPatchDir, sysInstance, logOnly);
    }
}
