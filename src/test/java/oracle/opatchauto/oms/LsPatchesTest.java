package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * omspatcher lspatches: the system patches installed in the OMS home (inventory from a fixture), and an empty home.
 */
public class LsPatchesTest {

    static final String CORE = "oracle.sysman.top.oms/13.5.0.0.0";

    /** A sample home with two system patches (core and plug-in sub-patches) and a one-off installed. */
    static File homeWithPatches() throws Exception {
        File home = OMSPatcherTestUtil.newHome("oms");
        OMSPatcherTestUtil.copy(Paths.get("src", "test", "resources", "inventory-two-system-patches"), new File(home, "inventory").toPath());
        OMSPatcherTestUtil.giveToNonRoot(home);
        return home;
    }

    static String row(String component, String type, String systemPatch, String patch, String description) {
        // Columns padded to 50, 20, 20 and 20 characters. The description is not padded.
        return String.format("%-50s%-20s%-20s%-20s%s", component, type, systemPatch, patch, description);
    }

    @Test
    public void listsSystemPatchesPerComponent() throws Exception {
        File home = homeWithPatches();
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(home, "lspatches");
        assertEquals(r.toString(), 0, r.exitCode);
        // The plug-in row comes first, then a blank line. Later rows of a component leave the
        // component and type blank. A one-off with no system patch shows N/A.
        String expected = row("oracle.sysman.db.oms.plugin/13.5.1.0.0", "Plugin", "30000001", "30000003", "DB plug-in fix") + "\n\n"
                + row(CORE, "Core", "30000001", "30000002", "OMS core fix") + "\n"
                + row("", "", "30000011", "30000012", "OMS core fix 2") + "\n"
                + row("", "", "N/A", "30000021", "OMS one-off") + "\n";
        assertTrue(r.toString(), r.output.contains(expected));
        assertTrue(r.toString(), r.output.contains("NOTE: N/A indicates that the subpatch"));
        // The output points to the opatch lsinventory command for this home.
        assertTrue(r.toString(), r.output.contains(home.getPath() + "/OPatch/opatch lsinventory -details"));
    }

    @Test
    public void emptyHomeHasNoPatches() throws Exception {
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(OMSPatcherTestUtil.newHome("oms"), "lspatches");
        assertEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.toString(), r.output.contains("There are no patches installed in the OMS system."));
    }
}
