// Stand-in for outside code (oracle.opatch.opatchsdk): not the vendor's, written from its callers in this project.
package oracle.opatch.opatchsdk;

public class OPatchComponent {
    public String getName() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getVersion() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
