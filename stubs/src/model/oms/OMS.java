// Stand-in for outside code (model.oms): not the vendor's, written from its callers in this project.
package model.oms;

import model.common.AbstractBaseTarget;
import model.db_crs.DB;

public class OMS extends AbstractBaseTarget {
    private DB db;
    private OMSHome omsHome;
    private boolean standBy;
    private EMPlatform platform;
    private EMConsole console;

    public DB getDB() {
        return db;
    }

    public void setDB(DB db) {
        this.db = db;
    }

    public OMSHome getOMSHome() {
        return omsHome;
    }

    public void setOMSHome(OMSHome omsHome) {
        this.omsHome = omsHome;
    }

    public boolean getIsStandBy() {
        return standBy;
    }

    public void setIsStandBy(boolean isStandBy) {
        this.standBy = isStandBy;
    }

    public EMPlatform getEMplatform() {
        return platform;
    }

    public void setEMplatform(EMPlatform platform) {
        this.platform = platform;
    }

    public EMConsole getEMConsole() {
        return console;
    }

    public void setEMConsole(EMConsole console) {
        this.console = console;
    }
}
