// Stand-in for outside code (model.common): not the vendor's, written from its callers in this project.
package model.common;

public class OracleHome extends AbstractBaseTarget {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
