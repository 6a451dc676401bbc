// Stand-in for outside code (model.oms): not the vendor's, written from its callers in this project.
package model.oms;

import model.common.OracleHome;

public class PluginHome extends OracleHome {
    public PluginHome() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getName() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getPath() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPath(String path) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setHomeOMS(OMSHome omsHome) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setName(String featureSetName) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
