/*
 * Unchecked exception carrying only a message, with no wrapped cause.
 */
package oracle.oplan.oms.driver.jmx.oms;

public class OUIInitException extends RuntimeException {
    public OUIInitException(String message) {
        super(message);
    }
}
