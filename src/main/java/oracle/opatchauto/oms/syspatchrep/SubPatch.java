package oracle.opatchauto.oms.syspatchrep;

import oracle.opatchauto.oms.invoperation.OMSInstalledComponent;
import oracle.opatch.opatchsdk.OPatchPatch;

public class SubPatch {
    public SubPatch(OPatchPatch op) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OPatchPatch getOPatchPatch() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setApplicableStatusAsStr(String status) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setComponent(OMSInstalledComponent oMSInstalledComponent) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setSerialCount(int serialCount) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setOHRep(OHRep oHRep) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setApplicableStatus(Applicability applicability) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
