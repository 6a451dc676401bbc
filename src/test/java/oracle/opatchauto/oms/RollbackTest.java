package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;

import org.junit.Test;

/**
 * rollback -id after an apply: bit-only of system patch 30000001 (src/test/resources/apply), full of 30000031
 * (src/test/resources/auto, with the stand-ins of ApplyAnalyzeTest).
 */
public class RollbackTest {

    @Test
    public void bitonlyRollbackRestoresTheHome() throws Exception {
        // core_fix.txt is a home file the bit-only apply changes; its content is compared again
        // after the rollback.
        File home = OMSPatcherTestUtil.newHome("oms");
        File core = new File(home, "sysman/lib/core_fix.txt");
        core.getParentFile().mkdirs();
        Files.write(core.toPath(), "original\n".getBytes());
        // Called again because the test user created core_fix.txt after newHome had already handed
        // over the home.
        OMSPatcherTestUtil.giveToNonRoot(home);
        File dir = OMSPatcherTestUtil.newDir();
        // The fixture is copied out of the test resources and then handed to the non-root user,
        // who applies it from there.
        OMSPatcherTestUtil.copy(Paths.get(RollbackTest.class.getResource("/apply/30000001").toURI()), new File(dir, "30000001").toPath());
        OMSPatcherTestUtil.giveToNonRoot(dir);
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(home, "apply", new File(dir, "30000001").getPath(), "-bitonly", "-silent");
        assertEquals(r.toString(), 0, r.exitCode);
        assertNotEquals("original\n", new String(Files.readAllBytes(core.toPath())));

        // The rollback names the sub-patch ids as a comma-separated list, not the system patch id
        // 30000001.
        r = OMSPatcherTestUtil.run(home, "rollback", "-id", "30000002,30000003", "-bitonly", "-silent");
        assertEquals(r.toString(), 8, r.exitCode);  // OUI-67008: the bitonly warning OUI-68056
        assertTrue(r.output, r.output.contains("Binaries of the following sub-patch(es) have been successfully rolled back"));
        assertTrue(r.output, r.output.contains("30000002,30000003"));
        assertEquals("original\n", new String(Files.readAllBytes(core.toPath())));
        // The plug-in file added by the apply must also be gone after the rollback.
        assertFalse(new File(home, "plugins/oracle.sysman.db.oms.plugin_13.5.1.0.0/lib/db_fix.txt").exists());
        r = OMSPatcherTestUtil.run(home, "lspatches");
        assertFalse(r.output, r.output.contains("30000002") || r.output.contains("30000003"));
    }

    @Test
    public void notInstalledIdIsRefused() throws Exception {
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(OMSPatcherTestUtil.newHome("oms"), "rollback", "-id", "39999999", "-bitonly", "-silent");
        assertNotEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Patch \"39999999\" is skipped as it is not found in any of the System patch bundles."));
        assertTrue(r.output, r.output.contains("none of the input sub-patches are installed"));
    }

    @Test
    public void fullRollbackRunsTheRollbackAutomation() throws Exception {
        try (ApplyAnalyzeTest.Hosts hosts = new ApplyAnalyzeTest.Hosts()) {
            OMSPatcherTestUtil.Result r = hosts.apply("welcome1");
            assertEquals(r.toString(), 0, r.exitCode);
            // Deleting the journal after the apply leaves journal() showing only what later
            // commands run; checkApplicable must run nothing.
            Files.delete(new File(hosts.home, "emctl_journal.txt").toPath());
            r = rollback(hosts, "checkApplicable", "30000032");
            assertEquals(r.toString(), 0, r.exitCode);
            assertTrue(r.output, r.output.contains("The following sub-patch(es) are rollbackable:"));
            assertEquals("", hosts.journal());
            assertTrue(new File(hosts.home, "inventory/oneoffs/30000032").exists());
            r = rollback(hosts, "rollback", "30000032");
            assertEquals(r.toString(), 0, r.exitCode);
            assertTrue(r.output, r.output.contains("Binaries of the following sub-patch(es) have been successfully rolled back"));
            // The automation must stop the OMS, run the custom rollback step, then start the OMS,
            // in this order.
            assertEquals("stop oms\ncustom_fix rollback\nstart oms\n", hosts.journal());
            assertFalse(new File(hosts.home, "inventory/oneoffs/30000032").exists());
            assertFalse(new File(hosts.home, "sysman/bin/custom_fix.sh").exists());
            assertEquals("20", hosts.query("select value from GV$PARAMETER where name = 'job_queue_processes'"));
        }
    }

    @Test
    public void refusesAutomatedRollbackOfABitonlyApply() throws Exception {
        try (ApplyAnalyzeTest.Hosts hosts = new ApplyAnalyzeTest.Hosts()) {
            // Gives 30000032 deployment metadata, so the bit-only apply ends with warning exit 8
            // and a later rollback of it is refused.
            Files.write(new File(hosts.patch, "30000032/etc/config/artifact_apply.xml").toPath(), "<artifacts/>".getBytes());
            OMSPatcherTestUtil.Result r = hosts.apply(null, "-bitonly");
            assertEquals(r.toString(), 8, r.exitCode);  // OUI-67008: bitonly warning for a patch with deployment metadata
            r = rollback(hosts, "rollback", "30000032");
            assertNotEquals(r.toString(), 0, r.exitCode);
            assertTrue(r.output, r.output.contains("this patch was applied with 'opatch apply' command"));
            assertTrue(new File(hosts.home, "inventory/oneoffs/30000032").exists());
            // Only after the commit of 30000031 is the same rollback of 30000032 accepted.
            r = OMSPatcherTestUtil.run(hosts.home, "commit", "-id", "30000031");
            assertEquals(r.toString(), 0, r.exitCode);
            r = rollback(hosts, "rollback", "30000032");
            assertEquals(r.toString(), 0, r.exitCode);
        }
    }

    @Test
    public void rollbackWithTheAutomationIgnoredRunsNoStep() throws Exception {
        try (ApplyAnalyzeTest.Hosts hosts = new ApplyAnalyzeTest.Hosts()) {
            OMSPatcherTestUtil.Result r = hosts.apply("welcome1");
            assertEquals(r.toString(), 0, r.exitCode);
            Files.delete(new File(hosts.home, "emctl_journal.txt").toPath());
            File props = new File(OMSPatcherTestUtil.newDir(), "rollback.properties");
            // This property file has no Sysman_pwd; -sysman_pwd supplies it.
            Files.write(props.toPath(), ("AdminServerURL=t3s://127.0.0.1:" + hosts.adminPort + "\nAdminConfigFile=weblogic\nAdminKeyFile=welcome1\nSys_pwd=welcome1\n").getBytes());
            props.setReadable(true, false);
            // The trailing name=value property skips the automation: the sub-patch leaves the
            // inventory, but no step writes to the journal.
            r = OMSPatcherTestUtil.run(hosts.home, "rollback", "-id", "30000032", "-sysman_pwd", "welcome1", "-silent",
                    "-property_file", props.getPath(), "OMSPatcher.IGNORE_AUTOMATION=true");
            assertEquals(r.toString(), 0, r.exitCode);
            assertFalse(new File(hosts.home, "inventory/oneoffs/30000032").exists());
            assertEquals("", hosts.journal());
            assertEquals("20", hosts.query("select value from GV$PARAMETER where name = 'job_queue_processes'"));
        }
    }

    /* rollback or checkApplicable -id with the stand-ins (-sysman_pwd: the rollback session does not take the repository password from the driver). */
    static OMSPatcherTestUtil.Result rollback(ApplyAnalyzeTest.Hosts hosts, String command, String ids) throws Exception {
        // A new, world-readable file on every call, because the launcher runs as the non-root
        // user.
        File props = new File(OMSPatcherTestUtil.newDir(), "rollback.properties");
        Files.write(props.toPath(), ("AdminServerURL=t3s://127.0.0.1:" + hosts.adminPort
                + "\nAdminConfigFile=weblogic\nAdminKeyFile=welcome1\nSys_pwd=welcome1\n").getBytes());
        props.setReadable(true, false);
        return OMSPatcherTestUtil.run(hosts.home, command, "-id", ids, "-sysman_pwd", "welcome1", "-silent", "-property_file", props.getPath());
    }
}
