package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.*;

/**
 * apply of the system patch src/test/resources/auto/30000031 on a single OMS (see ApplyAnalyzeTest): binaries,
 * metadata and the automation steps; when the register step fails the binaries and metadata stay, and the session's
 * resume script completes it.
 */
public class ApplyFullTest {
    private ApplyAnalyzeTest.Hosts hosts;

    @Before
    public void startHosts() throws Exception {
        hosts = new ApplyAnalyzeTest.Hosts();
    }

    @After
    public void stopHosts() throws Exception {
        hosts.close();
    }

    @Test
    public void patchesAndDeploys() throws Exception {
        OMSPatcherTestUtil.Result r = hosts.apply("welcome1");
        assertEquals(r.toString(), 0, r.exitCode);
        String oh = hosts.home.getPath();
        // Exact order: the agent is stopped first and started last, with the OMS steps in between.
        assertEquals("stop agent\nstop oms\nregister oms metadata -service TargetType -file " + oh + "/sysman/metadata/fix_30000032.xml -core\n"
                + "custom_fix apply\nstart oms\nstart agent\n", hosts.journal());
        assertTrue(r.output, r.output.contains("Binaries of the following sub-patch(es) have been applied successfully"));
        assertTrue(r.output, r.output.contains("MRS TargetType (core)"));
        String inventory = new String(Files.readAllBytes(new File(hosts.home, "inventory/oneoffs/30000032/etc/config/inventory.xml").toPath()));
        // The installed copy records its system patch and autoDone, which OPatchOMSPatch reads
        // back.
        assertTrue(inventory, inventory.contains("<esyspatch_id>30000031</esyspatch_id>") && inventory.contains("<autoDone>true</autoDone>"));
        // Exactly one storage entry exists for the sub-patch.
        assertTrue(new File(hosts.home, ".omspatcher_storage").list((d, n) -> n.startsWith("30000032")).length == 1);
        r = OMSPatcherTestUtil.run(hosts.home, "lspatches");
        assertTrue(r.output, r.output.matches("(?s).*30000031\\s+30000032.*"));
        assertEquals("20", hosts.query("select value from GV$PARAMETER where name = 'job_queue_processes'"));
    }

    @Test
    public void keepsTheBinariesWhenRegisterFailsThenItsScriptCompletesTheSession() throws Exception {
        File fail = new File(hosts.home, "emctl_fail");
        // Per the test's name, listing "register" here makes the register step fail.
        Files.write(fail.toPath(), "register\n".getBytes());
        OMSPatcherTestUtil.Result r = hosts.apply("welcome1", "-invPtrLoc", hosts.home + "/oraInst.loc");
        assertNotEquals(r.toString(), 0, r.exitCode);
        // After the failure the binaries are kept, not restored.
        assertFalse(r.output, r.output.contains("restored the binaries"));
        assertTrue(hosts.steps(), hosts.steps().contains("emctl register oms metadata") && hosts.steps().contains("emctl start oms"));
        String inventory = new String(Files.readAllBytes(new File(hosts.home, "inventory/oneoffs/30000032/etc/config/inventory.xml").toPath()));
        assertTrue(inventory, inventory.contains("<esyspatch_id>30000031</esyspatch_id>"));
        assertTrue(new File(hosts.home, "sysman/bin/custom_fix.sh").exists());
        // The session stopped before the OMS was started again.
        assertFalse(hosts.journal(), hosts.journal().contains("start oms"));

        assertTrue(fail.delete());
        // Takes the quoted path printed after "complete patching session:".
        String script = r.output.replaceAll("(?s).*complete patching session:\n\"([^\"]*)\".*", "$1");
        // The binaries stayed in place, so the resume script does not run napply again.
        assertFalse(script, new String(Files.readAllBytes(new File(script).toPath())).contains("opatch napply"));
        // The script runs as the non-root user, with two password lines fed on stdin.
        r = OMSPatcherTestUtil.exec(OMSPatcherTestUtil.asNonRoot(script), Collections.<String, String>emptyMap(), "welcome1\nwelcome1\n");
        assertEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.endsWith("OMSPatcher session completed.\n"));
        // The resume script runs the remaining steps, from register through start oms.
        assertTrue(hosts.journal(), hosts.journal().endsWith("register oms metadata -service TargetType -file " + hosts.home
                + "/sysman/metadata/fix_30000032.xml -core\ncustom_fix apply\nstart oms\n"));
        assertEquals("20", hosts.query("select value from GV$PARAMETER where name = 'job_queue_processes'"));
        r = OMSPatcherTestUtil.run(hosts.home, "lspatches");
        assertTrue(r.output, r.output.matches("(?s).*30000031\\s+30000032.*"));
        r = hosts.apply("welcome1");
        // Once the script has completed the session, a new apply is no longer blocked.
        assertFalse(r.output, r.output.contains("previous patching session is not yet completed"));
    }

    @Test
    public void runsACustomCommandWhoseProgramIsOnTheSearchPath() throws Exception {
        File xml = new File(hosts.patch, "automation/apply_automation.xml");
        // With a bare "sh" as the source, the program must be found on the search path.
        Files.write(xml.toPath(), new String(Files.readAllBytes(xml.toPath())).replace("<source>/bin/sh</source>", "<source>sh</source>").getBytes());
        OMSPatcherTestUtil.Result r = hosts.apply("welcome1");
        assertEquals(r.toString(), 0, r.exitCode);
        assertTrue(hosts.journal(), hosts.journal().contains("custom_fix apply\nstart oms\n"));
    }
}
