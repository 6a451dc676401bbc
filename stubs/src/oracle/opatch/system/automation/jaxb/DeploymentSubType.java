// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

public enum DeploymentSubType {
    ROLLING_UPGRADE, NON_ROLLING_UPGRADE;
}
