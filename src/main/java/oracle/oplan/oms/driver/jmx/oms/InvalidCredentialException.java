/*
 * Unchecked exception carrying only a message, with no wrapped cause.
 */
package oracle.oplan.oms.driver.jmx.oms;

public class InvalidCredentialException extends RuntimeException {
    public InvalidCredentialException(String message) {
        super(message);
    }
}
