// Stand-in for a host (the EM repository database): not the vendor's, written for this project.
package standin;

import java.io.*;
import java.nio.file.Files;
import java.sql.*;
import java.util.Properties;
import java.util.UUID;

import org.h2.tools.Server;

/**
 * The EM repository stand-in: an H2 TCP server (Oracle mode) on the host:port of the connect descriptor
 * EM_REPOS_CONNECTDESCRIPTOR=//host:port/service of an emgc.properties file, serving the in-memory database named
 * after the service, loaded from a schema-and-data SQL file (users, EM tables, rows). The stand-in
 * oracle.jdbc.driver.OracleDriver connects the product to it.
 * Start: java -cp CLASSES:h2.jar standin.RepositoryServer EMGC_PROPERTIES SQL_FILE   (runs until it is killed)
 */
public class RepositoryServer {
    private final Server server;
    private final Connection keeper;

    private RepositoryServer(String host, int port, String service, String sql) throws SQLException {
        System.setProperty("h2.bindAddress", host);
        keeper = DriverManager.getConnection("jdbc:h2:mem:" + service + ";MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1",
                "STANDIN", UUID.randomUUID().toString());
        try (Statement st = keeper.createStatement()) {
            st.execute(sql);
        }
        server = Server.createTcpServer("-tcpPort", String.valueOf(port)).start();
    }

    /** Starts the database described by the connect descriptor of emgc.properties, loaded from the SQL file. */
    public static RepositoryServer start(File emgcProperties, File sqlFile) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(emgcProperties)) {
            p.load(in);
        }
        String d = p.getProperty("EM_REPOS_CONNECTDESCRIPTOR").replaceFirst("^//", "");
        int colon = d.indexOf(':'), slash = d.indexOf('/');
        return new RepositoryServer(d.substring(0, colon), Integer.parseInt(d.substring(colon + 1, slash)),
                d.substring(slash + 1), new String(Files.readAllBytes(sqlFile.toPath()), "UTF-8"));
    }

    public void stop() throws SQLException {
        server.stop();
        try (Statement st = keeper.createStatement()) {
            st.execute("SHUTDOWN");
        }
    }

    public static void main(String[] args) throws Exception {
        start(new File(args[0]), new File(args[1]));
        System.out.println("Repository stand-in running for " + args[0]);
        Thread.currentThread().join();
    }
}
