package oracle.opatchauto.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Assume;
import org.junit.Test;

/**
 * The start of OMSPatcher: version, help, command-line errors, bad homes and
 * the refusal of root.
 */
public class StartTest {

    /**
     * Checks the exit code, then that each text occurs somewhere in the output.
     */
    private static void check(OMSPatcherTestUtil.Result r, int exitCode, String... texts) {
        assertEquals(r.toString(), exitCode, r.exitCode);
        for (String t : texts) {
            assertTrue("no \"" + t + "\" in:\n" + r, r.output.contains(t));
        }
    }

    @Test
    public void version() throws Exception {
        File home = OMSPatcherTestUtil.newHome("oms");
        check(OMSPatcherTestUtil.run(home, "version"), 0,
              "OMSPatcher Version: 13.9.5.", "OPlan Version: ", "OsysModel build: ");
        // The JVM itself reads JAVA_TOOL_OPTIONS, so the debug property reaches the java process
        // the launcher starts; version then prints its release details.
        check(OMSPatcherTestUtil.run(home, Collections.singletonMap("JAVA_TOOL_OPTIONS", "-DOMSPatcher.DEBUG=true"), null, "version"), 0,
              "Core OPatch Version: 13.9.4.2.5", "OPatch Release Date: ", "OMS Patcher Release Date: ");
        // -agent switches the tool's name to AgentPatcher, in version and in help.
        check(OMSPatcherTestUtil.run(home, "version", "-agent"), 0, "AgentPatcher Version: 13.9.5.");
    }

    @Test
    public void help() throws Exception {
        File home = OMSPatcherTestUtil.newHome("oms");
        check(OMSPatcherTestUtil.run(home, "-help"), 0, "Usage: omspatcher [ -help ] [ command ]");
        check(OMSPatcherTestUtil.run(home, "apply", "-help"), 0, "Usage: omspatcher apply");
        check(OMSPatcherTestUtil.run(home, "rollback", "-help", "-agent"), 0, "Usage: agentpatcher rollback -id");
        check(OMSPatcherTestUtil.run(home, "checkApplicable", "-help"), 0, "Usage: omspatcher checkApplicable");
    }

    @Test
    public void commandLineErrors() throws Exception {
        File home = OMSPatcherTestUtil.newHome("oms");
        // Command-line errors exit with 14; an invalid patch location exits with 135.
        check(OMSPatcherTestUtil.run(home, "foo"), 14, "Wrong session type");
        check(OMSPatcherTestUtil.run(home, "nzdt"), 14, "does not support given command");
        check(OMSPatcherTestUtil.run(home, "commit", "-foo"), 14, "Unrecognized Command or Option");
        check(OMSPatcherTestUtil.run(home, "rollback"), 14, "Please provide valid Patch ID for rollback");
        check(OMSPatcherTestUtil.run(home, "apply", "/nonexistent/patch"), 135,
              "OMSPatcher finds that patch location is not valid.");
    }

    @Test
    public void failedParseEndsTheSession() throws Exception {
        // A name=value property after -help is a syntax error, and no usage text may be printed.
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(OMSPatcherTestUtil.newHome("oms"), "-help", "OMSPatcher.DEBUG=true");
        check(r, 14, "Syntax Error...");
        assertFalse(r.toString(), r.output.contains("Usage: omspatcher"));
    }

    @Test
    public void badHomes() throws Exception {
        File home = OMSPatcherTestUtil.newHome("oms");
        File lib = new File(home, "oui/lib/linux64");
        // .keep is removed first, because File.delete removes a directory only when it is empty.
        new File(lib, ".keep").delete();
        lib.delete();
        check(OMSPatcherTestUtil.run(home, "lspatches"), 1,
              "not able to find the OUI library location \"" + lib.getPath() + "\"");

        home = OMSPatcherTestUtil.newHome("oms");
        // The launched process inherits the test's working directory, so this path would resolve;
        // it is refused only because it is relative.
        File relative = Paths.get("").toAbsolutePath().relativize(home.toPath()).toFile();
        check(OMSPatcherTestUtil.run(home, "lspatches", "-oh", relative.getPath()), 1, "Oracle Home Path specified is relative path.");
    }

    @Test
    public void rootRefused() throws Exception {
        // The test is skipped, not failed, when not run as root.
        Assume.assumeTrue(OMSPatcherTestUtil.isRoot());
        File home = OMSPatcherTestUtil.newHome("oms");
        // exec is used instead of run, so the launcher starts as root without setpriv.
        check(OMSPatcherTestUtil.exec(Arrays.asList(home + "/OMSPatcher/omspatcher", "lspatches"), Collections.<String, String>emptyMap(), null), 255,
              "The user is root.OMSPatcher cannot continue if the user is root.");
    }
}
