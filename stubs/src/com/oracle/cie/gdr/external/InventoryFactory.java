// Stand-in for outside code (com.oracle.cie.gdr.external): not the vendor's, written from its callers in this project.
package com.oracle.cie.gdr.external;

import java.io.*;

public class InventoryFactory {
    public static OracleHomeInventory getOracleHomeInventory(File oracleHome) throws InventoryException {
        throw new UnsupportedOperationException("not joined yet");
    }
}
