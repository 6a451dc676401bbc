package oracle.opatchauto.oms.patchsdk;

import oracle.opatchauto.oms.patchsdk.patchrepresentation.PatchVariant;

public class OPatchPatchFactory {
    public static PatchVariant getPatchInstance(String patchLocation) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
