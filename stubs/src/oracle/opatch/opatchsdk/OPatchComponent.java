// Stand-in for outside code (oracle.opatch.opatchsdk): not the vendor's, written from its callers in this project.
package oracle.opatch.opatchsdk;

/** A component (name, version) a patch applies to, read by OPatchPatch. */
public class OPatchComponent {
    private final String name;
    private final String version;

    OPatchComponent(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
