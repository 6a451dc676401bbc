// Stand-in for outside code (com.oracle.cie.gdr.external): not the vendor's, written from its callers in this project.
package com.oracle.cie.gdr.external;

public class InventoryException extends Exception {
    public InventoryException(String message) {
        super(message);
    }
}
