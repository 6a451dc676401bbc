package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.*;
import java.net.ServerSocket;
import java.nio.file.*;
import java.sql.*;
import java.util.*;

import org.junit.*;

import standin.AdminServer;
import standin.RepositoryServer;

/**
 * apply -analyze of the system patch src/test/resources/auto/30000031 (core sub-patch 30000032, automation: stop
 * OMS, register OMS metadata, a custom command, start OMS) against the admin server and repository stand-ins.
 */
public class ApplyAnalyzeTest {

    /** A copy of the sample OMS home with its admin server and repository stand-ins running on free ports, and the patch. */
    static class Hosts implements Closeable {
        final File home;
        final File patch;
        final int adminPort;
        final int dbPort;
        private final AdminServer admin;
        private final RepositoryServer repos;

        Hosts() throws Exception {
            home = OMSPatcherTestUtil.newHome("oms");
            // Each Hosts gets its own ports, taken from the loopback interface.
            adminPort = freePort();
            dbPort = freePort();
            File domain = new File(home, "standin/gcdomain.properties");
            File emgc = new File(home, "sysman/config/emgc.properties");
            edit(domain, "admin.listen_port=\\d+", "admin.listen_port=" + adminPort);
            edit(domain, "127.0.0.1:\\d+/", "127.0.0.1:" + dbPort + "/");
            edit(emgc, "127.0.0.1:\\d+/", "127.0.0.1:" + dbPort + "/");
            // The tests check this value is still "20" after a session ends.
            edit(new File(home, "standin/emrep.sql"), "'job_queue_processes', '0'", "'job_queue_processes', '20'");
            // Maps the instance EMGC_OMS1 to the edited emgc.properties of this copy.
            Files.write(new File(home, "sysman/config/emInstanceMapping.properties").toPath(), ("EMGC_OMS1=" + emgc.getPath() + "\n").getBytes());
            // Runs after every edit above, so the edited files are covered too.
            OMSPatcherTestUtil.giveToNonRoot(home);
            // The servers start only after the files they read have their final ports.
            admin = AdminServer.start(domain);
            repos = RepositoryServer.start(emgc, new File(home, "standin/emrep.sql"));
            File dir = OMSPatcherTestUtil.newDir();
            patch = new File(dir, "30000031");
            OMSPatcherTestUtil.copy(Paths.get(ApplyAnalyzeTest.class.getResource("/auto/30000031").toURI()), patch.toPath());
            // The parent directory is handed over, not just the patch.
            OMSPatcherTestUtil.giveToNonRoot(dir);
        }

        /** Runs apply of the patch with a property file (the SYS password unless sysPwd is null) and the options. */
        OMSPatcherTestUtil.Result apply(String sysPwd, String... options) throws Exception {
            return applyPatch(patch, sysPwd, options);
        }

        OMSPatcherTestUtil.Result applyPatch(File patch, String sysPwd, String... options) throws Exception {
            File props = new File(OMSPatcherTestUtil.newDir(), "apply.properties");
            // Sys_pwd is left out when sysPwd is null; stopsWithoutTheSysPassword depends on this.
            Files.write(props.toPath(), ("AdminServerURL=t3s://127.0.0.1:" + adminPort + "\nAdminConfigFile=weblogic\nAdminKeyFile=welcome1\n"
                    + (sysPwd == null ? "" : "Sys_pwd=" + sysPwd + "\n")).getBytes());
            // Made readable by everyone so the tool can read it when run as the non-root user.
            props.setReadable(true, false);
            // Layout: apply, patch, the options, -silent, -property_file, file. With "-analyze"
            // that is 6 slots: 1 option plus 5.
            String[] args = new String[options.length + 5];
            args[0] = "apply";
            args[1] = patch.getPath();
            System.arraycopy(options, 0, args, 2, options.length);
            args[options.length + 2] = "-silent";
            args[options.length + 3] = "-property_file";
            args[options.length + 4] = props.getPath();
            return OMSPatcherTestUtil.run(home, args);
        }

        /** The remaining steps the last session wrote (text_output/execution.txt of its log directory). */
        String steps() throws IOException {
            // If the log root does not exist, listFiles returns null and this throws.
            File[] logDirs = new File(home, "cfgtoollogs/omspatcher").listFiles((d, n) -> n.contains("_SystemPatch_30000031_"));
            // The last name in sorted order is taken as the latest session.
            Arrays.sort(logDirs);
            return new String(Files.readAllBytes(new File(logDirs[logDirs.length - 1], "text_output/execution.txt").toPath()));
        }

        String journal() throws IOException {
            File f = new File(home, "emctl_journal.txt");
            // A missing journal reads as "", meaning emctl never ran.
            return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
        }

        /** The first column of the first row of a query on the repository. */
        String query(String sql) throws SQLException {
            // H2 in Oracle mode. NON_KEYWORDS=VALUE lets the column named VALUE be queried.
            try (Connection c = DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + dbPort + "/mem:emrep;MODE=Oracle;NON_KEYWORDS=VALUE",
                    "SYSMAN", "welcome1"); ResultSet rs = c.createStatement().executeQuery(sql)) {
                // Null when the query returns no row.
                return rs.next() ? rs.getString(1) : null;
            }
        }

        public void close() throws IOException {
            try {
                admin.stop();
                repos.stop();
            } catch (Exception e) {
                throw new IOException(e);
            }
        }

        private static void edit(File f, String regex, String replacement) throws IOException {
            Files.write(f.toPath(), new String(Files.readAllBytes(f.toPath())).replaceAll(regex, replacement).getBytes());
        }

        private static int freePort() throws IOException {
            // Port 0 asks the system for any free port. The socket is closed on return, so the
            // port is only reserved while it is open.
            try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                return s.getLocalPort();
            }
        }
    }

    private Hosts hosts;

    @Before
    public void startHosts() throws Exception {
        hosts = new Hosts();
    }

    @After
    public void stopHosts() throws Exception {
        hosts.close();
    }

    @Test
    public void listsTheStepsAndChangesNothing() throws Exception {
        OMSPatcherTestUtil.Result r = hosts.apply("welcome1", "-analyze");
        assertEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Configuration Validation: Success"));
        assertTrue(r.output, r.output.contains("The following sub-patch(es) are applicable:"));
        String text = hosts.steps();
        String oh = hosts.home.getPath();
        String[] steps = {oh + "/bin/emctl stop oms", "opatch napply " + hosts.patch.getPath(),
            oh + "/bin/emctl register oms metadata -service TargetType -file " + oh + "/sysman/metadata/fix_30000032.xml -core",
            "/bin/sh " + oh + "/sysman/bin/custom_fix.sh apply", oh + "/bin/emctl start oms"};
        // Checks order: each step must be found after the position of the step before it. indexOf
        // uses the first occurrence.
        int at = -1;
        for (String step : steps) {
            assertTrue(step + " in\n" + text, text.indexOf(step) > at);
            at = text.indexOf(step);
        }
        File[] logDirs = new File(hosts.home, "cfgtoollogs/omspatcher").listFiles((d, n) -> n.contains("_SystemPatch_30000031_"));
        // Only one session ran in this test, so index 0 is its log directory.
        String html = new String(Files.readAllBytes(new File(logDirs[0], "html_output/execution.html").toPath()));
        assertTrue(html, html.contains("emctl register oms metadata -service TargetType"));
        // Hidden files are ignored; analyze must create no inventory entry.
        assertEquals(0, new File(hosts.home, "inventory/oneoffs").list((d, n) -> !n.startsWith(".")).length);
        // The metadata file is not deployed.
        assertFalse(new File(hosts.home, "sysman/metadata").exists());
        // No emctl command touching the OMS ran.
        assertFalse(hosts.journal(), hosts.journal().contains("oms"));
        assertEquals("20", hosts.query("select value from GV$PARAMETER where name = 'job_queue_processes'"));
    }

    @Test
    public void stopsWithoutTheSysPassword() throws Exception {
        OMSPatcherTestUtil.Result r = hosts.apply(null, "-analyze");
        assertNotEquals(r.toString(), 0, r.exitCode);
        // Without Sys_pwd even analyze stops, and does so before any emctl call.
        assertTrue(r.output, r.output.contains("Need to pass the sys password."));
        assertEquals("", hosts.journal());
    }
}
