// Stand-in for outside code (oracle.opatch.system.automation.jaxb): not the vendor's, written from its callers in this project.
package oracle.opatch.system.automation.jaxb;

public class Variable {
    public String getName() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public PromptUser getPromptUser() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isRequired() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getDefaultValue() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isSecured() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
