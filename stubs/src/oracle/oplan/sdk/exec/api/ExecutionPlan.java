// Stand-in for outside code (oracle.oplan.sdk.exec.api): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk.exec.api;

public class ExecutionPlan {
}
