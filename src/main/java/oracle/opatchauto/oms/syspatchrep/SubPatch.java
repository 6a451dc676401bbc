package oracle.opatchauto.oms.syspatchrep;

import oracle.opatchauto.oms.invoperation.OMSInstalledComponent;
import oracle.opatch.opatchsdk.OPatchPatch;

/**
 * A sub-patch of a system patch (or a single patch) with what the checks found about it: the Oracle home
 * it applies to, the installed component it patches, whether it is applicable (and why not).
 */
public class SubPatch {
    /**
     * The only value a SubPatch must have. It is fixed at construction; everything else is set
     * later.
     */
    private final OPatchPatch op;
    /**
     * Starts empty rather than null.
     */
    private String applicableStatusAsStr = "";
    private OMSInstalledComponent component;
    /**
     * Stays 0 until setSerialCount is called.
     */
    private int serialCount;
    private OHRep ohRep;
    /**
     * A sub-patch that no check marks applicable stays NOT_APPLICABLE.
     */
    private Applicability applicability = Applicability.NOT_APPLICABLE;

    public SubPatch(OPatchPatch op) {
        this.op = op;
    }

    public OPatchPatch getOPatchPatch() {
        return op;
    }

    public void setApplicableStatusAsStr(String status) {
        applicableStatusAsStr = status;
    }

    public void setComponent(OMSInstalledComponent component) {
        this.component = component;
    }

    public void setSerialCount(int serialCount) {
        this.serialCount = serialCount;
    }

    public void setOHRep(OHRep ohRep) {
        this.ohRep = ohRep;
    }

    public void setApplicableStatus(Applicability applicability) {
        this.applicability = applicability;
    }
}
