/*
 * Unchecked exception with only the default constructor, so its message is null.
 */
package oracle.oplan.oms.driver.jmx.oms;

public class PlatformHomeException extends RuntimeException {
}
