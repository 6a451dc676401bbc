// Stand-in for outside code (model.oms): not the vendor's, written from its callers in this project.
package model.oms;

import java.util.*;
import model.common.OracleHome;

public class OMSHome extends OracleHome {
    private String homeName;
    private String owner;
    private List<PluginHome> plugins;

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public List<PluginHome> getHomePlugins() {
        return plugins;
    }

    public void setHomePlugins(List<PluginHome> plugins) {
        this.plugins = plugins;
    }
}
