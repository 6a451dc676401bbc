/*
 * Lists every component of every feature set in the FMW inventory of an Oracle home as name and
 * version pairs. Any failure while reading the inventory has its stack trace printed through
 * OLogger and is rethrown as a RuntimeException naming the home.
 */
package oracle.opatchauto.oms.invoperation;

import java.io.File;
import java.util.*;

import com.oracle.cie.gdr.external.Component;
import com.oracle.cie.gdr.external.FeatureSet;
import com.oracle.cie.gdr.external.InventoryFactory;

import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * Reads the components installed in an Oracle home from its FMW inventory
 * (com.oracle.cie.gdr InventoryFactory: every component of every feature set).
 */
public class OMSInventorySession {
    public OMSInstalledComponent[] getAllComponents(String oracleHome) {
        List<OMSInstalledComponent> comps = new ArrayList<OMSInstalledComponent>();
        try {
            // Components are collected in feature-set order, then component order; one found in
            // two feature sets is listed twice.
            for (FeatureSet fs : InventoryFactory.getOracleHomeInventory(new File(oracleHome)).getFeatureSets()) {
                for (Component c : fs.getComponents()) {
                    comps.add(new OMSInstalledComponent(c.getName(), c.getVersion()));
                }
            }
        } catch (Exception e) {
            OLogger.printStackTrace(e);
            throw new RuntimeException("Not able to read the installed components of the Oracle home " + oracleHome + ": " + e.getMessage());
        }
        OMSInstalledComponent[] arr = new OMSInstalledComponent[comps.size()];
        comps.toArray(arr);
        return arr;
    }
}
