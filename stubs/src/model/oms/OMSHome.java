// Stand-in for outside code (model.oms): not the vendor's, written from its callers in this project.
package model.oms;

import java.util.*;
import model.common.OracleHome;

public class OMSHome extends OracleHome {
    public OMSHome() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getPath() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setPath(String path) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getHomeName() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setHomeName(String homeName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getOwner() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setOwner(String owner) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<PluginHome> getHomePlugins() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setHomePlugins(List<PluginHome> plugins) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
