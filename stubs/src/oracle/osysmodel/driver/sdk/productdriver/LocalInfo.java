// Stand-in for outside code (oracle.osysmodel.driver.sdk.productdriver): not the vendor's, written from its callers in this project.
package oracle.osysmodel.driver.sdk.productdriver;

import java.util.*;
import model.common.Host;
import model.common.OracleHome;

public class LocalInfo {
    public LocalInfo() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<OracleHome> getOracleHomes() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setOracleHomes(List<OracleHome> oracleHomes) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setLocalHostName(String hostName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setLocalHost(Host host) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
