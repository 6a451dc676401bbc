// Stand-in for outside code (model.oms): not the vendor's, written from its callers in this project.
package model.oms;

import model.common.AbstractBaseTarget;
import model.db_crs.DB;

public class OMS extends AbstractBaseTarget {
    public OMS() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public DB getDB() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setDB(DB db) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public OMSHome getOMSHome() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setOMSHome(OMSHome omsHome) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setIsStandBy(boolean isStandBy) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public EMPlatform getEMplatform() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setEMplatform(EMPlatform platform) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public EMConsole getEMConsole() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setEMConsole(EMConsole console) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
