// Stand-in for outside code (model.fafmw): not the vendor's, written from its callers in this project.
package model.fafmw;

public class J2EEApplication {
    private String name;
    private String type;
    private WLServer server;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WLServer getWLServer() {
        return server;
    }

    public void setWLServer(WLServer server) {
        this.server = server;
    }
}
