package oracle.opatchauto.oms.nodeframework.oms;

import model.SystemInstance;

public class OMSConfigurationPrinter {
    public static void printGCDomainConfigurationGraph(String ohPath, String cookedPatchDir, SystemInstance sysInstance, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
