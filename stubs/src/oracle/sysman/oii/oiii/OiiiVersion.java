// Stand-in for outside code (oracle.sysman.oii.oiii): not the vendor's, written from its callers in this project.
package oracle.sysman.oii.oiii;

public class OiiiVersion {
    private final String version;

    public OiiiVersion(String version) {
        this.version = version.trim();
    }

    public String getVerString() {
        return version;
    }

    /** Compares the dotted numbers part by part; a missing part counts as 0. */
    public boolean laterThan(OiiiVersion reqVer) {
        String[] mine = version.split("\\.");
        String[] other = reqVer.getVerString().split("\\.");
        for (int i = 0; i < Math.max(mine.length, other.length); i++) {
            long a = i < mine.length ? Long.parseLong(mine[i]) : 0;
            long b = i < other.length ? Long.parseLong(other[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
