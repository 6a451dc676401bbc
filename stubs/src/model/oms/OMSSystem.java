// Stand-in for outside code (model.oms): not the vendor's, written from its callers in this project.
package model.oms;

import java.util.*;
import model.BaseClass;

public class OMSSystem extends BaseClass {
    private List<OMS> primaryOMSs;
    private List<OMS> standByOMSs;

    public List<OMS> getPrimaryOMSs() {
        return primaryOMSs;
    }

    public void setPrimaryOMSs(List<OMS> omss) {
        this.primaryOMSs = omss;
    }

    public List<OMS> getStandByOMSs() {
        return standByOMSs;
    }

    public void setStandByOMSs(List<OMS> omss) {
        this.standByOMSs = omss;
    }
}
