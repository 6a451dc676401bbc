package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.*;
import java.net.ServerSocket;
import java.nio.file.*;

import org.junit.*;

import standin.AdminServer;
import standin.RepositoryServer;

/** saveConfigurationSnapshot against the admin server and repository stand-ins, started here on free loopback ports. */
public class SaveConfigSnapshotTest {
    private File home;
    private AdminServer admin;
    private RepositoryServer repos;
    private int adminPort;
    private int dbPort;

    @Before
    public void startHosts() throws Exception {
        home = OMSPatcherTestUtil.newHome("oms");
        adminPort = freePort();
        dbPort = freePort();
        File domain = new File(home, "standin/gcdomain.properties");
        File emgc = new File(home, "sysman/config/emgc.properties");
        edit(domain, "admin.listen_port=\\d+", "admin.listen_port=" + adminPort);
        edit(domain, "127.0.0.1:\\d+/", "127.0.0.1:" + dbPort + "/");
        edit(emgc, "127.0.0.1:\\d+/", "127.0.0.1:" + dbPort + "/");
        Files.write(new File(home, "sysman/config/emInstanceMapping.properties").toPath(),
                ("EMGC_OMS1=" + emgc.getPath() + "\n").getBytes());
        admin = AdminServer.start(domain);
        repos = RepositoryServer.start(emgc, new File(home, "standin/emrep.sql"));
    }

    @After
    public void stopHosts() throws Exception {
        admin.stop();
        repos.stop();
    }

    @Test
    public void savesSnapshot() throws Exception {
        OMSPatcherTestUtil.Result r = snapshot("welcome1");
        assertEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Primary OMS instance(s):\n\n127.0.0.1"));
        assertTrue(r.output, r.output.contains("//127.0.0.1:" + dbPort + "/emrep"));
        assertTrue(r.output, r.output.contains("oracle.sysman.top.oms : " + home.getPath()));
        assertTrue(r.output, r.output.contains("oracle.sysman.db.oms.plugin : " + home.getPath()));
        File[] saved = saved();
        assertEquals(1, saved.length);
        String xml = new String(Files.readAllBytes(saved[0].toPath()));
        assertTrue(xml, xml.contains("EMGC_OMS1") && xml.contains("7202") && xml.contains("oracle.sysman.db.oms.plugin"));
    }

    @Test
    public void refusesWrongAdminPassword() throws Exception {
        OMSPatcherTestUtil.Result r = snapshot("wrong");
        assertNotEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Weblogic admin server credentials (username, password) may not be right"));
        assertEquals(0, saved().length);
    }

    private OMSPatcherTestUtil.Result snapshot(String password) throws Exception {
        File props = new File(OMSPatcherTestUtil.newDir(), "wls.properties");
        Files.write(props.toPath(), ("AdminServerURL=t3s://127.0.0.1:" + adminPort + "\nAdminConfigFile=weblogic\nAdminKeyFile="
                + password + "\n").getBytes());
        props.setReadable(true, false);
        return OMSPatcherTestUtil.run(home, "saveConfigurationSnapshot", "-silent", "-property_file", props.getPath());
    }

    private File[] saved() {
        File[] files = new File(home, ".omspatcher_storage").listFiles((d, n) -> n.startsWith("oms_configuration_snapshot_"));
        return files == null ? new File[0] : files;
    }

    private static void edit(File f, String regex, String replacement) throws IOException {
        String s = new String(Files.readAllBytes(f.toPath()));
        Files.write(f.toPath(), s.replaceAll(regex, replacement).getBytes());
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }
}
