package oracle.opatchauto.oms.opatchutil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import oracle.opatchauto.oms.OMSSessionHelper;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.SessionTracker;
import oracle.opatchauto.oms.SystemCall;
import oracle.opatchauto.oms.nodeframework.NodeUtils;
import oracle.opatchauto.oms.nodeframework.OPatchAutoLogger;
import oracle.opatchauto.oms.nodeframework.ProductDriverWrapper;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.oplan.sdk.exec.api.ExecutionPlan;

/**
 * Helpers of the patching sessions around the WebLogic admin server: the JMX client
 * classes and the admin server URL.
 */
public class OPatchOMSSessionHelper {
    /**
     * Splits an admin server URL protocol://host:port into {protocol, host, port}.
     *
     * @param adminServerURL e.g. t3s://omshost.example.com:7102
     * @return {protocol, host, port}
     */
    public static String[] parseServerURL(String adminServerURL) {
        // A null URL is treated as empty and so fails the "://" check below with OUI-67943.
        String url = adminServerURL == null ? "" : adminServerURL.trim();
        int sep = url.indexOf("://");
        // Rejects a URL with no "://" and also one with an empty protocol ("://host:1").
        if (sep <= 0) {
            throw new RuntimeException(OLogger.getString("OUI-67943"));
        }
        String rest = url.substring(sep + 3);
        if (rest.endsWith("/")) {
            rest = rest.substring(0, rest.length() - 1);
        }
        // The last colon splits host from port, so any colons before it stay in the host part.
        int colon = rest.lastIndexOf(':');
        if (colon <= 0) {
            // An empty host (":7102") or nothing after "://" gives OUI-67944; a host with no colon
            // gives OUI-67945.
            throw new RuntimeException(OLogger.getString(colon == 0 || rest.equals("") ? "OUI-67944" : "OUI-67945"));
        }
        String port = rest.substring(colon + 1);
        // "host:" with no port digits gives OUI-67945.
        if (port.equals("")) {
            throw new RuntimeException(OLogger.getString("OUI-67945"));
        }
        try {
            // The port only has to parse as an int; the string is returned as given, with no range
            // check.
            Integer.parseInt(port);
        } catch (NumberFormatException e) {
            throw new RuntimeException(OLogger.getString("OUI-67946"));
        }
        return new String[] {url.substring(0, sep), rest.substring(0, colon), port};
    }

    /**
     * Makes sure the WebLogic JMX client (the t3/t3s connector of the provider package
     * weblogic.management.remote) can be loaded before the product driver connects.
     */
    public static void loadFMWRelatedLibFile() {
        try {
            // With initialize=false the class is only located and loaded; its static initializers
            // do not run.
            Class.forName("weblogic.management.remote.t3.ClientProvider", false,
                    Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            OLogger.printStackTrace(e);
            throw new RuntimeException("OMSPatcher could not load the WebLogic JMX client library (weblogic.management.remote).");
        }
    }

    /**
     * The steps left for the additional OMSs (the hosts of OMSSessionHelper.getAddOmsNames, "host:port|host:port"),
     * as OUI-67964 blocks for the OMS user on each host: stop the OMS, omspatcher with -bitonly for the binaries of
     * this session, for an apply with automation (auto) the commit of the automation, start the OMS (unless
     * -skipstartoms). Empty when there is no additional OMS.
     */
    public static String getRemoteNodesSteps(boolean auto) {
        String oh = OPatchOMSEnv.getOriginalHome();
        // The session name is compared ignoring case, so "ROLLBACK" also selects the rollback
        // steps.
        boolean rollback = "rollback".equalsIgnoreCase(OPatchOMSEnv.getSessionName());
        String emctl = oh + File.separator + "bin" + File.separator + "emctl";
        String omspatcher = oh + File.separator + "OMSPatcher" + File.separator + "omspatcher";
        StringBuffer steps = new StringBuffer("");
        // An empty or blank entry yields no host and is skipped, so an empty list returns "".
        for (String hostUrl : OMSSessionHelper.getAddOmsNames().split("\\|")) {
            // Only the part before the first ':' is kept as the host; the port is dropped.
            String host = hostUrl.trim().split(":")[0];
            if (host.equals("")) {
                continue;
            }
            steps.append("\n").append(OLogger.getString("OUI-67964", new Object[]{System.getProperty("user.name"), host})).append("\n");
            steps.append(emctl).append(" stop oms\n");
            if (rollback) {
                steps.append(omspatcher).append(" rollback -id ").append(String.join(",", OPatchOMSEnv.getUserSuppliedPatchIDs()));
                steps.append(" -oh ").append(oh).append(" -invPtrLoc ").append(OPatchOMSEnv.getGlobalInvPtrLoc());
                steps.append(" -silent -bitonly OMSPatcher.TREAT_AS_SINGLE_OMS=true\n");
            } else {
                steps.append(OMSSessionHelper.constructOPatchAutoApplyCommandForExecution(OPatchOMSEnv.getPatchTopLocation(), oh, false, true, null)).append("\n");
                if (auto) {
                    steps.append(omspatcher).append(" commit -id ").append(OPatchOMSEnv.getESysPatchID()).append("\n");
                }
            }
            if (!OPatchOMSEnv.isSkipStartOms()) {
                steps.append(emctl).append(" start oms\n");
            }
        }
        return steps.toString();
    }

    /**
     * After the local OMS was patched: writes the steps left for the additional OMSs (the hosts of
     * OMSSessionHelper.getAddOmsNames, "host:port|host:port") to &lt;log dir&gt;/text_output/execution.txt,
     * as the OMS user on each host: stop the OMS, omspatcher with -bitonly for the binaries of this session,
     * for an apply with automation (autoPlan) the commit of the automation the local OMS ran, start the OMS
     * (unless -skipstartoms). RUNNING_DIR/oms/generateMultiOMSPatchingScripts.pl turns them into one script per
     * host; the session is recorded in the execution tracker.
     *
     * @param autoPlan the execution plan of the automation run on the local OMS (null: binaries only)
     */
    public static void generatePatchingStepsWithExecutionPlanForRemoteNodes(ExecutionPlan autoPlan) {
        String oh = OPatchOMSEnv.getOriginalHome();
        boolean rollback = "rollback".equalsIgnoreCase(OPatchOMSEnv.getSessionName());
        String steps = getRemoteNodesSteps(autoPlan != null);
        // With no additional OMS, nothing is written, the tracker is left unchanged and no script
        // runs.
        if (steps.length() == 0) {
            return;
        }
        try {
            File txtFile = new File(NodeUtils.getAbsoluteLogDir() + File.separator + "text_output" + File.separator + "execution.txt");
            txtFile.getParentFile().mkdirs();
            // The file is opened in append mode, so steps from earlier runs stay in execution.txt
            // ahead of the new ones.
            try (FileWriter fw = new FileWriter(txtFile, true)) {
                fw.write(steps);
            }
            OLogger.println(OLogger.getString("OUI-67124", new Object[]{OLogger.getString("OUI-67965")}));
            OLogger.println("Text file output: " + txtFile.getPath());
            OPatchAutoLogger.println("Text file output: " + txtFile.getPath());

            // Index 0 is the multi-OMS session file and index 1 is the master log, as the
            // environment names below show.
            String[] sessionFiles = OPatchOMSEnv.getPerlScriptSessionLogFiles(oh);
            new SessionTracker(oh, OPatchOMSEnv.getExecutionTrackerFilePath(oh)).updateDataToExecutionTracker(sessionFiles[0], sessionFiles[1]);
            String runningDir = System.getProperty("OMSPatcher.RUNNING_DIR");
            String totalCmd = oh + File.separator + "perl" + File.separator + "bin" + File.separator + "perl " + runningDir + File.separator + "oms"
                    + File.separator + "generateMultiOMSPatchingScripts.pl " + txtFile.getPath() + " " + OPatchOMSEnv.isDowntimeMode() + " "
                    + (rollback ? "rollback " + String.join(",", OPatchOMSEnv.getUserSuppliedPatchIDs()) : "apply " + OPatchOMSEnv.getPatchTopLocation())
                    + " " + OPatchOMSEnv.isMultiOMSEnv() + " " + OPatchOMSEnv.isNZDTMode() + " " + oh;
            String[] envp = {"ORACLE_HOME=" + oh, "OMSPatcher.OMS_LOCAL_HOST=" + ProductDriverWrapper.getLocalHostAddress(),
                "OMSPatcher.OMS_SCRIPTS_DIR=" + OMSSessionHelper.getMultiOMSScriptStageDir(oh), "OMSPatcher.MULTI_OMS_SESSION_FILE=" + sessionFiles[0],
                "OMSPatcher.OMS_MASTER_LOG_FILE=" + sessionFiles[1], "OMSPatcher.SINGLEOMS_RESUME_SCRIPT=",
                "OMSPatcher.OMS_JAVA_PATH=" + System.getProperty("OMSPATCHER.JAVA_PATH"), "propertyfile=" + OPatchOMSEnv.getPropertyFile(),
                "isSilent=" + OPatchOMSEnv.isSilent()};
            SystemCall.ExecReturn ret = SystemCall.runtimeExec(new String[]{totalCmd}, envp, runningDir);
            OPatchAutoLogger.println(ret.getNormalMessage());
            // Standard output is already in the OPatchAuto log; on failure standard error is
            // logged as well and the session stops with OUI-68060.
            if (!ret.isOK()) {
                OLogger.justlog(OLogger.INFO, ret.getErrorMessage());
                OPatchAutoLogger.println(ret.getErrorMessage());
                throw new RuntimeException(OLogger.getString("OUI-68060"));
            }
            OLogger.println(ret.getNormalMessage());
        } catch (IOException e) {
            // Only the exception message is rethrown; the stack trace is kept in the log.
            OLogger.printStackTrace(e);
            throw new RuntimeException(e.getMessage());
        }
    }
}
