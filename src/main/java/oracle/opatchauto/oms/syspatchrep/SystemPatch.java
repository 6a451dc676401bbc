package oracle.opatchauto.oms.syspatchrep;

import java.util.*;

/**
 * A system patch: its id, its location and its sub-patches.
 */
public class SystemPatch {
    private final String sysPatchID;
    private final String patchLocation;
    private final List<SubPatch> subPatches;

    public SystemPatch(String sysPatchID, String patchLocation, List<SubPatch> subPatches) {
        this.sysPatchID = sysPatchID;
        this.patchLocation = patchLocation;
        this.subPatches = subPatches;
    }
}
