package oracle.oplan.oms.driver.jmx.oms;

import com.oracle.cie.gdr.external.OracleHomeInventory;

public class NGOUIInventoryFactory {
    public static NGOUIInventoryUtil getInventoryUtil(String oracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static OracleHomeInventory getOracleHomeInventory(String oracleHomePath) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
