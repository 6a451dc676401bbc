package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.sql.*;
import java.util.*;

import org.junit.Test;

/**
 * The steps a session leaves: a failing apply writes its resume script and blocks later sessions (ApplyFullTest runs
 * such a script); on a system with an additional OMS, an apply patches the primary and writes the steps and scripts
 * for the additional OMS host, an automation apply only writes the steps and scripts for both OMS hosts.
 */
public class MultiOMSTest {

    private static File patch(String resource) throws Exception {
        File dir = OMSPatcherTestUtil.newDir();
        File top = new File(dir, Paths.get(resource).getFileName().toString());
        OMSPatcherTestUtil.copy(Paths.get(MultiOMSTest.class.getResource(resource).toURI()), top.toPath());
        OMSPatcherTestUtil.giveToNonRoot(dir);
        return top;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void failedNApplyWritesItsScriptAndBlocksOtherSessions() throws Exception {
        File home = OMSPatcherTestUtil.newHome("oms");
        File top = patch("/apply/30000001");
        File lib = new File(home, "sysman/lib");
        lib.getParentFile().mkdirs();
        Files.write(lib.toPath(), new byte[0]);  // a file where the sub-patch needs a directory: napply fails
        OMSPatcherTestUtil.giveToNonRoot(home);
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(home, "apply", top.getPath(), "-bitonly", "-silent");
        assertNotEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Please execute below script to complete patching session"));
        assertTrue(r.output, r.output.contains("failed to apply following patch(es) \"30000002\""));
        String script = r.output.replaceAll("(?s).*complete patching session:\n\"([^\"]*)\".*", "$1");
        // The resume script runs napply of the whole system patch.
        assertTrue(read(new File(script)).contains("/OPatch/opatch napply " + top.getPath()));

        assertTrue(lib.delete());
        // Removing the obstacle does not unblock the tool; the pending session must be completed
        // first.
        r = OMSPatcherTestUtil.run(home, "apply", top.getPath(), "-bitonly", "-silent");
        assertNotEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("previous patching session is not yet completed"));
        // The refusal names the pending script and the session's log directory.
        assertTrue(r.output, r.output.contains("\"" + script + "\"") && r.output.contains("cfgtoollogs/omspatcher/30000001/omspatcher_"));
    }

    /** Adds the OMS EMGC_OMS2 on omshost2.example.com, with its agent up, to the domain and the repository. */
    private static void addSecondOMS(ApplyAnalyzeTest.Hosts hosts) throws Exception {
        File domain = new File(hosts.home, "standin/gcdomain.properties");  // read again by the admin server at each connection
        Files.write(domain.toPath(), (read(domain).replace("servers=EMGC_OMS1", "servers=EMGC_OMS1,EMGC_OMS2")
                .replace("app.emgc.targets=EMGC_OMS1", "app.emgc.targets=EMGC_OMS1,EMGC_OMS2")
                + "server.EMGC_OMS2.listen_address=omshost2.example.com\nserver.EMGC_OMS2.listen_port=7202\n").getBytes());
        // These rows make the repository know EMGC_OMS2, its host, port and agent. Availability 1
        // marks the agent as up.
        try (Connection c = DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + hosts.dbPort + "/mem:emrep;MODE=Oracle;NON_KEYWORDS=VALUE",
                "SYSMAN", "welcome1"); Statement st = c.createStatement()) {
            st.execute("INSERT INTO EM_MTM_EM_INFO VALUES ('GCDomain', 'EMGC_OMS2', 'omshost2.example.com', '1', 'pbs')");
            st.execute("INSERT INTO GC_OMS_INFO VALUES ('omshost2.example.com:7202', 'false')");
            // Both tables are created here, before the rows that go into them.
            st.execute("CREATE TABLE EM_CURRENT_AVAILABILITY (target_guid VARCHAR(32), current_status INT)");
            st.execute("CREATE TABLE MGMT_TARGET_PROPERTIES (target_guid VARCHAR(32), property_name VARCHAR(64), property_value VARCHAR(256))");
            st.execute("INSERT INTO MGMT_TARGETS VALUES ('A2', 'omshost2.example.com:3872', 'oracle_emd', 'omshost2.example.com'),"
                    + " ('O2', 'omshost2.example.com:4889_Management_Service', 'oracle_oms', 'omshost2.example.com')");
            st.execute("INSERT INTO MGMT_TARGET_PROPERTIES VALUES ('O2', 'omsName', 'EMGC_OMS2')");
            st.execute("INSERT INTO EM_CURRENT_AVAILABILITY VALUES ('A2', 1)");
        }
    }

    private static int addOMSScripts(File home) {
        // Counts the session directories that hold an addOMSPatcherScript.sh, one per session that
        // wrote steps for an additional OMS.
        return new File(home, ".omspatcher_storage/oms_session").listFiles((d, n) -> new File(d, n + "/addOMSPatcherScript.sh").isFile()).length;
    }

    @Test
    public void multiOMSApplyAndRollbackPatchPrimaryAndWriteStepsForTheAdditionalOMS() throws Exception {
        File top = patch("/apply/30000001");
        try (ApplyAnalyzeTest.Hosts hosts = new ApplyAnalyzeTest.Hosts()) {
            File home = hosts.home;
            addSecondOMS(hosts);
            OMSPatcherTestUtil.Result r = hosts.applyPatch(top, "welcome1");
            assertEquals(r.toString(), 0, r.exitCode);
            assertTrue(r.output, r.output.contains("Successfully completed Primary OMS patching."));
            assertTrue(new File(home, "inventory/oneoffs/30000002").isDirectory());
            assertTrue(new File(home, "sysman/lib/core_fix.txt").isFile());
            // The steps file path follows "Text file output:" in the output.
            String steps = read(new File(r.output.replaceAll("(?s).*Text file output: (\\S+).*", "$1")));
            // Ends with a space because more options follow on the same line.
            String apply = home + "/OMSPatcher/omspatcher apply " + top + " -oh " + home + " ";
            // The additional OMS is told to stop, apply with -bitonly as a single OMS, then start.
            assertTrue(steps, steps.matches("(?s)\n.* on the host \"omshost2.example.com\" run the following commands:\n" + home + "/bin/emctl stop oms\n"
                    + apply + ".* -bitonly OMSPatcher.TREAT_AS_SINGLE_OMS=true\n" + home + "/bin/emctl start oms\n"));
            String script = r.output.replaceAll("(?s).*on the host \"omshost2.example.com\": (\\S+).*", "$1");
            assertTrue(script, read(new File(script)).contains(apply));
            // Only this session has written a script for the additional OMS so far.
            assertEquals(1, addOMSScripts(home));

            r = RollbackTest.rollback(hosts, "rollback", "30000002,30000003");
            assertEquals(r.toString(), 0, r.exitCode);
            assertFalse(new File(home, "inventory/oneoffs/30000002").exists());
            steps = read(new File(r.output.replaceAll("(?s).*Text file output: (\\S+).*", "$1")));
            // The additional OMS gets the same rollback by sub-patch ids.
            assertTrue(steps, steps.contains("\n" + home + "/OMSPatcher/omspatcher rollback -id 30000002,30000003 -oh " + home + " "));
            // The rollback session adds a second script directory.
            assertEquals(2, addOMSScripts(home));
        }
    }

    @Test
    public void multiOMSAutomationApplyWritesStepsForBothOMSHosts() throws Exception {
        OMSPatcherTestUtil.Result r;
        File home;
        String steps;
        // The servers stop when the try block ends, so results are captured inside it and checked
        // afterwards.
        try (ApplyAnalyzeTest.Hosts hosts = new ApplyAnalyzeTest.Hosts()) {
            home = hosts.home;
            addSecondOMS(hosts);
            r = hosts.apply("welcome1");
            steps = hosts.steps();
        }
        assertEquals(r.toString(), 8, r.exitCode);  // completed with warnings: the steps remain to be run
        assertTrue(r.output, r.output.contains("additional oms will be patched along with the primary oms  : \nomshost2.example.com"));
        assertFalse(new File(home, "inventory/oneoffs/30000032").exists());  // all steps as text, none run here
        // The steps for the additional OMS also include commit -id 30000031, before the OMS is
        // started.
        assertTrue(steps, steps.matches("(?s)\n.* on the host \"127.0.0.1\" run .*/OPatch/opatch napply .*/bin/emctl start oms\n"
                + "\n.* on the host \"omshost2.example.com\" run the following commands:\n" + home + "/bin/emctl stop oms\n"
                + home + "/OMSPatcher/omspatcher apply .* -bitonly OMSPatcher.TREAT_AS_SINGLE_OMS=true\n"
                + home + "/OMSPatcher/omspatcher commit -id 30000031\n" + home + "/bin/emctl start oms\n"));
        String script = r.output.replaceAll("(?s).*on the host \"omshost2.example.com\": (\\S+).*", "$1");
        assertTrue(script, read(new File(script)).contains("/OMSPatcher/omspatcher commit -id 30000031\n"));
        // The primary host's script is written in the same directory and named 01_<host>.sh.
        assertTrue(r.output.contains("on the host \"127.0.0.1\": " + new File(script).getParent() + "/01_127.0.0.1.sh"));
        assertEquals(1, addOMSScripts(home));
    }
}
