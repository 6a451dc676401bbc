package oracle.opatchauto.oms.nodeframework;

import oracle.oplan.oms.driver.jmx.oms.FeatureSetEntity;
import oracle.opatch.opatchsdk.OPatchPatch;

public class FeatureSetPatchMap {
    public FeatureSetPatchMap(FeatureSetEntity platformFeatureSet) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void addPatch(OPatchPatch opPatch) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
