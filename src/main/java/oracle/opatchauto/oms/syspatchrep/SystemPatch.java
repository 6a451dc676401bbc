package oracle.opatchauto.oms.syspatchrep;

import java.util.*;

public class SystemPatch {
    public SystemPatch(String sysPatchID, String patchLocation, List<SubPatch> subPatches) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
