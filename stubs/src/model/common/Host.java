// Stand-in for outside code (model.common): not the vendor's, written from its callers in this project.
package model.common;

public class Host extends AbstractBaseTarget {
    private String hostName;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
