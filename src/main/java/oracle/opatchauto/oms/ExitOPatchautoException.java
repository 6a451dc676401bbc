/*
 * Unchecked exception that carries only a message, passed through to RuntimeException.
 */
package oracle.opatchauto.oms;

public class ExitOPatchautoException extends RuntimeException {
    public ExitOPatchautoException(String message) {
        super(message);
    }
}
