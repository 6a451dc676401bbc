// Stand-in for outside code (model.common): not the vendor's, written from its callers in this project.
package model.common;

public class Host extends AbstractBaseTarget {
    public Host() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setHostName(String hostName) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
