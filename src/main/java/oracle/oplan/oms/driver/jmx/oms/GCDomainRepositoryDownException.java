/*
 * Unchecked exception carrying only a message, with no wrapped cause.
 */
package oracle.oplan.oms.driver.jmx.oms;

public class GCDomainRepositoryDownException extends RuntimeException {
    public GCDomainRepositoryDownException(String message) {
        super(message);
    }
}
