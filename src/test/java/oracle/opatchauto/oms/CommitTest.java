package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * omspatcher commit -id: marks the automation of a system patch's installed sub-patches as done.
 */
public class CommitTest {

    static String entry(File home, String id) throws Exception {
        return new String(Files.readAllBytes(new File(home, "inventory/oneoffs/" + id + "/etc/config/inventory.xml").toPath()));
    }

    @Test
    public void commitMarksSubPatchesAutoDone() throws Exception {
        // The fixture holds system patches 30000001 (sub-patches 30000002, 30000003) and 30000011
        // (30000012).
        File home = LsPatchesTest.homeWithPatches();
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(home, "commit", "-id", "30000001");
        assertEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.toString(), r.output.contains("Committing auto System patch \"30000001\" to the inventory..."));
        assertTrue(entry(home, "30000002").contains("<autoDone>true</autoDone>"));
        assertTrue(entry(home, "30000003").contains("<autoDone>true</autoDone>"));
        // 30000012 belongs to 30000011, so committing 30000001 leaves it untouched.
        assertFalse(entry(home, "30000012").contains("autoDone"));
    }

    @Test
    public void unknownIdIsRefused() throws Exception {
        // An id with no installed sub-patches is refused.
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(LsPatchesTest.homeWithPatches(), "commit", "-id", "39999999");
        assertNotEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.toString(), r.output.contains("could not find any valid sub-patches to commit"));
    }
}
