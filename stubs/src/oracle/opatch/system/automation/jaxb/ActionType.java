// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

public abstract class ActionType {
    public String getRunAs() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Stripe getStripe() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
