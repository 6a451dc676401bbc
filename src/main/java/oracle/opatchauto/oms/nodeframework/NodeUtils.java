package oracle.opatchauto.oms.nodeframework;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.PatchingSummaryUtil;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * Log locations of a patching session. The session's log directory is
 * <OH>/cfgtoollogs/omspatcher/<timestamp>_SystemPatch_<id>_<n> (getAbsoluteLogDir); it holds
 * the node logs (<name>_<timestamp>.log), the copies of the OPatch session logs the
 * nodes used, html_output/ and text_output/.
 */
public class NodeUtils {
    private static String coreOracleHome = null;
    private static String logFileLocation = null;
    private static String cookedPatchDir = null;
    private static String nodeLogFile = null;
    private static final List<String> binaryOperationLogs = new ArrayList<String>();

    public static String getCookedTopLogDirectoryName(String ohPath, String topLocation) {
        return cookTopLogDirectoryName(ohPath, new File(topLocation).getName());
    }

    public static String getCookedTopLogDirectoryName(String oracleHomePath, String inventoryPatch, boolean flag, boolean bundle) {
        return cookTopLogDirectoryName(oracleHomePath, new File(inventoryPatch).getName());
    }

    private static String cookTopLogDirectoryName(String ohPath, String patchId) {
        File base = new File(OPatchOMSEnv.getLogFileLocation(ohPath));
        String prefix = OLogger.getFormatTimeStamp() + "_SystemPatch_" + patchId + "_";
        int i = 1;
        while (new File(base, prefix + i).exists()) {
            i++;
        }
        cookedPatchDir = prefix + i;
        return cookedPatchDir;
    }

    public static String getCookedPatchDir() {
        return cookedPatchDir;
    }

    public static void setCoreOracleHome(String ohPath) {
        coreOracleHome = ohPath;
    }

    public static void setLogFileLocation(String logFileLocation) {
        NodeUtils.logFileLocation = logFileLocation;
    }

    /** The session's log directory (created on first use); "" before the session set it up. */
    public static String getAbsoluteLogDir() {
        if (logFileLocation == null || cookedPatchDir == null) {
            return "";
        }
        File dir = new File(logFileLocation, cookedPatchDir);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Notes in the log which saved automation of the home the automated rollback of a sub-patch uses. */
    public static void updateBackupForOMS(String autoRbPatchID, String correctOracleHomePath) {
        OLogger.printlnOnLog("Automated rollback of sub-patch \"" + autoRbPatchID + "\" uses the automation saved under \""
                + correctOracleHomePath + File.separator + OPatchOMSEnv.getPatchStorageName() + "\".");
    }

    /** Records an OPatch session log used by a node; copyAllLogsToOMSCoreHome copies it into the session's log directory. */
    public static void addBinaryOperationLog(String srcLogFile) {
        if (srcLogFile != null && !binaryOperationLogs.contains(srcLogFile)) {
            binaryOperationLogs.add(srcLogFile);
        }
    }

    public static void copyAllLogsToOMSCoreHome(boolean flag) {
        String dir = getAbsoluteLogDir();
        if (dir.equals("")) {
            return;
        }
        for (String src : binaryOperationLogs) {
            File dest = new File(dir, new File(src).getName());
            try {
                Files.copy(new File(src).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                PatchingSummaryUtil.setBinOprLogFile(src, dest.getAbsolutePath());
            } catch (IOException e) {
                OLogger.debug("Could not copy log file " + src + " to " + dir + ": " + e.getMessage());
            }
        }
    }

    /** Opens the log of a node, <abs log dir>/<logName>_<timeStamp>.log; nodeLog appends to it. */
    public static void initLogFile(String logName, String timeStamp, Thread t, boolean flag, boolean flag2) {
        String dir = getAbsoluteLogDir();
        nodeLogFile = dir.equals("") ? null : new File(dir, logName + "_" + timeStamp + ".log").getAbsolutePath();
        nodeLog("Log of " + logName + ", Oracle home " + coreOracleHome);
    }

    /** The log of the node being executed (the session's main log when the session has no log directory). */
    public static String getNodeLogFile() {
        return nodeLogFile == null ? OLogger.getLogFileLocation() : nodeLogFile;
    }

    /** Writes a line to the current node log and to the session's main log. */
    public static void nodeLog(String message) {
        OLogger.printlnOnLog(message);
        if (nodeLogFile == null) {
            return;
        }
        try (FileWriter fw = new FileWriter(nodeLogFile, true)) {
            fw.write(message + System.lineSeparator());
        } catch (IOException e) {
            OLogger.debug("Could not write to " + nodeLogFile + ": " + e.getMessage());
        }
    }
}
