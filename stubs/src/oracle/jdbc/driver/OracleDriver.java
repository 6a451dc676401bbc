// Stand-in for outside code (oracle.jdbc.driver): not the vendor's, written from its callers in this project.
package oracle.jdbc.driver;

import java.util.*;

public class OracleDriver implements java.sql.Driver {
    public OracleDriver() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public java.sql.Connection connect(String url, java.util.Properties info) throws java.sql.SQLException {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean acceptsURL(String url) throws java.sql.SQLException {
        throw new UnsupportedOperationException("not joined yet");
    }

    public java.sql.DriverPropertyInfo[] getPropertyInfo(String url, java.util.Properties info) throws java.sql.SQLException {
        throw new UnsupportedOperationException("not joined yet");
    }

    public int getMajorVersion() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public int getMinorVersion() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean jdbcCompliant() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        throw new UnsupportedOperationException("not joined yet");
    }
}
