package oracle.opatchauto.oms;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.sql.*;
import java.util.Collections;

import org.junit.*;

/** NZDT: executeCommand steps and updateedition against the repository stand-in (and the admin server stand-in). */
public class NzdtTest {
    private ApplyAnalyzeTest.Hosts hosts;
    private File home;

    @Before
    public void startHosts() throws Exception {
        hosts = new ApplyAnalyzeTest.Hosts();
        home = hosts.home;
    }

    @After
    public void stopHosts() throws Exception {
        hosts.close();
    }

    @Test
    public void appliesWithNearZeroDowntime() throws Exception {
        OMSPatcherTestUtil.Result r = OMSPatcherTestUtil.run(home, "apply", hosts.patch.getPath(), "-nzdt", "-silent",
                "-property_file", propertyFile().getPath());
        assertEquals(r.toString(), 0, r.exitCode);
        // After the nzdt apply, E1 must be a child edition of ORA$BASE and the default edition,
        // the NZDT lock released, and job_queue_processes 20.
        assertEquals("ORA$BASE", query("select parent_edition_name from all_editions where edition_name = 'E1'"));
        assertEquals("E1", query("select property_value from database_properties where property_name = 'DEFAULT_EDITION'"));
        assertEquals("Y", query("select released from em_lcm_locks where lock_mode = 'NZDT'"));
        assertEquals("20", query("select value from gv$parameter where name = 'job_queue_processes'"));
        assertEquals("VALID", query("select status from all_objects where object_name = 'EM_TARGET_TYPE_UPDATES_V'"));
        assertTrue(new File(home, "inventory/oneoffs/30000032/etc/config/inventory.xml").isFile());
        assertEquals("E1", read(new File(home, ".omspatcher_storage/edition")));
        // Neither predowntime_success nor CloneHome may remain in the home after a successful run.
        assertFalse(new File(home, "predowntime_success").exists());
        assertFalse(new File(home, "CloneHome").exists());
    }

    @Test
    public void executeCommandStepsThenUpdateEdition() throws Exception {
        // Written before any step; the next test shows that updateedition refuses to run when this
        // file is absent.
        Files.write(new File(home, "edition").toPath(), "E1\n".getBytes());
        // Standard input answers the step's prompt with welcome1, the same password the property
        // file gives.
        OMSPatcherTestUtil.Result r = exec("NZDT_PREDOWNTIME_CREATE_EDITION", "welcome1\n");
        assertEquals(r.toString(), 0, r.exitCode);
        assertEquals("ORA$BASE", query("select parent_edition_name from all_editions where edition_name = 'E1'"));
        r = exec("NZDT_DOWNTIME_SWITCH_EDITION", "welcome1\n");
        assertEquals(r.toString(), 0, r.exitCode);
        assertEquals("E1", query("select property_value from database_properties where property_name = 'DEFAULT_EDITION'"));

        // updateedition copies the edition name into .omspatcher_storage/edition.
        r = OMSPatcherTestUtil.run(home, "updateedition", "-silent", "-property_file", propertyFile().getPath());
        assertEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Edition updated to E1"));
        assertEquals("E1", read(new File(home, ".omspatcher_storage/edition")));
    }

    @Test
    public void refusesUnknownStepMissingEditionFileAndBitonly() throws Exception {
        // The reason BOGUS was refused is only in the log file, whose path the run prints.
        OMSPatcherTestUtil.Result r = exec("BOGUS", null);
        assertNotEquals(r.toString(), 0, r.exitCode);
        // The group runs to the end of the line, because . does not match a newline.
        java.util.regex.Matcher log = java.util.regex.Pattern.compile("Log file location *: (.*)").matcher(r.output);
        assertTrue(r.output, log.find());
        assertTrue(read(new File(log.group(1))).contains("RuntimeException: Invalid Command Type specified for the command"));
        r = OMSPatcherTestUtil.run(home, "updateedition", "-silent", "-property_file", propertyFile().getPath());
        assertNotEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Edition file could not be located: " + new File(home, "edition")));
        // The home is only a placeholder patch location; what is checked is the refusal of -nzdt
        // together with -bitonly.
        r = OMSPatcherTestUtil.run(home, "apply", home.getPath(), "-nzdt", "-bitonly");
        assertNotEquals(r.toString(), 0, r.exitCode);
        assertTrue(r.output, r.output.contains("Bitonly is not supported with the nzdt flag"));
    }

    /**
     * Runs executeCommand -cmdType step with no extra environment; a null input closes standard
     * input without writing to it.
     */
    private OMSPatcherTestUtil.Result exec(String step, String input) throws Exception {
        return OMSPatcherTestUtil.run(home, Collections.<String, String>emptyMap(), input, "executeCommand", "-cmdType", step);
    }

    /**
     * A new file in its own directory on every call, readable by all users because the launcher
     * runs as the non-root user.
     */
    private File propertyFile() throws Exception {
        File props = new File(OMSPatcherTestUtil.newDir(), "nzdt.properties");
        Files.write(props.toPath(), ("AdminServerURL=t3s://127.0.0.1:" + hosts.adminPort + "\nAdminConfigFile=weblogic\nAdminKeyFile=welcome1\n"
                + "Sys_pwd=welcome1\nSysman_pwd=welcome1\n").getBytes());
        props.setReadable(true, false);
        return props;
    }

    private String query(String sql) throws SQLException {
        return hosts.query(sql);
    }

    private static String read(File f) throws IOException {
        // trim drops the trailing newline, so a file holding "E1\n" compares equal to "E1".
        return new String(Files.readAllBytes(f.toPath())).trim();
    }
}
