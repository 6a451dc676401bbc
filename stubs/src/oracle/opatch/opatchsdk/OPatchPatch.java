// Stand-in for outside code (oracle.opatch.opatchsdk): not the vendor's, written from its callers in this project.
package oracle.opatch.opatchsdk;

import java.util.*;

public class OPatchPatch {
    public OPatchPatch(String tmpPatchLoc) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getPatchId() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OPatchComponent[] getComponentsAffected() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OPatchComponent[] getRequiredComponents() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OPatchComponent[] getOptionalComponents() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getCookedPatchID() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isComposite() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<String> getSubPatchIds() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getESysPatchID() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getPatchDescription() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getPatchLocation() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String[] getOverLayPatchIDs() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String[] getPrereqPatchIDs() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
