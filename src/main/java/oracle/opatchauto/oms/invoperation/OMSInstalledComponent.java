package oracle.opatchauto.oms.invoperation;

public class OMSInstalledComponent {
    public String getCompName() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getCompInternalVersion() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
