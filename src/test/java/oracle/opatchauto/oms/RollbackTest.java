package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;
import java.util.Collections;

import org.junit.Test;

/**
 * rollback -id after an apply: bit-only of system patch 30000001 (src/test/resources/apply), full of 30000031
 * (src/test/resources/auto, with the stand-ins of ApplyAnalyzeTest).
 */
public class RollbackTest {

    @Test
    public void bitonlyRollbackRestoresTheHome() throws Exception {
        File home = OMSPatcherTestUtil.newHome("oms");
        File core = new File(home, "sysman/lib/core_fix.txt");
        core.getParentFile().mkdirs();
        Files.write(core.toPath(), "original\n".getBytes());
        OMSPatcherTestUtil.giveToNonRoot(home);
        File dir = OMSPatcherTestUtil.newDir();
        OMSPatcherTestUtil.copy(Paths.get(RollbackTest.class.getResource("/apply/30000001").toURI()), new File(dir, "30000001").toPath());
        OMSPatcherTestUtil.giveToNonRoot(dir);
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(home, "apply", new File(dir, "30000001").getPath(), "-bitonly", "-silent");
        assertEquals(r.toString(), 0, r.exitCode);
        assertNotEquals("original\n", new String(Files.readAllBytes(core.toPath())));

        r = OMSPatcherTestUtil.run(home, "rollback", "-id", "30000002,30000003", "-bitonly", "-silent");
        assertEquals(r.toString(), 8, r.exitCode);  // OUI-67008: the bitonly warning OUI-68056
        assertTrue(r.output, r.output.contains("Binaries of the following sub-patch(es) have been successfully rolled back"));
        assertTrue(r.output, r.output.contains("30000002,30000003"));
        assertEquals("original\n", new String(Files.readAllBytes(core.toPath())));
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
            // the custom command of the rollback runs before the binaries (its script among them) go
            Files.write(new File(hosts.patch, "automation/rollback_automation.xml").toPath(), ("<automation><pre_patch_application>"
                    + "<oms_lifecycle_action type=\"stop\"/><command_action><command><source>/bin/sh</source>"
                    + "<parameter>%ORACLE_HOME%/sysman/bin/custom_fix.sh</parameter><parameter>rollback</parameter></command></command_action>"
                    + "</pre_patch_application><post_patch_application><oms_lifecycle_action type=\"start\"/></post_patch_application></automation>").getBytes());
            OMSPatcherTestUtil.Result r = hosts.apply("welcome1");
            assertEquals(r.toString(), 0, r.exitCode);
            Files.delete(new File(hosts.home, "emctl_journal.txt").toPath());
            File props = new File(OMSPatcherTestUtil.newDir(), "rollback.properties");
            Files.write(props.toPath(), ("AdminServerURL=t3s://127.0.0.1:" + hosts.adminPort
                    + "\nAdminConfigFile=weblogic\nAdminKeyFile=welcome1\nSys_pwd=welcome1\n").getBytes());
            props.setReadable(true, false);
            r = OMSPatcherTestUtil.run(hosts.home, Collections.singletonMap("OMSPatcher.RUNNING_DIR", new File(hosts.home, "OMSPatcher").getPath()),
                    null, "rollback", "-id", "30000032", "-sysman_pwd", "welcome1", "-silent", "-property_file", props.getPath());
            assertEquals(r.toString(), 0, r.exitCode);
            assertTrue(r.output, r.output.contains("Binaries of the following sub-patch(es) have been successfully rolled back"));
            assertEquals("stop oms\ncustom_fix rollback\nstart oms\n", hosts.journal());
            assertFalse(new File(hosts.home, "inventory/oneoffs/30000032").exists());
            assertFalse(new File(hosts.home, "sysman/bin/custom_fix.sh").exists());
        }
    }
}
