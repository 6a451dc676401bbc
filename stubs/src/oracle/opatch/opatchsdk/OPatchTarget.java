// Stand-in for outside code (oracle.opatch.opatchsdk): not the vendor's, written from its callers in this project.
package oracle.opatch.opatchsdk;

public class OPatchTarget {
    public OPatchTarget(OPatchContext oc) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public StatusCheck checkComponents() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public IAnalysisReport NApplyReport(OPatchPatch[] patchobjects, OPatchNApplyOptions options) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getLastSessionLogFile() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public IAnalysisReport NRollbackReport(OPatchPatch[] autoRbPatches) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static class StatusCheck {
        public int getStatusCode() {
            throw new UnsupportedOperationException("not joined yet");
        }
    }
}
