package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.junit.*;

/** saveConfigurationSnapshot against the admin server and repository stand-ins, started on free loopback ports (ApplyAnalyzeTest.Hosts). */
public class SaveConfigSnapshotTest {
    private ApplyAnalyzeTest.Hosts hosts;
    private File home;

    @Before
    public void startHosts() throws Exception {
        hosts = new ApplyAnalyzeTest.Hosts();
        home = hosts.home;
    }

    @After
    public void stopHosts() throws Exception {
        hosts.close();
    }

    @Test
    public void savesSnapshot() throws Exception {
        OMSPatcherTestUtil.Result r = snapshot("welcome1");
        assertEquals(r.toString(), 0, r.exitCode);
        // The blank line between the heading and the host is part of the expected layout.
        assertTrue(r.output, r.output.contains("Primary OMS instance(s):\n\n127.0.0.1"));
        assertTrue(r.output, r.output.contains("//127.0.0.1:" + hosts.dbPort + "/emrep"));
        assertTrue(r.output, r.output.contains("oracle.sysman.top.oms : " + home.getPath()));
        assertTrue(r.output, r.output.contains("oracle.sysman.db.oms.plugin : " + home.getPath()));
        File[] saved = saved();
        // One run must save exactly one snapshot file.
        assertEquals(1, saved.length);
        String xml = new String(Files.readAllBytes(saved[0].toPath()));
        assertTrue(xml, xml.contains("EMGC_OMS1") && xml.contains("7202") && xml.contains("oracle.sysman.db.oms.plugin"));
    }

    @Test
    public void refusesWrongAdminPassword() throws Exception {
        OMSPatcherTestUtil.Result r = snapshot("wrong");
        assertNotEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Weblogic admin server credentials (username, password) may not be right"));
        // A refused login must leave no snapshot file behind.
        assertEquals(0, saved().length);
    }

    private OMSPatcherTestUtil.Result snapshot(String password) throws Exception {
        File props = new File(OMSPatcherTestUtil.newDir(), "wls.properties");
        Files.write(props.toPath(), ("AdminServerURL=t3s://127.0.0.1:" + hosts.adminPort + "\nAdminConfigFile=weblogic\nAdminKeyFile="
                + password + "\n").getBytes());
        props.setReadable(true, false);
        return OMSPatcherTestUtil.run(home, "saveConfigurationSnapshot", "-silent", "-property_file", props.getPath());
    }

    private File[] saved() {
        File[] files = new File(home, ".omspatcher_storage").listFiles((d, n) -> n.startsWith("oms_configuration_snapshot_"));
        // listFiles gives null when .omspatcher_storage does not exist; that counts as no
        // snapshot.
        return files == null ? new File[0] : files;
    }
}
