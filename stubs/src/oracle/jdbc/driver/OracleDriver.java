// Stand-in for outside code (oracle.jdbc.driver): not the vendor's, written from its callers in this project.
package oracle.jdbc.driver;

import java.sql.*;
import java.util.Properties;

/**
 * Thin-driver stand-in: jdbc:oracle:thin:@[//]host:port/service is handed on to the repository stand-in
 * (standin.RepositoryServer), an H2 TCP server at host:port serving the in-memory database named after the
 * service, in Oracle mode. A user "X as sysdba" (or sysoper) logs in as X; H2 checks the user and password.
 */
public class OracleDriver implements Driver {
    private static final String PREFIX = "jdbc:oracle:thin:@";

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String descriptor = url.substring(PREFIX.length());
        if (descriptor.startsWith("//")) {
            descriptor = descriptor.substring(2);
        }
        int slash = descriptor.indexOf('/');
        if (slash < 0 || descriptor.indexOf(':') < 0) {
            throw new SQLException("ORA-12154: could not resolve the connect identifier specified: " + descriptor);
        }
        Properties h2 = new Properties();
        String user = info.getProperty("user", "").replaceAll("(?i)\\s+as\\s+sys(dba|oper)\\s*$", "").trim();
        h2.setProperty("user", user.toUpperCase());
        h2.setProperty("password", info.getProperty("password", ""));
        String h2Url = "jdbc:h2:tcp://" + descriptor.substring(0, slash) + "/mem:" + descriptor.substring(slash + 1)
                + ";MODE=Oracle;NON_KEYWORDS=VALUE";
        return new org.h2.Driver().connect(h2Url, h2);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 19;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
