package oracle.opatchauto.oms;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.opatchauto.oms.nodeframework.NodeUtils;
import oracle.opatchauto.oms.nzdtfwk.OMSUtil;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

public class PatchingSummaryUtil
{

    private static Map<String, PatchingSummaryUtil.PatchCaller> sucApplyPrereqOHPatchMap = new HashMap<String, PatchingSummaryUtil.PatchCaller>();;
    private static Map<String, PatchingSummaryUtil.PatchCaller> failApplyPrereqOHPatchMap = new HashMap<String, PatchingSummaryUtil.PatchCaller>();;
    private static Map<String, PatchingSummaryUtil.PatchCaller> sucRollbackPrereqOHPatchMap = new HashMap<String, PatchingSummaryUtil.PatchCaller>();;
    private static Map<String, PatchingSummaryUtil.PatchCaller> failRollbackPrereqOHPatchMap = new HashMap<String, PatchingSummaryUtil.PatchCaller>();;
    private static List<String> invalidPatchList = new ArrayList<String>();
    private static List<String> alreadyAppliedPatchList = new ArrayList<String>();
    private static Map<String, PatchingSummaryUtil.PatchCaller> sucApplyActionOHPatchMap = new HashMap<String, PatchingSummaryUtil.PatchCaller>();;
    private static Map<String, PatchingSummaryUtil.PatchCaller> sucRollbackActionOHPatchMap = new HashMap<String, PatchingSummaryUtil.PatchCaller>();
    private static Map<String, PatchingSummaryUtil.PatchCaller> failApplyActionOHPatchMap = new HashMap<String, PatchingSummaryUtil.PatchCaller>();
    private static Map<String, PatchingSummaryUtil.PatchCaller> failRollbackActionOHPatchMap = new HashMap<String, PatchingSummaryUtil.PatchCaller>();
    private static Map<String, PatchingSummaryUtil.BinaryOprLogMap> prereqLogMap = new HashMap<String, PatchingSummaryUtil.BinaryOprLogMap>();
    private static Map<String, PatchingSummaryUtil.BinaryOprLogMap> actionLogMap = new HashMap<String, PatchingSummaryUtil.BinaryOprLogMap>();
    private static List<PatchingSummaryUtil.ArtifactLogMap> sucArtifactsMap = new ArrayList<PatchingSummaryUtil.ArtifactLogMap>();
    private static List<PatchingSummaryUtil.ArtifactLogMap> failArtifactsMap = new ArrayList<PatchingSummaryUtil.ArtifactLogMap>();
    private static String sessionType = "";
    private static String[] summaryHeaders =
    {
        "Patching summary:\n", "Prerequisites analysis summary:\n",
        "Patching summary:\n", "Prerequisites analysis summary:\n",
        "Deployment summary:\n", "Undeployment Summary:\n"
    };
    private static String[] summaryBorder =
    {
        "-----------------", "-------------------------------",
        "------------------", "-------------------------------",
        "-------------------"
    };
    private static String[] successHeaders =
    {
        "\nBinaries of the following sub-patch(es) have been " + "applied successfully:\n",
        "\nThe following sub-patch(es) are applicable:\n",
        "\nBinaries of the following sub-patch(es) have been successfully "
        + "rolled back:\n",
        "\nThe following sub-patch(es) are rollbackable:\n",
        "\nThe following artifact(s) have been successfully deployed:\n",
        "\nThe following artifact(s) have been successfully rolled back:\n"
    };
    private static String[] failureHeaders =
    {
        "\nBinaries of the following sub-patch(es) failed to get applied:\n",
        "\nThe following sub-patch(es) are not applicable:\n",
        "\nBinaries of the following sub-patch(es) failed to get rolled back:\n",
        "\nThe following sub-patch(es) are not rollbackable:\n",
        "\nThe following artifact(s) have failed in deployment:\n"
    };
    private static String[] skippedHeaders =
    {
        "Patch application are not executed for following patch(es) " + "(Oracle ome:patch list):\n",
        "Prerequisite checks are not executed for following patch(es):\n",
        "Patch roll back are not executed for following patch(es):\n",
        "Prerequisite checks are not executed for following patch(es):\n",
        "The following artifacts are skipped for deployment:\n"
    };

    // used as a flag in context of only to decide what to print in Header etc
    public static void setSessionType(String in)
    {
        sessionType = in;
    }

    /**
 * @brief set the destination log file of every recorded entry whose source log file is srcLogFile
 * @param srcLogFile
 * @param destLogFile
 */
    public static void setBinOprLogFile(String srcLogFile, String destLogFile)
    {
        Iterator<?> it = prereqLogMap.entrySet().iterator();

        while (it.hasNext()) {
            @SuppressWarnings("rawtypes")
            Map.Entry pairs = (Map.Entry) it.next();
            BinaryOprLogMap bo = (BinaryOprLogMap) pairs.getValue();

            try {
                File f1 = new File(bo.getSourceLogFile());
                File f2 = new File(srcLogFile);

                //Instead of comparing using .equals method we are using canonical path to make it consistent

                if (f1.getCanonicalPath().equals(f2.getCanonicalPath())) {
                    bo.setDestLogFile(destLogFile);
                }
            } catch (IOException e) {
                // ignore
            }
        }

        it = actionLogMap.entrySet().iterator();

        while (it.hasNext()) {
            @SuppressWarnings("rawtypes")
            Map.Entry pairs = (Map.Entry) it.next();
            BinaryOprLogMap bo = (BinaryOprLogMap) pairs.getValue();

            try {
                File f1 = new File(bo.getSourceLogFile());
                File f2 = new File(srcLogFile);

                //Instead of comparing using .equals method we are using canonical path to make it consistent

                if (f1.getCanonicalPath().equals(f2.getCanonicalPath())) {
                    bo.setDestLogFile(destLogFile);
                }
            } catch (IOException e) {
                // ignore
            }
        }
    }

    public static void putPrereqLogMap(String oracleHomeName, String srcLogFile, String curLogFile, String caller)
    {
        BinaryOprLogMap bo = new BinaryOprLogMap(srcLogFile, curLogFile, caller);

        prereqLogMap.put(oracleHomeName + caller, bo);
    }

    public static void putActionLogMap(String oracleHomeName, String srcLogFile, String curLogFile, String caller)
    {
        BinaryOprLogMap bo = new BinaryOprLogMap(srcLogFile, curLogFile, caller);

        actionLogMap.put(oracleHomeName + caller, bo);
    }

    public static void putSuccessArtifact(String artifact, String logFile)
    {
        sucArtifactsMap.add(new ArtifactLogMap(artifact, logFile));
    }

    public static void putFailedArtifact(String artifact, String logFile)
    {
        failArtifactsMap.add(new ArtifactLogMap(artifact, logFile));
    }

    public static void putSuccessfullyPrereqPatch(
        String caller,
        String oracleHomePath,
        String patchID
    )
    {
        List<String> pl;
        PatchCaller pc;

        if (caller.equalsIgnoreCase("applyprereq")) {
            if (sucApplyPrereqOHPatchMap.get(oracleHomePath) == null) {
                List<String> sucPatchList = new ArrayList<String>();

                sucApplyPrereqOHPatchMap.put(oracleHomePath, new PatchingSummaryUtil.PatchCaller(sucPatchList, caller));
            }
            pc = sucApplyPrereqOHPatchMap.get(oracleHomePath);
            pl = pc.getPatchList();

            if (!pl.contains(patchID)) {
                pl.add(patchID);
            }
        } else if (caller.equalsIgnoreCase("rollbackprereq")) {
            if (sucRollbackPrereqOHPatchMap.get(oracleHomePath) == null) {
                List<String> sucPatchList = new ArrayList<String>();

                sucRollbackPrereqOHPatchMap.put(
                    oracleHomePath, new PatchingSummaryUtil.PatchCaller(sucPatchList, caller)
                );
            }
            pc = sucRollbackPrereqOHPatchMap.get(oracleHomePath);
            pl = pc.getPatchList();

            if (!pl.contains(patchID)) {
                pl.add(patchID);
            }
        }
    }		//putSuccessfullyPrereqPatch()

    public static void putFailurePrereqPatch(
        String caller,
        String oracleHomePath,
        String patchID
    )
    {
        List<String> pl;

        PatchCaller pc;

        if (caller.equalsIgnoreCase("applyprereq")) {
            if (failApplyPrereqOHPatchMap.get(oracleHomePath) == null) {
                List<String> failPatchList = new ArrayList<String>();

                failApplyPrereqOHPatchMap.put(oracleHomePath, new PatchingSummaryUtil.PatchCaller(failPatchList, caller));
            }
            pc = failApplyPrereqOHPatchMap.get(oracleHomePath);
            pl = pc.getPatchList();

            if (!pl.contains(patchID)) {
                pl.add(patchID);
            }
        } else if (caller.equalsIgnoreCase("rollbackprereq")) {
            if (failRollbackPrereqOHPatchMap.get(oracleHomePath) == null) {
                List<String> failPatchList = new ArrayList<String>();

                failRollbackPrereqOHPatchMap.put(oracleHomePath, new PatchingSummaryUtil.PatchCaller(failPatchList, caller));
            }
            pc = failRollbackPrereqOHPatchMap.get(oracleHomePath);
            pl = pc.getPatchList();

            if (!pl.contains(patchID)) {
                pl.add(patchID);
            }
        }
    }		//putFailurePrereqPatch()

    public static void putSuccessfullyActionPatch(
        String caller,
        String oracleHomePath,
        String patchID
    )
    {
        List<String> pl;

        PatchCaller pc;

        if (caller.equalsIgnoreCase("apply")) {
            if (sucApplyActionOHPatchMap.get(oracleHomePath) == null) {
                List<String> sucPatchList = new ArrayList<String>();

                sucApplyActionOHPatchMap.put(oracleHomePath, new PatchingSummaryUtil.PatchCaller(sucPatchList, caller));
            }
            pc = sucApplyActionOHPatchMap.get(oracleHomePath);
            pl = pc.getPatchList();

            if (!pl.contains(patchID)) {
                pl.add(patchID);
            }
        } else if (caller.equalsIgnoreCase("rollback")) {
            if (sucRollbackActionOHPatchMap.get(oracleHomePath) == null) {
                List<String> sucPatchList = new ArrayList<String>();

                sucRollbackActionOHPatchMap.put(oracleHomePath, new PatchingSummaryUtil.PatchCaller(sucPatchList, caller));
            }
            pc = sucRollbackActionOHPatchMap.get(oracleHomePath);
            pl = pc.getPatchList();

            if (!pl.contains(patchID)) {
                pl.add(patchID);
            }
        }

    }		//putSuccessfullyActionPatch

    public static void putFailureActionPatch(
        String caller,
        String oracleHomePath,
        String patchID
    )
    {
        List<String> pl;

        PatchCaller pc;

        if (caller.equalsIgnoreCase("apply")) {
            if (failApplyActionOHPatchMap.get(oracleHomePath) == null) {
                List<String> failPatchList = new ArrayList<String>();

                failApplyActionOHPatchMap.put(oracleHomePath, new PatchingSummaryUtil.PatchCaller(failPatchList, caller));
            }
            pc = failApplyActionOHPatchMap.get(oracleHomePath);
            pl = pc.getPatchList();

            if (!pl.contains(patchID)) {
                pl.add(patchID);
            }
        } else if (caller.equalsIgnoreCase("rollback")) {
            if (failRollbackActionOHPatchMap.get(oracleHomePath) == null) {
                List<String> failPatchList = new ArrayList<String>();

                failRollbackActionOHPatchMap.put(oracleHomePath, new PatchingSummaryUtil.PatchCaller(failPatchList, caller));
            }
            pc = failRollbackActionOHPatchMap.get(oracleHomePath);
            pl = pc.getPatchList();

            if (!pl.contains(patchID)) {
                pl.add(patchID);
            }
        }

    }		//putFailureActionPatch()

    public static void putInvalidPatch(String patchID)
    {
        if (!invalidPatchList.contains(patchID)) {
            invalidPatchList.add(patchID);
        }
    }		//putInvalidPatch()

    public static void putAlreadyAppliedPatch(String patchID)
    {
        if (!alreadyAppliedPatchList.contains(patchID)) {
            alreadyAppliedPatchList.add(patchID);
        }
    }		//putAlreadyAppliedPatch

    public static String getPatchingSummaryMessage(boolean print)
    {
        int index = -1;
        boolean isApply = false;
        boolean isRollback = false;

        StringBuffer patchingSummaryMsg = new StringBuffer();

        // check if any filler maps are blank oe not
        // if atleast one of them is filled then
        // add the prereq / action summary to the log
        if (
        (sucApplyPrereqOHPatchMap.size() > 0) || (sucRollbackPrereqOHPatchMap.size() > 0) || (failApplyPrereqOHPatchMap.size() > 0)
            || (failRollbackPrereqOHPatchMap.size() > 0) || (invalidPatchList.size() > 0) || (alreadyAppliedPatchList.size() > 0)
            || (sucApplyActionOHPatchMap.size() > 0) || (sucRollbackActionOHPatchMap.size() > 0) || (failApplyActionOHPatchMap.size() > 0)
            || (failRollbackActionOHPatchMap.size() > 0) || (invalidPatchList.size() > 0) || (alreadyAppliedPatchList.size() > 0)) {

        } else {

            return patchingSummaryMsg.toString();

        }

        if (print) {

            OLogger.println("");
            OLogger.printlnOnConsole("Complete Summary");
            OLogger.printlnOnConsole("================");
            OLogger.println("");

            String dir = NodeUtils.getAbsoluteLogDir();
            File fDir = new File(dir);
            String sType = OPatchOMSEnv.getSessionType();

            if (
            fDir != null && fDir.exists() && fDir.isDirectory() && !OPatchOMSEnv.isDowntimeMode()
                ) {
                OLogger.printlnOnConsole(OLogger.getString("OUI-68059", new Object[] { dir }));
                //Split log code
                if (sType.equals("apply") && OPatchOMSEnv.isNZDTMode() && !OPatchOMSEnv.isDowntimeMode()) {
                    String omsHome = OPatchOMSEnv.getOriginalHome();
                    String patchlogloc = NodeUtils.getCookedPatchDir();
                    File logLoc = new File(omsHome + File.separator + StringConstants.CENTRAL_LOG_DIR + File.separator + "predowntime_" + patchlogloc);
                    try {
                        OMSUtil.copyFolder(fDir, logLoc);
                        OLogger.printlnOnConsole("Copying the clone home logs to orginal home. From " + fDir.getAbsolutePath() + " To " + logLoc.getAbsolutePath());
                    } catch (IOException io) {
                        io.printStackTrace();
                        OLogger.printlnOnConsole("The exception occured " + io.getMessage());
                    }
                }
            }

        }

        if (sessionType.equals("apply")) {
            isApply = true;

            if (OPatchOMSEnv.isReport()) {
                index = 1;
            } else {
                index = 0;
            }
        }

        if (sessionType.equals("applyprereq")) {
            isApply = true;
            index = 1;
        } else if (sessionType.equals("rollback")) {
            isRollback = true;

            if (OPatchOMSEnv.isReport()) {
                index = 3;
            } else {
                index = 2;
            }

        } else if (sessionType.equals("rollbackprereq")) {
            isRollback = true;

            index = 3;
        }
        patchingSummaryMsg.append(summaryHeaders[index]);
        patchingSummaryMsg.append(summaryBorder[index]);
        if (print) {
            OLogger.printOnConsole(summaryHeaders[index]);
            OLogger.printlnOnConsole(summaryBorder[index]);
        }
        if (sucRollbackPrereqOHPatchMap.size() > 0 && sucRollbackActionOHPatchMap.size() == 0) {
            printTable(patchingSummaryMsg, sucRollbackPrereqOHPatchMap, successHeaders[3], print, prereqLogMap);
        }
        if (sucApplyPrereqOHPatchMap.size() > 0 && sucApplyActionOHPatchMap.size() == 0) {
            printTable(patchingSummaryMsg, sucApplyPrereqOHPatchMap, successHeaders[1], print, prereqLogMap);
        }
        if (sucRollbackActionOHPatchMap.size() > 0) {
            printTable(
                patchingSummaryMsg, sucRollbackActionOHPatchMap, successHeaders[2],
                print, actionLogMap
                      );
        }
        if (sucApplyActionOHPatchMap.size() > 0) {
            printTable(patchingSummaryMsg, sucApplyActionOHPatchMap, successHeaders[0], print, actionLogMap);
        }
        if (failRollbackPrereqOHPatchMap.size() > 0) {
            printTable(patchingSummaryMsg, failRollbackPrereqOHPatchMap, failureHeaders[3], print, prereqLogMap);
        }
        if (failApplyPrereqOHPatchMap.size() > 0) {
            printTable(patchingSummaryMsg, failApplyPrereqOHPatchMap, failureHeaders[1], print, prereqLogMap);
        }
        if (failRollbackActionOHPatchMap.size() > 0) {
            printTable(
                patchingSummaryMsg, failRollbackActionOHPatchMap, failureHeaders[2],
                print, actionLogMap
                      );
        }
        if (failApplyActionOHPatchMap.size() > 0) {
            printTable(
                patchingSummaryMsg, failApplyActionOHPatchMap, failureHeaders[0],
                print, actionLogMap
                      );
        }
        if (invalidPatchList.size() > 0) {
            StringBuffer invalidPatchBuff = new StringBuffer("");
            invalidPatchBuff.append(
                "\nThe following sub-patches are not needed "
                + "by any component installed in the " + OPatchOMSEnv.getProd() + " system:\n"
            );
            for (int i = 0; i < invalidPatchList.size(); i++) {
                invalidPatchBuff.append(invalidPatchList.get(i));
                if (i != (invalidPatchList.size() - 1)) {
                    invalidPatchBuff.append(",");
                }
            }
            if (print) {
		OLogger.printlnOnConsole(invalidPatchBuff.toString() + "\n");
            }
            patchingSummaryMsg.append(invalidPatchBuff.toString());
            patchingSummaryMsg.append("\n\n");
        }
        if (alreadyAppliedPatchList.size() > 0) {
            StringBuffer appliedPatchBuff = new StringBuffer("");
            if (OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")) {
                appliedPatchBuff.append("\nThe following sub-patches are already applied to the AGENT system:\n");
            } else {
                appliedPatchBuff.append("\nThe following sub-patches are already applied to the OMS system:\n");
            }
            for (int i = 0; i < alreadyAppliedPatchList.size(); i++) {
                appliedPatchBuff.append(alreadyAppliedPatchList.get(i));
                if (i != (alreadyAppliedPatchList.size() - 1)) {
                    appliedPatchBuff.append(",");
                }
            }
            if (print) {
		OLogger.printlnOnConsole(appliedPatchBuff.toString() + "\n");
            }
            patchingSummaryMsg.append(appliedPatchBuff.toString());
            patchingSummaryMsg.append("\n\n");
        }
        if (sucArtifactsMap.size() > 0 || failArtifactsMap.size() > 0) {
            if (isRollback) {
                patchingSummaryMsg.append(summaryHeaders[5]);
            } else {
                patchingSummaryMsg.append(summaryHeaders[4]);
            }
            patchingSummaryMsg.append(summaryBorder[4]);
            if (print) {
                if (isRollback) {
                    OLogger.printOnConsole(summaryHeaders[5]);
                } else {
                    OLogger.printOnConsole(summaryHeaders[4]);
                }
                OLogger.printlnOnConsole(summaryBorder[4]);
            }
        }
        if (sucArtifactsMap.size() > 0) {
            String[][] table = new String[sucArtifactsMap.size() + 2][2];

            if (isRollback) {
                patchingSummaryMsg.append(successHeaders[5]);
            } else {
                patchingSummaryMsg.append(successHeaders[4]);
            }
            if (print) {
                if (isRollback) {
                    OLogger.printlnOnConsole(successHeaders[5]);
                } else {
                    OLogger.printlnOnConsole(successHeaders[4]);
                }
            }
            table[0][0] = "Artifacts";
            table[1][0] = "---------";
            table[0][1] = "Log file";
            table[1][1] = "--------";
            int indexTable = 2;

            for (PatchingSummaryUtil.ArtifactLogMap al : sucArtifactsMap) {
                patchingSummaryMsg.append("Artifact: " + al.getArtifactType() + ", Log file: " + al.getLogFile());
                table[indexTable][0] = al.getArtifactType();
                table[indexTable][1] = al.getLogFile();
                indexTable++;
            }
            if (print) {
                OMSSessionHelper.printTable(table);
            }
        }

        if (failArtifactsMap.size() > 0) {
            String[][] table = new String[failArtifactsMap.size() + 2][2];

            patchingSummaryMsg.append(failureHeaders[4]);
            if (print) {
                OLogger.printlnOnConsole(failureHeaders[4]);
            }

            table[0][0] = "Artifacts";
            table[1][0] = "---------";
            table[0][1] = "Log file";
            table[1][1] = "--------";
            int indexTable = 2;

            for (PatchingSummaryUtil.ArtifactLogMap al : failArtifactsMap) {
                patchingSummaryMsg.append("Artifact: " + al.getArtifactType() + ", Log file: " + al.getLogFile());
                table[indexTable][0] = al.getArtifactType();
                table[indexTable][1] = al.getLogFile();
                indexTable++;
            }

            if (print) {
                OMSSessionHelper.printTable(table);
            }
        }

        OLogger.println("");
        return patchingSummaryMsg.toString();
    }	//getPatchingSummaryMessage()

    public static boolean isSuccess(String sessionType, String patchID)
    {
        String logLocation = "";
        Map<String, PatchingSummaryUtil.PatchCaller> patchMap = null;

        if (sessionType.equals("applyprereq")) {
            patchMap = sucApplyPrereqOHPatchMap;
            logLocation = getLogLocation(patchMap, prereqLogMap, patchID);
            if (logLocation == null || logLocation.equals("")) {
                return false;
            }
            return true;
        } else if (sessionType.equals("rollbackprereq")) {
            patchMap = sucRollbackPrereqOHPatchMap;
            logLocation = getLogLocation(patchMap, prereqLogMap, patchID);
            if (logLocation == null || logLocation.equals("")) {
                return false;
            }
            return true;
        }
        return true;
    }

    public static String getPrereqLogFileLocation(String sessionType, String patchID)
    {
        Map<String, PatchingSummaryUtil.PatchCaller> patchMap = null;
        String logLocation = "";

        if (sessionType.equals("applyprereq")) {
            patchMap = sucApplyPrereqOHPatchMap;
            logLocation = getLogLocation(patchMap, prereqLogMap, patchID);
            if (logLocation == null || logLocation.equals("")) {
                patchMap = failApplyPrereqOHPatchMap;
                logLocation = getLogLocation(patchMap, prereqLogMap, patchID);
            }
            return logLocation;
        } else if (sessionType.equals("rollbackprereq")) {
            patchMap = sucRollbackPrereqOHPatchMap;
            logLocation = getLogLocation(patchMap, prereqLogMap, patchID);
            if (logLocation == null || logLocation.equals("")) {
                patchMap = failRollbackPrereqOHPatchMap;
                logLocation = getLogLocation(patchMap, prereqLogMap, patchID);
            }
            return logLocation;
        }
        return "";
    }

    private static String getLogLocation(
        Map<String, PatchingSummaryUtil.PatchCaller> patchMap,
        Map<String, PatchingSummaryUtil.BinaryOprLogMap> logMap,
        String patchID
    )
    {
        for (String key : patchMap.keySet()) {
            BinaryOprLogMap bo;
            PatchCaller pc = patchMap.get(key);

            String oracleHomePath = key;
            String caller = pc.getCaller();
            List<String> patchList = pc.getPatchList();

            if (patchList.contains(patchID)) {
                bo = logMap.get(oracleHomePath + caller);
                if (caller.equalsIgnoreCase(bo.getCaller())) {
                    return bo.getSourceLogFile();
                }
            }
        }

        return "";
    }

    private static void printTable(
        StringBuffer patchingSummaryMsg,
        Map<String, PatchingSummaryUtil.PatchCaller> patchMap,
        String header,
        boolean print,
        Map<String, PatchingSummaryUtil.BinaryOprLogMap> logMap
    )
    {
        BinaryOprLogMap bo;
        patchingSummaryMsg.append(header);
        String[][] table = new String[patchMap.keySet().size() + 2][3];

        if (print) {
            OLogger.printlnOnConsole(header);
        }
        table[0][0] = "Featureset";
        table[1][0] = "----------";
        table[0][1] = "Sub-patches";
        table[1][1] = "-----------";
        table[0][2] = "Log file";
        table[1][2] = "--------";
        int indexTable = 2;

        for (String oracleHomePath : patchMap.keySet()) {
            patchingSummaryMsg.append(oracleHomePath);
            patchingSummaryMsg.append(":");
            table[indexTable][0] = oracleHomePath;

            StringBuffer sPatch = new StringBuffer("");

            PatchCaller pc = patchMap.get(oracleHomePath);
            List<String> patchList = pc.getPatchList();
            String caller = pc.getCaller();

            for (int i = 0; i < patchList.size(); i++) {
                sPatch.append(patchList.get(i));

                patchingSummaryMsg.append(patchList.get(i));
                if (i != (patchList.size() - 1)) {
                    sPatch.append(",");
                    patchingSummaryMsg.append(",");
                }
            }
            table[indexTable][1] = sPatch.toString();

            bo = logMap.get(oracleHomePath + caller);
            if (caller.equalsIgnoreCase(bo.getCaller())) {
                File f = new File(bo.getDestLogFile());

                if (f != null && f.exists()) {
                    table[indexTable][2] = f.getName();
                } else {
                    table[indexTable][2] = "";
                }
            } else {
                table[indexTable][2] = "";
            }
            indexTable++;

            patchingSummaryMsg.append("\n");
        }
        patchingSummaryMsg.append("\n");
        if (print) {
            OMSSessionHelper.printTable(table);
            OLogger.printlnOnConsole("");
        }
    }	//printTable

    static class PatchCaller
    {

        private List<String> patchList;
        private String caller;

        PatchCaller(List<String> patchList, String caller)
        {
            this.patchList = patchList;
            this.caller = caller;
        }

        List<String> getPatchList()
        {
            return this.patchList;
        }

        String getCaller()
        {
            return this.caller;
        }

    }	// class PatchCaller

    static class BinaryOprLogMap
    {

        private String srcLogFile;
        private String destLogFile;

        private String caller;

        BinaryOprLogMap(String srcLogFile, String destLogFile, String caller)
        {
            this.srcLogFile = srcLogFile;
            this.destLogFile = destLogFile;

            this.caller = caller;
        }

        String getSourceLogFile()
        {
            return srcLogFile;
        }

        void setDestLogFile(String destLogFile)
        {
            this.destLogFile = destLogFile;
        }

        String getDestLogFile()
        {
            return destLogFile;
        }

        String getCaller()
        {
            return caller;
        }
    }	//class BinaryOprLogMap

    static class ArtifactLogMap
    {
        private String artifactType;
        private String logFile;
        private boolean deployment = true;

        ArtifactLogMap(String artifactType, String logFile)
        {
            this.artifactType = artifactType;
            this.logFile = logFile;
        }

        String getArtifactType()
        {
            return artifactType;
        }

        String getLogFile()
        {
            return logFile;
        }
    }	// class ArtifactLogMap
}	//class PatchingSummaryUtil
