package oracle.opatchauto.oms.omsactivities;

public class OMSActivity {
    public String getActivityID() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
