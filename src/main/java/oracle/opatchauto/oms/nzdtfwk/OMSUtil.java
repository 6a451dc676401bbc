package oracle.opatchauto.oms.nzdtfwk;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import oracle.opatchauto.oms.LsPatchesSession;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * Files of the near-zero-downtime (NZDT) patching of an OMS home &lt;OH&gt;, all in java.util.Properties format:
 * <pre>
 * &lt;OH&gt;/.omspatcher_storage/CloneHome.properties   CLONED_HOME_PATH=&lt;clone&gt;   where the pre-downtime phase clones
 *                                                   the home (default &lt;parent of OH&gt;/&lt;name of OH&gt;_clone; a
 *                                                   value put there beforehand is kept)
 * &lt;OH&gt;/CloneHome                                  CLONED_HOME_PATH=&lt;clone&gt;   the clone of the session in progress
 *                                                   (OMSSessionHelper.createCloneFile; removed after the downtime)
 * &lt;OH&gt;/.omspatcher_storage/.resume.properties     what a later "executeCommand" or downtime run needs of the
 *                                                   session that left steps behind:
 *     patchLoc=&lt;patch location or patch IDs&gt;   sessionType=apply|rollback   skipStartOms=true|false
 *     clonedHome=&lt;clone&gt;   patchingEditionName=&lt;edition&gt;      (no passwords: they are asked again)
 * </pre>
 */
public class OMSUtil {
    private static final String CLONE_SUFFIX = "_clone";

    public static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }

    /** Records what the steps left by the session need in the resume file of the original home. */
    public static void writeExecuteFile(String originalHome) {
        Properties p = new Properties();
        p.setProperty("patchLoc", OPatchOMSEnv.getPatchloc());
        p.setProperty("sessionType", OPatchOMSEnv.getSessionType());
        p.setProperty("skipStartOms", String.valueOf(OPatchOMSEnv.isSkipStartOms()));
        p.setProperty("clonedHome", OPatchOMSEnv.getClonedHome());
        p.setProperty("patchingEditionName", OPatchOMSEnv.getPatchingEditionName());
        File f = new File(StringConstants.getResumePropertyFile(originalHome));
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            p.store(out, "Session settings for the remaining steps");
        } catch (IOException e) {
            throw new RuntimeException("Not able to write the file " + f + ": " + e.getMessage());
        }
    }

    /** Restores the session settings recorded by writeExecuteFile where the current run has none. */
    public static void readExecuteFile(String ohPath) {
        File f = new File(StringConstants.getResumePropertyFile(ohPath));
        if (!f.isFile()) {
            OLogger.printlnOnLog("No session settings recorded in " + f);
            return;
        }
        Properties p = load(f);
        if ("".equals(OPatchOMSEnv.getPatchloc())) {
            OPatchOMSEnv.setPatchloc(p.getProperty("patchLoc", ""));
        }
        if (!"".equals(p.getProperty("sessionType", ""))) {
            OPatchOMSEnv.setSessionType(p.getProperty("sessionType"));
        }
        if ("true".equals(p.getProperty("skipStartOms"))) {
            OPatchOMSEnv.setSkipStartOms(true);
        }
        if ("".equals(OPatchOMSEnv.getClonedHome())) {
            OPatchOMSEnv.setClonedHome(p.getProperty("clonedHome", ""));
        }
        if ("".equals(OPatchOMSEnv.getPatchingEditionName())) {
            OPatchOMSEnv.setPatchingEditionName(p.getProperty("patchingEditionName", ""));
        }
    }

    /** The clone of the home used for patching: from &lt;OH&gt;/CloneHome, else CloneHome.properties, else the home. */
    public static String getClonedHomePathForPatching(String oracleHomePath) {
        File[] files = {new File(oracleHomePath, "CloneHome"),
                        new File(StringConstants.getNZDTPatchingPropertyFile(oracleHomePath))};
        for (File f : files) {
            if (f.isFile()) {
                String clone = load(f).getProperty(StringConstants.CLONED_HOME_PATH_PROP_KEY, "").trim();
                if (!"".equals(clone)) {
                    return clone;
                }
            }
        }
        return oracleHomePath;
    }

    /** Chooses the location of the clone of the home and records it (CloneHome.properties). */
    public static void createHome(String ohPath) {
        File propFile = new File(StringConstants.getNZDTPatchingPropertyFile(ohPath));
        String clone = propFile.isFile() ? load(propFile).getProperty(StringConstants.CLONED_HOME_PATH_PROP_KEY, "").trim() : "";
        if ("".equals(clone)) {
            File home = new File(ohPath).getAbsoluteFile();
            clone = new File(home.getParentFile(), home.getName() + CLONE_SUFFIX).getPath();
            Properties p = new Properties();
            p.setProperty(StringConstants.CLONED_HOME_PATH_PROP_KEY, clone);
            propFile.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(propFile)) {
                p.store(out, "Clone of the Oracle home for NZDT patching");
            } catch (IOException e) {
                throw new RuntimeException("Not able to write the file " + propFile + ": " + e.getMessage());
            }
        }
        OPatchOMSEnv.setClonedHome(clone);
        OLogger.println("The pre-downtime patching is done on the clone of the Oracle home: " + clone);
    }

    /**
     * Copies the home to its clone (without its session storage and logs), or keeps an existing
     * clone whose patches and components are those of the home.
     */
    public static void cloneHome(String ohPath) {
        if ("".equals(OPatchOMSEnv.getClonedHome())) {
            createHome(ohPath);
        }
        File clone = new File(OPatchOMSEnv.getClonedHome());
        try {
            if (clone.isDirectory() && LsPatchesSession.checkPatchLevel(clone.getPath(), ohPath)) {
                OLogger.println("Reusing the clone home " + clone + ", it is at the patch level of " + ohPath);
                return;
            }
            if (clone.exists()) {
                delete(clone);
            }
            OLogger.println("Cloning the Oracle home " + ohPath + " to " + clone + " ...");
            clone.mkdirs();
            File[] children = new File(ohPath).listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                String name = children[i].getName();
                if (!name.equals(StringConstants.PATCH_STORAGE_DIRECTORY) && !name.equals("cfgtoollogs")) {
                    copyFolder(children[i], new File(clone, name));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Not able to clone the Oracle home " + ohPath + " to " + clone + ": " + e.getMessage());
        }
        OLogger.println("Cloned the Oracle home to " + clone);
    }

    /** Copies a file or a directory tree, keeping file attributes (permissions, times). */
    public static void copyFolder(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            if (!dest.isDirectory() && !dest.mkdirs()) {
                throw new IOException("Not able to create the directory " + dest);
            }
            String[] names = src.list();
            for (int i = 0; names != null && i < names.length; i++) {
                copyFolder(new File(src, names[i]), new File(dest, names[i]));
            }
        } else {
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        }
    }

    private static void delete(File f) throws IOException {
        File[] children = f.isDirectory() && !Files.isSymbolicLink(f.toPath()) ? f.listFiles() : null;
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        Files.delete(f.toPath());
    }

    private static Properties load(File f) {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        } catch (IOException e) {
            throw new RuntimeException("Not able to read the file " + f + ": " + e.getMessage());
        }
        return p;
    }
}
