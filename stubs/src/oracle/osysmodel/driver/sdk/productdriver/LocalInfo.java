// Stand-in for outside code (oracle.osysmodel.driver.sdk.productdriver): not the vendor's, written from its callers in this project.
package oracle.osysmodel.driver.sdk.productdriver;

import java.util.*;
import model.common.Host;
import model.common.OracleHome;

/** What a product driver knows of the local machine: its host and its Oracle homes. */
public class LocalInfo {
    private List<OracleHome> oracleHomes = new ArrayList<OracleHome>();

    private String localHostName;

    private Host localHost;

    public List<OracleHome> getOracleHomes() {
        return oracleHomes;
    }

    public void setOracleHomes(List<OracleHome> oracleHomes) {
        this.oracleHomes = oracleHomes;
    }

    public void setLocalHostName(String hostName) {
        this.localHostName = hostName;
    }

    public void setLocalHost(Host host) {
        this.localHost = host;
    }
}
