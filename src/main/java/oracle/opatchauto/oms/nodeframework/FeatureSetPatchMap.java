/*
 * Holds one featureset entity and the sub-patches added to it, in the order addPatch received
 * them; duplicates are kept.
 */
package oracle.opatchauto.oms.nodeframework;

import java.util.ArrayList;
import java.util.List;
import oracle.oplan.oms.driver.jmx.oms.FeatureSetEntity;
import oracle.opatch.opatchsdk.OPatchPatch;

/**
 * The sub-patches grouped under one featureset of an Oracle home (OracleHomePatchMapUtil.getPatchGroup).
 */
public class FeatureSetPatchMap {
    private FeatureSetEntity featureSet;
    private List<OPatchPatch> patches = new ArrayList<OPatchPatch>();

    public FeatureSetPatchMap(FeatureSetEntity platformFeatureSet) {
        this.featureSet = platformFeatureSet;
    }

    public void addPatch(OPatchPatch opPatch) {
        // The list starts empty and is never replaced.
        patches.add(opPatch);
    }
}
