package oracle.opatchauto.oms.patchsdk;

import oracle.opatch.opatchsdk.OPatchPatch;

public class OPatchOMSPatch {
    public OPatchOMSPatch(OPatchPatch autoRbPatch) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isOMSRolling() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isAutoDone() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
