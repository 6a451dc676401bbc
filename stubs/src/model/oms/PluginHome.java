// Stand-in for outside code (model.oms): not the vendor's, written from its callers in this project.
package model.oms;

import model.common.OracleHome;

public class PluginHome extends OracleHome {
    private String name;
    private OMSHome homeOMS;

    public String getName() {
        return name;
    }

    public void setName(String featureSetName) {
        this.name = featureSetName;
    }

    public OMSHome getHomeOMS() {
        return homeOMS;
    }

    public void setHomeOMS(OMSHome omsHome) {
        this.homeOMS = omsHome;
    }
}
