// Stand-in for outside code (oracle.sysman.oii.oiii): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiii;

public class OiiiOracleHomeInfo {
    private final int index;

    OiiiOracleHomeInfo(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
