// Stand-in for outside code (oracle.jdbc.driver): not the vendor's, written from its callers in this project.
package oracle.jdbc.driver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.*;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Thin-driver stand-in: jdbc:oracle:thin:@[//]host:port/service is handed on to the repository stand-in
 * (standin.RepositoryServer), an H2 TCP server at host:port serving the in-memory database named after the
 * service, in Oracle mode. A user "X as sysdba" (or sysoper) logs in as X; H2 checks the user and password.
 * The Oracle-only statements of ORACLE_ONLY are mapped onto the stand-in's tables (emrep.sql) on the way.
 */
public class OracleDriver implements Driver {
    private static final String PREFIX = "jdbc:oracle:thin:@";

    /** Oracle-only statement (whole text, regex) -> the H2 statement with the same effect on the stand-in's tables. */
    private static final String[][] ORACLE_ONLY = {
        // a new edition is the child of the leaf edition; a duplicate name fails on the primary key
        {"(?is)\\s*create\\s+edition\\s+(\\w+)\\s*",
         "INSERT INTO ALL_EDITIONS (EDITION_NAME, PARENT_EDITION_NAME) SELECT UPPER('$1'), EDITION_NAME FROM ALL_EDITIONS E"
             + " WHERE NOT EXISTS (SELECT 1 FROM ALL_EDITIONS C WHERE C.PARENT_EDITION_NAME = E.EDITION_NAME)"},
        // an unknown edition fails on PROPERTY_VALUE NOT NULL
        {"(?is)\\s*alter\\s+database\\s+default\\s+edition\\s*=\\s*(\\w+)\\s*",
         "UPDATE DATABASE_PROPERTIES SET PROPERTY_VALUE = (SELECT EDITION_NAME FROM ALL_EDITIONS WHERE EDITION_NAME = UPPER('$1'))"
             + " WHERE PROPERTY_NAME = 'DEFAULT_EDITION'"},
        // the job queue of every instance
        {"(?is)\\s*alter\\s+system\\s+set\\s+job_queue_processes\\s*=\\s*(\\d+)\\s+sid\\s*=\\s*'\\*'\\s*",
         "UPDATE GV\\$PARAMETER SET VALUE = '$1' WHERE NAME = 'job_queue_processes'"},
    };
    private static final List<String> SQL_METHODS = Arrays.asList("prepareStatement", "prepareCall", "nativeSQL", "execute",
            "executeQuery", "executeUpdate", "addBatch");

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
        return (Connection) mapped(new org.h2.Driver().connect(h2Url, h2), Connection.class);
    }

    static String translate(String sql) {
        for (String[] m : ORACLE_ONLY) {
            if (sql.matches(m[0])) {
                return sql.replaceAll(m[0], m[1]);
            }
        }
        return sql;
    }

    /** The connection (or a statement of it) with its SQL text passed through translate. */
    private static Object mapped(final Object target, Class<?> type) {
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (args != null && args.length > 0 && args[0] instanceof String && SQL_METHODS.contains(m.getName())) {
                args[0] = translate((String) args[0]);
            }
            try {
                Object r = m.invoke(target, args);
                return m.getName().equals("createStatement") ? mapped(r, Statement.class) : r;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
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
