/*
 * Opens the inventory of an Oracle home given by path, in two forms: an NGOUIInventoryUtil wrapped
 * around an InventoryUtil, and the library's OracleHomeInventory. Both methods turn any exception
 * into a plain RuntimeException that keeps the original message and stack trace.
 */
package oracle.oplan.oms.driver.jmx.oms;

import java.io.File;

import com.oracle.cie.gdr.external.InventoryFactory;
import com.oracle.cie.gdr.external.InventoryUtil;
import com.oracle.cie.gdr.external.OracleHomeInventory;

/**
 * Opens the FMW (NextGen OUI) inventory of an Oracle home.
 */
public class NGOUIInventoryFactory {
    public static NGOUIInventoryUtil getInventoryUtil(String oracleHomePath) {
        try {
            // The home is handed to InventoryUtil as a File and also kept as the original path
            // string in the wrapper.
            return new NGOUIInventoryUtil(new InventoryUtil(new File(oracleHomePath)), oracleHomePath);
        } catch (Exception e) {
            // Only the message and stack trace are copied, so callers cannot catch the original
            // exception type and getCause returns null.
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    public static OracleHomeInventory getOracleHomeInventory(String oracleHomePath) {
        try {
            return InventoryFactory.getOracleHomeInventory(new File(oracleHomePath));
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }
}
