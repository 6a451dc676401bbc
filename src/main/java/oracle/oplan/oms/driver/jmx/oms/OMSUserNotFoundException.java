/*
 * Unchecked exception carrying only a message, with no wrapped cause.
 */
package oracle.oplan.oms.driver.jmx.oms;

public class OMSUserNotFoundException extends RuntimeException {
    public OMSUserNotFoundException(String message) {
        super(message);
    }
}
