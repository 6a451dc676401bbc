// Stand-in for outside code (model.common): not the vendor's, written from its callers in this project.
package model.common;

public class OracleHome extends AbstractBaseTarget {
    public String getPath() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
