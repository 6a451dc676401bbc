package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;

import org.junit.Test;

/**
 * rollback -id of the sub-patches of system patch 30000001 (src/test/resources/apply) after an apply.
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
}
