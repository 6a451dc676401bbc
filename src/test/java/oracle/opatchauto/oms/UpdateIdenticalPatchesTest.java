package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/**
 * omspatcher updateidenticalpatches: seeds a system patch id into an installed one-off sub-patch.
 */
public class UpdateIdenticalPatchesTest {

    @Test
    public void seedsSystemPatchIdOnce() throws Exception {
        File home = LsPatchesTest.homeWithPatches();
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(home, "updateidenticalpatches", "-id", "30000021", "-system_patch_id", "30000011");
        assertEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.toString(), r.output.contains("seed System Patch ID \"30000011\" in the inventory of patch(es) \"30000021\""));
        // The inventory entry after the first seeding, compared with the entry after the second.
        String seeded = CommitTest.entry(home, "30000021");

        r = OMSPatcherTestUtil.run(home, "lspatches");
        assertTrue(r.toString(), r.output.contains(LsPatchesTest.row("", "", "30000011", "30000021", "OMS one-off")));
        // No row may still show N/A as the system patch of 30000021.
        assertFalse(r.toString(), r.output.contains("N/A                 30000021"));

        // Seeding the same ids again still exits with 0 and leaves the entry unchanged.
        r = OMSPatcherTestUtil.run(home, "updateidenticalpatches", "-id", "30000021", "-system_patch_id", "30000011");
        assertEquals(r.toString(), 0, r.exitCode);
        assertEquals(seeded, CommitTest.entry(home, "30000021"));
    }
}
