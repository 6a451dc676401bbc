// Stand-in for outside code (model.oms): not the vendor's, written from its callers in this project.
package model.oms;

import java.util.*;
import model.BaseClass;

public class OMSSystem extends BaseClass {
    public OMSSystem() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<OMS> getPrimaryOMSs() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPrimaryOMSs(List<OMS> omss) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<OMS> getStandByOMSs() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setStandByOMSs(List<OMS> omss) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
