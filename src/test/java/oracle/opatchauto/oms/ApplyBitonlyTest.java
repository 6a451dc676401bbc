package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;

import org.junit.Test;

/**
 * apply -bitonly and checkApplicable -ph on the system patches of src/test/resources/apply: 30000001 (OMS: core
 * sub-patch 30000002, plug-in sub-patch 30000003, sub-patch 30000004 for a plug-in version not installed) and
 * 30000011 (agent: core sub-patch 30000012).
 */
public class ApplyBitonlyTest {

    private static File patch(String id) throws Exception {
        File dir = OMSPatcherTestUtil.newDir();
        File top = new File(dir, id);
        OMSPatcherTestUtil.copy(Paths.get(ApplyBitonlyTest.class.getResource("/apply/" + id).toURI()), top.toPath());
        // The parent directory is handed to the non-root user, not just the patch.
        OMSPatcherTestUtil.giveToNonRoot(dir);
        return top;
    }

    private static String journal(File home) throws Exception {
        File f = new File(home, "emctl_journal.txt");
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
    }

    @Test
    public void appliesSubPatchesOnceAndSkipsTheNotApplicable() throws Exception {
        File home = OMSPatcherTestUtil.newHome("oms");
        File top = patch("30000001");
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(home, "apply", top.getPath(), "-bitonly", "-silent");
        assertEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Binaries of the following sub-patch(es) have been applied successfully"));
        // 30000004 is left out because its plug-in version, 13.4.1.0.0, is not installed.
        assertTrue(r.output, r.output.contains("30000002,30000003"));
        assertTrue(r.output, r.output.contains("not needed by any component installed in the OMS system:\n30000004"));
        assertTrue(new File(home, "sysman/lib/core_fix.txt").isFile());
        assertTrue(new File(home, "plugins/oracle.sysman.db.oms.plugin_13.5.1.0.0/lib/db_fix.txt").isFile());
        // The directory of the plug-in that is not installed must not be created.
        assertFalse(new File(home, "plugins/oracle.sysman.db.oms.plugin_13.4.1.0.0").exists());
        // With -bitonly only the agent is stopped and started, never the OMS.
        assertEquals("stop agent\nstart agent\n", journal(home));

        r = OMSPatcherTestUtil.run(home, "lspatches");
        // Each sub-patch is listed next to its system patch.
        assertTrue(r.output, r.output.matches("(?s).*30000001\\s+30000002.*") && r.output.matches("(?s).*30000001\\s+30000003.*"));

        r = OMSPatcherTestUtil.run(home, "apply", top.getPath(), "-bitonly", "-silent");
        assertEquals(r.toString(), 8, r.exitCode);  // OUI-67008: session completed with warnings
        // The second run applies nothing.
        assertTrue(r.output, r.output.contains("Sub-patch \"30000002\" skipped as it is already been applied"));
        assertTrue(r.output, r.output.contains("finds that no sub-patch(es) can be applied to the OMS system"));
        // The journal is unchanged, so the second run did not restart the agent.
        assertEquals("stop agent\nstart agent\n", journal(home));
    }

    @Test
    public void checkApplicableReportsAndLeavesTheHomeUnchanged() throws Exception {
        File home = OMSPatcherTestUtil.newHome("oms");
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(home, "checkApplicable", "-ph", patch("30000001").getPath());
        assertEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Prerequisites analysis summary:"));
        assertTrue(r.output, r.output.contains("The following sub-patch(es) are applicable:"));
        assertTrue(r.output, r.output.contains("30000002,30000003"));
        assertEquals(2, new File(home, "inventory/patches").list().length + new File(home, "inventory/oneoffs").list().length);
        // No binaries were laid down and no emctl command ran.
        assertFalse(new File(home, "sysman/lib").exists());
        assertEquals("", journal(home));
    }

    @Test
    public void refusesWhatIsNotAnApplicableSystemPatch() throws Exception {
        File home = OMSPatcherTestUtil.newHome("oms");
        File top = patch("30000001");
        // A sub-patch directory given on its own is refused.
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(home, "apply", new File(top, "30000002").getPath(), "-bitonly", "-silent");
        assertNotEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("OMSPatcher supports only System patch"));

        // A minimum tool version above the current one makes the version check refuse the patch
        // before any binaries are applied.
        Files.write(new File(top, "bundle.xml").toPath(),
                "<system_patch_bundle_xml id=\"30000001\" min_patching_tool_ver=\"99.0.0.0.0\"/>".getBytes());
        r = OMSPatcherTestUtil.run(home, "apply", top.getPath(), "-bitonly", "-silent");
        assertNotEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Minimum Required Version of OMSPatcher to apply the patch is 99.0.0.0.0"));
        assertFalse(new File(home, "sysman/lib").exists());
    }

    @Test
    public void appliesAnAgentSystemPatch() throws Exception {
        File home = OMSPatcherTestUtil.newHome("agent");
        // -agent switches to patching an agent home.
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(home, "apply", patch("30000011").getPath(), "-bitonly", "-silent", "-agent");
        assertEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Binaries of the following sub-patch(es) have been applied successfully"));
        assertTrue(new File(home, "sysman/lib/agent_fix.txt").isFile());
        // In an agent home the inventory entry is a file under inventory/patches, not a directory
        // under oneoffs.
        assertTrue(new File(home, "inventory/patches/30000012").isFile());
        assertEquals("stop agent\nstart agent\n", journal(home));
    }
}
