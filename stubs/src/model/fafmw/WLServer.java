// Stand-in for outside code (model.fafmw): not the vendor's, written from its callers in this project.
package model.fafmw;

import java.util.*;

public class WLServer {
    private String name;
    private String listenAddress;
    private String listenPort;
    private List<J2EEApplication> apps;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getListenAddress() {
        return listenAddress;
    }

    public void setListenAddress(String listenAddress) {
        this.listenAddress = listenAddress;
    }

    public String getListenPort() {
        return listenPort;
    }

    public void setListenPort(String listenPort) {
        this.listenPort = listenPort;
    }

    public List<J2EEApplication> getJ2EEApplications() {
        return apps;
    }

    public void setJ2EEApplications(List<J2EEApplication> apps) {
        this.apps = apps;
    }
}
