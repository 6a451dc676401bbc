// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

public class Automation {
    public AutomationVariables getAutomationVariables() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public PatchingPhase getPrePatchApplication() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public PatchingPhase getPostPatchApplication() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
