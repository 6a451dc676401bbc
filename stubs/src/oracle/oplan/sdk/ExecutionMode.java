// Stand-in for outside code (oracle.oplan.sdk): not the vendor's, written from its callers in this project.
package oracle.oplan.sdk;

public enum ExecutionMode {
    OPATCH;
}
