/*
 * Declares an empty interface with no methods, constants or supertypes.
 */
package oracle.opatchauto.oms;

public interface Help {
}
