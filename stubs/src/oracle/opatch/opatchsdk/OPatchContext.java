// Stand-in for outside code (oracle.opatch.opatchsdk): not the vendor's, written from its callers in this project.
package oracle.opatch.opatchsdk;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * The OPatch view of one Oracle home, kept in plain files inside the home (this project's own format):
 * <pre>
 * &lt;OH&gt;/OPatch/version.txt                               lines "OPATCH_VERSION:&lt;v&gt;" and "OPATCH_RELEASE_DATE:&lt;date&gt;"
 * &lt;OH&gt;/inventory/patches/&lt;id&gt;                          one file per installed patch, one line "&lt;id&gt;:&lt;description&gt;"
 * &lt;OH&gt;/inventory/oneoffs/&lt;id&gt;/etc/config/inventory.xml   the installed copy of its metadata (format: OPatchPatch)
 * </pre>
 * The central inventory pointer is not used: the inventory lives in the home.
 */
public class OPatchContext {
    private final String oracleHome;
    private OPatchPatch[] prereqPatches = new OPatchPatch[0];

    private OPatchContext(String oracleHome) {
        this.oracleHome = oracleHome;
    }

    public static OPatchContext getInstance(String oracleHome, String invPtrLoc) throws OPatchException {
        if (oracleHome == null || !new File(oracleHome).isDirectory()) {
            throw new OPatchException("The Oracle home \"" + oracleHome + "\" does not exist.");
        }
        return new OPatchContext(oracleHome);
    }

    public String getOPatchReleaseDate() {
        return readVersionFile("OPATCH_RELEASE_DATE:");
    }

    public OiiiVersion getOPatchVersion() {
        return new OiiiVersion(readVersionFile("OPATCH_VERSION:"));
    }

    private String readVersionFile(String key) {
        File versionFile = new File(oracleHome, "OPatch" + File.separator + "version.txt");
        try {
            for (String line : Files.readAllLines(versionFile.toPath())) {
                if (line.startsWith(key)) {
                    return line.substring(key.length()).trim();
                }
            }
        } catch (IOException e) {
            // no OPatch in this home
        }
        return "";
    }

    /** Nothing to release: a context holds no open resource. */
    public static void destroyContextReference() {
    }

    /** The installed patches, in the order of their ids. */
    public OPatchPatch[] getInstalledActivePatches() {
        String[] ids = new File(oracleHome, "inventory" + File.separator + "patches").list();
        List<OPatchPatch> patches = new ArrayList<>();
        if (ids != null) {
            Arrays.sort(ids);
            for (String id : ids) {
                if (!id.startsWith(".")) {
                    patches.add(new OPatchPatch(installedLocation(id)));
                }
            }
        }
        return patches.toArray(new OPatchPatch[0]);
    }

    public void setPrereqPatchesToTest(OPatchPatch[] patches, boolean flag) {
        prereqPatches = patches;
    }

    public OPatchPatch getInstalledActivePatch(String patchId) throws OPatchException {
        File entry = new File(oracleHome, "inventory" + File.separator + "patches" + File.separator + patchId);
        if (patchId == null || patchId.isEmpty() || !entry.isFile()) {
            throw new OPatchException("Patch \"" + patchId + "\" is not installed in the Oracle home \"" + oracleHome + "\".");
        }
        try {
            return new OPatchPatch(installedLocation(patchId));
        } catch (RuntimeException e) {
            throw new OPatchException(e.getMessage());
        }
    }

    /** The Oracle home this context reads (for OPatchTarget). */
    String getOracleHome() {
        return oracleHome;
    }

    /** The patches given to the last setPrereqPatchesToTest (for OPatchTarget.checkComponents). */
    OPatchPatch[] getPrereqPatchesToTest() {
        return prereqPatches;
    }

    private String installedLocation(String patchId) {
        return oracleHome + File.separator + "inventory" + File.separator + "oneoffs" + File.separator + patchId;
    }
}
