// Stand-in for outside code (oracle.oplan.sdk.intg): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.intg;

public abstract class OPlanIntgFactory {
}
