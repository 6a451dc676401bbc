package oracle.opatchauto.oms;

import java.util.*;

public class OPatchOMSProperty {
    public OPatchOMSProperty() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Properties getUserProperty() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Properties getBundledProperty() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Properties mergeProperties(Properties first, Properties second) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
