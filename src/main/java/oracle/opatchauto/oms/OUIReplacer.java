package oracle.opatchauto.oms;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Properties;
import java.util.Set;

import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * Replaces the few OUI native services OMSPatcher needs, in pure Java:
 * the platform id and OUI library directory name, the root check, the
 * environment of the home (read through a "printenv" script) and file
 * permissions.
 */
public class OUIReplacer {

    /**
     * Tells whether the effective user is root (uid 0, from "id -u").
     * The Oracle home is not needed for this.
     */
    public static boolean isRootAccess(String oracleHomePath) {
        // Always false on Windows; there is no uid check there.
        if (OPatchOMSEnv.isWindows()) {
            return false;
        }
        try {
            // stderr is merged so that an error message cannot block the process. Only the first
            // line is read as the uid.
            Process p = new ProcessBuilder("id", "-u").redirectErrorStream(true).start();
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String uid = br.readLine();
            br.close();
            p.waitFor();
            return uid != null && uid.trim().equals("0");
        } catch (Exception e) {
            OLogger.debug(new StringBuffer("OUIReplacer::isRootAccess() cannot run \"id -u\": " + e.getMessage()));
            // If "id" cannot run, the answer falls back to the JVM's user name.
            return "root".equals(System.getProperty("user.name"));
        }
    }

    /**
     * Writes the environment script (StringConstants.getEnvScriptString())
     * to the given path, runs it and keeps its NAME=VALUE lines as the
     * environment of the home (OPatchOMSEnv.setEnvInfo). On failure the
     * process environment stays in use.
     */
    public static void runEnvScript(String scriptPath) {
        try {
            // The script is rewritten on every call, overwriting any file at scriptPath.
            try (FileWriter fw = new FileWriter(scriptPath)) {
                fw.write(StringConstants.getEnvScriptString());
            }
            new File(scriptPath).setExecutable(true);

            ProcessBuilder pb = OPatchOMSEnv.isWindows() ? new ProcessBuilder("cmd", "/c", scriptPath)
                                                         : new ProcessBuilder("/bin/sh", scriptPath);
            Process p = pb.start();
            Properties env = new Properties();
            // All output is read before waitFor, so a full pipe cannot stall the script.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = br.readLine()) != null) {
                    int eq = line.indexOf('=');
                    // Lines without '=' or starting with '=' are dropped. Only the first '='
                    // splits, so a value may contain '='. Example: "A=b=c" gives A -> "b=c".
                    if (eq > 0) {
                        env.setProperty(line.substring(0, eq), line.substring(eq + 1));
                    }
                }
            }
            // The environment is kept only when the script exits with 0. Otherwise the earlier
            // one, or the process one, stays in use.
            if (p.waitFor() == 0) {
                OPatchOMSEnv.setEnvInfo(env);
            }
        } catch (Exception e) {
            StringBuffer buff = new StringBuffer("OUIReplacer::runEnvScript() cannot run \"");
            buff.append(scriptPath).append("\": ").append(e.getMessage());
            OLogger.debug(buff);
        }
    }

    /**
     * The value of an environment variable, from the home's environment when
     * runEnvScript read it, else from the process; "" when unset.
     */
    public static String getEnv(String name) {
        Properties env = OPatchOMSEnv.getEnvInfo();
        String value = (env == null) ? null : env.getProperty(name);
        // Only an absent name falls back to the process. A variable the script printed as empty
        // stays "".
        if (value == null) {
            value = System.getenv(name);
        }
        return (value == null) ? "" : value;
    }

    /**
     * Sets the permission bits of a file from an octal mode such as 0660.
     */
    public static void changePermission(String file, int mode) {
        // values() runs from OWNER_READ to OTHERS_EXECUTE, so entry i matches bit 8-i. Example:
        // 0660 = 110 110 000 gives owner and group read/write. Bits above 0777 are ignored.
        PosixFilePermission[] bits = PosixFilePermission.values();
        Set<PosixFilePermission> perms = EnumSet.noneOf(PosixFilePermission.class);
        for (int i = 0; i < bits.length; i++) {
            if ((mode & (1 << (bits.length - 1 - i))) != 0) {
                perms.add(bits[i]);
            }
        }
        try {
            Files.setPosixFilePermissions(Paths.get(file), perms);
        } catch (Exception e) {
            StringBuffer buff = new StringBuffer("OUIReplacer::changePermission() cannot change \"");
            buff.append(file).append("\": ").append(e.getMessage());
            OLogger.debug(buff);
        }
    }

    /**
     * The current platform, from os.name and os.arch.
     */
    public static class Platform {

        /**
         * The OUI platform id. On Linux it is one of the ids that
         * OPatchOMSEnv.getDefault_OraInst knows: 227 (ia64), 198 (ppc),
         * 610 (arm, aarch64) and 46 (x86, x86-64 and any other arch).
         */
        public static int getCurrentPlatform() {
            String os = System.getProperty("os.name", "").toLowerCase();
            String arch = System.getProperty("os.arch", "").toLowerCase();
            // Linux is matched on the arch; other systems are matched on the OS name alone.
            if (os.startsWith("linux")) {
                if (arch.equals("ia64")) {
                    return 227;
                }
                if (arch.startsWith("ppc")) {
                    return 198;
                }
                if (arch.startsWith("arm") || arch.equals("aarch64")) {
                    return 610;
                }
                return 46;
            }
            if (os.startsWith("sunos")) {
                return arch.startsWith("sparc") ? 23 : 267;
            }
            if (os.startsWith("aix")) {
                return 212;
            }
            if (os.startsWith("hp-ux")) {
                return 197;
            }
            if (os.startsWith("windows")) {
                return 233;
            }
            // 0 is returned for any OS not listed.
            return 0;
        }

        /**
         * The name of the OUI library directory under oui/lib: "linux64" on
         * Linux whatever the arch.
         */
        public static String getCurrentPlatformDirectoryName() {
            String os = System.getProperty("os.name", "").toLowerCase();
            if (os.startsWith("linux")) {
                return "linux64";
            }
            if (os.startsWith("sunos")) {
                return "solaris";
            }
            if (os.startsWith("hp-ux")) {
                return "hpux";
            }
            if (os.startsWith("windows")) {
                return "win64";
            }
            // For other systems this is the lowercased OS name without spaces. Example: "Mac OS X"
            // gives "macosx".
            return os.replace(" ", "");
        }
    }
}
