/*
 * Drives one command-line run of the OMS patcher. main first scans the raw arguments into the
 * static OPatchOMSEnv settings and rejects conflicting flags, then sets up logging and hands the
 * arguments to CmdLineParser. It then prepares patch storage and system properties, appends the
 * invocation to a history file, and dispatches on the session type to one of the shared session
 * singletons. Apply and rollback go through applySession and rollbackSession, which add the OUI
 * compatibility check, state-manager setup and the multi-OMS follow-up; the other session types
 * are handled inline. Most branches end in a finally block that prints warnings, logs finishing
 * times, drops the OPatchContext reference and re-enables console output, whether the session
 * succeeds or throws.
 */
package oracle.opatchauto.oms;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

import model.patchmodel.PatchType;

import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatchauto.oms.cmdlineparser.CmdLineParser;
import oracle.opatchauto.oms.nodeframework.OPatchAutoLogger;
import oracle.opatchauto.oms.nodeframework.ProductDriverWrapper;
import oracle.opatchauto.oms.nzdtfwk.NZDTFwkState;
import oracle.opatchauto.oms.nzdtfwk.OMSUtil;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.opatchauto.oms.opatchomslogger.OLoggerACL;
import oracle.oplan.oms.oplan.OMSOPlanEnv;

/**
 * Entry point and base session type. It holds one shared instance per supported command in static
 * fields, so main and displaySessionHelp reach the same objects. It also answers the Help contract
 * itself: helpPresent returns true and displayHelp prints the general help file.
 */
public class OMSPatchingSession
        implements Help {
    /**
     * Static, so every instance shares it. Each constructor overwrites it with the result of
     * initVersion, so getVersion returns whatever the most recent construction read, or "n/a" when
     * the resource could not be read.
     */
    private static String version;
    /**
     * These singletons are built during class initialization, each running initVersion. The second
     * constructor argument is stored as readOnly and is true here only for lspatches and help.
     */
    public static final OMSCommandExecPatchingSession OMS_COMMAND_EXEC = new OMSCommandExecPatchingSession("exec_command", false);
    public static final OMSApplySession OMS_APPLY = new OMSApplySession("omsapply", false);
    public static final OMSRollbackSession OMS_ROLLBACK = new OMSRollbackSession("omsrollback", false);
    public static final OMSApplyPrerequisiteSession OMS_APPLY_PREREQ = new OMSApplyPrerequisiteSession("omsapplyprereq", false);
    public static final OMSRollbackPrerequisiteSession OMS_ROLLBACK_PREREQ = new OMSRollbackPrerequisiteSession("omsrollbackprereq", false);
    public static final LsPatchesSession LSPATCHES = new LsPatchesSession("lspatches", true);
    public static final OMSCommitApplyAutomationSession COMMIT = new OMSCommitApplyAutomationSession("commit", false);
    public static final OMSUpdateIdenticalPatchesSession UPDATE_IDENTICAL_PATCHES = new OMSUpdateIdenticalPatchesSession("updateidenticalpatches", false);
    public static final OMSSaveConfigSnapshotSession SAVECONFIGURATIONSNAPSHOT = new OMSSaveConfigSnapshotSession("saveConfigurationSnapshot", false);
    /**
     * Used by main to print the general help when no arguments are given at all.
     */
    public static final OMSPatchingSession HELP = new OMSPatchingSession("help", true);
    /**
     * Session label given at construction; the public no-argument constructor leaves it null.
     */
    private String name;
    /**
     * Defaults to false; only the protected constructor sets it from its argument.
     */
    boolean readOnly = false;

    /**
     * Stores the label and read-only flag, then refreshes the shared version string from the
     * embedded resource.
     */
    protected OMSPatchingSession(String sName, boolean readOnly) {
        this.name = sName;
        this.readOnly = readOnly;
        this.version = initVersion();
    }

    /**
     * Leaves name null and readOnly false; like the other constructor, it still rereads the shared
     * version string.
     */
    public OMSPatchingSession() {
        this.version = initVersion();
    }

    /**
     * Runs one command end to end. Failures are logged and rethrown so the caller decides how to
     * exit. Some outcomes instead only set an exit code through OPatchOMSEnv: 2 for lspatches
     * syntax errors and failures, 14 for an unknown command, and 21 when an exception carries the
     * OUI-68015 message.
     */
    public void main(String[] args)
            throws Throwable {
        // Becomes true when the patch storage directory already exists or was just created; it
        // gates running that directory's environment script.
        boolean shouldRunScript = false;
        File f = null;
        // Stays empty for AgentPatcher, which skips the patch storage steps entirely.
        String patchStorage = "";
        boolean debug = true;
        String sType = "";

        // Runs before argument scanning, so that when the OMSPatcher.DEBUG property is true,
        // everything logged afterwards is already at FINEST.
        processDebugEnvironment();

        try {
            // First pass over the raw arguments, before CmdLineParser runs; it only copies into
            // OPatchOMSEnv what the checks and logger setup below need. Positions 0 and 1 are
            // handled specially, yet they also fall through to the flag checks. For example,
            // {"apply", "-bitonly"} sets session "apply", patch location "." and bit-only mode.
            for (int i = 0; i < args.length; i++) {
                if (i == 0) {
                    OPatchOMSEnv.setSessionName(args[0]);

                } else if (i == 1) {
                    // A flag in position 1 means no patch location was given, so the current
                    // directory is used; a later -ph overrides whatever was set here.
                    if (args[i].startsWith("-")) {
                        OPatchOMSEnv.setSpecifiedOLoggerPatchLoc(".");
                    } else {
                        OPatchOMSEnv.setSpecifiedOLoggerPatchLoc(args[i]);
                    }
                }
                // Value-taking flags read the next argument only when one exists, so a trailing
                // "-ph" or "-oh" with nothing after it is ignored. The value is not skipped, so on
                // the next iteration it is also compared against the flag names.
                if (args[i].equalsIgnoreCase("-ph")) {
                    if (i + 1 < args.length) {
                        OPatchOMSEnv.setSpecifiedOLoggerPatchLoc(args[i + 1]);
                    }
                } else if (args[i].equalsIgnoreCase("-invptrloc")) {
                    if (i + 1 < args.length) {
                        OPatchOMSEnv.setInvPtrLoc(args[i + 1]);
                    }
                } else if (args[i].equalsIgnoreCase("-custCertPath")) {
                    if (i + 1 < args.length) {
                        OPatchOMSEnv.setSSLProperties(args[i + 1]);
                    }
                } else if (args[i].equalsIgnoreCase("-id")) {
                    if (i + 1 < args.length) {
                        OPatchOMSEnv.setSpecifiedOLoggerPatchID(args[i + 1]);
                    }
                } else if (args[i].equalsIgnoreCase("-bitonly")) {
                    OPatchOMSEnv.setBitOnly(true);
                } else if (args[i].equalsIgnoreCase("-ruinstall")) {
                    OPatchOMSEnv.setBitOnly(true);
                    OPatchOMSEnv.setRuInstall(true);
                } else if (args[i].equalsIgnoreCase("-nzdt")) {
                    // Relies on args[0] having set the session name in the first iteration. The
                    // comparison is case-sensitive, so "-nzdt" with "APPLY" is rejected here even
                    // though the apply checks later ignore case.
                    if (!OPatchOMSEnv.getSessionName().equals("apply")) {
                        System.out.println("Syntax Error...Wrong session type. Please check 'omspatcher -help' for supported commands");
                        OPatchAutoLogger.println("Syntax Error...Wrong session type. Please check 'omspatcher -help' for supported commands");
                        throw new RuntimeException("Syntax Error...Wrong session type. Please check 'omspatcher -help' for supported commands");
                    }
                    OPatchOMSEnv.setNZDTMode(true);
                } else if (args[i].equalsIgnoreCase("-silent")) {
                    OPatchOMSEnv.setSilent(true);
                } else if (args[i].equalsIgnoreCase("-oh")) {
                    if (i + 1 < args.length) {
                        OPatchOMSEnv.setMiddlewareHome(args[i + 1]);
                    }
                } else if (args[i].equalsIgnoreCase("-property_file")) {
                    if (i + 1 < args.length) {
                        OPatchOMSEnv.setPropertyFile(args[i + 1]);
                    }
                } else if (args[i].equalsIgnoreCase("-analyze")) {
                    OPatchOMSEnv.setReport(true);
                } else if (args[i].equalsIgnoreCase("-sysman_pwd")) {
                    // the password is the next argument; consume it
                    if (i + 1 < args.length) {
                        OPatchOMSEnv.setSysmanPwd(args[++i]);
                    }
                } else if ((args[i].equalsIgnoreCase("-skipstartoms")) && (OPatchOMSEnv.isWindows())) {
                    System.out.println("OMSPatcher does not support -skipstartoms option on windows");

                    OPatchOMSEnv.setSkipStartOms(false);
                }
                else if (args[i].equalsIgnoreCase("-skipstartagent")) {
                    OPatchOMSEnv.setSkipStartAgent(true);
                } else if ((args[i].equalsIgnoreCase("-skipautopatch_addoms")) && (OPatchOMSEnv.isWindows())) {
                    System.out.println("OMSPatcher does not support -skipautopatch_addoms option on windows");
                }
            }
            // The conflict checks run after the whole scan, so flag order doesn't matter. Each
            // writes to stdout and the log before throwing, and the throw lands in the catch
            // below.
            if ((OPatchOMSEnv.isBitOnly()) && (OPatchOMSEnv.isNZDTMode())) {
                System.out.println("Bitonly is not supported with the nzdt flag. Please retry without passing the nzdt flag");
                OPatchAutoLogger.println("Bitonly is not supported with the nzdt flag. Please retry without passing the nzdt flag");
                throw new RuntimeException("Bitonly is not supported with the nzdt flag. Please retry without passing the nzdt flag");
            }
            if ((OPatchOMSEnv.isReport()) && (OPatchOMSEnv.isNZDTMode())) {
                System.out.println("Analyze is not supported with the nzdt flag. Please retry without passing the nzdt flag");
                OPatchAutoLogger.println("Analyze is not supported with the nzdt flag. Please retry without passing the nzdt flag");
                throw new RuntimeException("Analyze is not supported with the nzdt flag. Please retry without passing the nzdt flag");
            }

            // A full apply or rollback needs a configured home: the EM instance mapping properties
            // file must exist under the Oracle home, and the home must pass
            // OMSSessionHelper.isFirstOMS. Passing -bitonly skips both checks.
            if ((!OPatchOMSEnv.isBitOnly()) && (
                    (OPatchOMSEnv.getSessionName().equalsIgnoreCase("apply")) || (OPatchOMSEnv.getSessionName().equalsIgnoreCase("rollback")))) {
                if (!new File(StringConstants.getEmInstanceMappingProperties(OPatchOMSEnv.getOracleHome())).exists()) {
                    System.out.println("\nYou should use the -bitonly to apply/rollback the patch as home is not configured");
                    throw new RuntimeException("nYou should use the -bitonly to apply/rollback the patch as home is not configured");
                }
                // This failure goes only to OLogger, not stdout, before the exception reaches the
                // catch below.
                if (!OMSSessionHelper.isFirstOMS(OPatchOMSEnv.getOracleHome())) {
                    OLogger.println("OMSPatcher supports apply only on primary oms. Please run the apply/rollback on the primary oms only");
                    throw new RuntimeException("OMSPatcher supports apply only on primary oms. Please run the apply/rollback on the primary oms only");
                }
            }
            // Logger initialization is invoked by method name through OLoggerACL, with the Oracle
            // home and two INFO levels. In OPatch SDK mode, console output is then turned off; the
            // exit paths further down turn it back on.
            OLoggerACL.invokeOLogger(this, "initJavaLogger", new Object[]{OPatchOMSEnv.getOracleHome(), "INFO", "INFO"});

            if (OPatchOMSEnv.isOPatchSDKMode()) {
                OLoggerACL.invokeOLogger(this, "disableConsoleOutput", null);
            }
        } catch (Exception e) {
            OLogger.error("OUI-67015");
            if (OPatchOMSEnv.isOPatchSDKMode()) {
                try {
                    OLoggerACL.invokeOLogger(this, "enableConsoleOutput", null);
                } catch (Exception e1) {
                    throw e1;
                }
            }
            throw e;
        }
        OMSPatchingSession session = null;
        try {
            // With no arguments there is nothing to parse: console output is turned on, an error
            // is logged and HELP prints the general help. main then returns normally.
            if (args.length < 1) {
                try {
                    OLoggerACL.invokeOLogger(this, "enableConsoleOutput", null);
                } catch (Exception e) {
                    throw e;
                }
                OLogger.error("OUI-67014", new Object[]{"No command specified."});

                HELP.displayHelp();
                return;
            }
            // Full parsing happens here. The checks further down read what it leaves in
            // OPatchOMSEnv, including the session type and the syntax and argument error flags.
            session = CmdLineParser.parse(args);
        } catch (RuntimeException e) {
            e.printStackTrace();
            // An exception whose message equals the OUI-68015 text is passed on untouched, without
            // the error entry or the help hint.
            if (OLogger.getString("OUI-68015").equals(e.getMessage())) {

                throw e;
            }
            OLogger.error("OUI-67014", new Object[]{e.getMessage()});

            // getSessionNameString returns "" for commands it doesn't list, so the hint then names
            // only the patcher and points at its general help.
            String sessionName = getSessionNameString(args[0]);
            OLogger.log(OLogger.INFO, "Please refer '" + OPatchOMSEnv.getPatcher().toLowerCase() + " " + sessionName + " -help' for details");
            if (OPatchOMSEnv.isOPatchSDKMode()) {
                try {
                    OLoggerACL.invokeOLogger(this, "enableConsoleOutput", null);
                } catch (Exception e1) {
                }
            }
            // In SDK mode, console output is restored before rethrowing; a failure while restoring
            // it is ignored so the parse error still surfaces.
            throw e;
        } catch (Throwable t) {
            // Throwables that are not RuntimeExceptions get a stack trace only, with no OLogger
            // entry, and are rethrown.
            t.printStackTrace();
            throw t;
        }


        // Captured once here; the dispatch below compares this copy ignoring case, while the help
        // checks re-read the session type and match it exactly.
        sType = OPatchOMSEnv.getSessionType();
        boolean alreadyPresent = false;

        // Patch storage and its environment script are skipped for AgentPatcher.
        if (!OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")) {
            patchStorage = OPatchOMSEnv.getPatchStorageDirectoryPath(OPatchOMSEnv.getOracleHome());



            f = new File(patchStorage);
            if (f.exists()) {
                alreadyPresent = true;
            }
            // When the directory is missing, setupPatchStorage is asked to create it. If that
            // fails, only an INFO line goes to the log and the run continues without the
            // environment script.
            if (!alreadyPresent) {
                boolean gotCreated = false;
                gotCreated = OPatchOMSEnv.setupPatchStorage(OPatchOMSEnv.getOracleHome());
                if (!gotCreated) {
                    StringBuffer errorBuff = new StringBuffer();
                    errorBuff.append("OMSPatcher was not able to create .patch_storage directory");
                    errorBuff.append("\n");
                    errorBuff.append("Unable to get Environent variables for Stand Alone home");

                    OLogger.printlnOnLog(OLogger.INFO, errorBuff.toString());
                } else {
                    shouldRunScript = true;
                }
            } else {



                shouldRunScript = true;
            }
            // The script path is the storage directory joined with the name from
            // StringConstants.getEnvScriptName. It runs before the environment values are read
            // below.
            if (shouldRunScript) {
                StringBuffer filePath = new StringBuffer(patchStorage);
                filePath.append(File.separator);
                filePath.append(StringConstants.getEnvScriptName());

                OUIReplacer.runEnvScript(filePath.toString());
            }
        }
        // Values read from OUIReplacer's environment are published as OPatch.* system properties
        // so the merge that follows includes them.
        System.setProperty("OPatch.PATH", OUIReplacer.getEnv("PATH"));
        System.setProperty("OPatch.PLATFORM_ID", OUIReplacer.getEnv("OPATCH_PLATFORM_ID"));
        System.setProperty("OPatch.NO_FUSER", OUIReplacer.getEnv("OPATCH_NO_FUSER"));

        Properties opatchProp = OPatchOMSEnv.getOPatchProperties();
        Properties systemProp = System.getProperties();
        // The merged set replaces both the JVM system properties and the OPatch properties,
        // keeping the two in step for the rest of the run.
        Properties mergedProp = OPatchOMSProperty.mergeProperties(opatchProp, systemProp);
        System.setProperties(mergedProp);
        OPatchOMSEnv.setOPatchProperties(mergedProp);

        // Rebuilds the command line for the log, with a space after each argument; any argument
        // that follows -sysman_pwd is replaced by asterisks. For example, {"apply", "-sysman_pwd",
        // "x"} logs "... invoked as follows: 'apply -sysman_pwd ******** '".
        StringBuffer optLog = new StringBuffer(OPatchOMSEnv.getPatcher() + " invoked as follows: '");

        for (int i = 0; i < args.length; i++) {
            if (i > 0 && args[i - 1].equalsIgnoreCase("-sysman_pwd")) {
                optLog.append("********");
            } else {
                optLog.append(args[i]);
            }
            optLog.append(" ");
        }
        optLog.append("'");

        OLogger.justlog(OLogger.INFO, optLog.toString());
        OLogger.log(OLogger.FINEST, OPatchOMSEnv.getProd() + "PatchingSession::main()");
        // Appends the command line and log file path to omspatcher_history.txt in the central log
        // directory under the Oracle home. The writer opens in append mode, and a write failure is
        // only logged at debug level, so patching goes on.
        try {
            StringBuffer historyFilename = null;
            String logfile = "";
            historyFilename = new StringBuffer(OPatchOMSEnv.getOracleHome());

            logfile = OPatchOMSEnv.getLogFileNameAndLocation(OPatchOMSEnv.getOracleHome());
            historyFilename.append(File.separator);
            historyFilename.append(StringConstants.CENTRAL_LOG_DIR);
            historyFilename.append(File.separator);
            historyFilename.append("omspatcher_history.txt");
            StringBuffer buff = new StringBuffer(optLog.toString());
            buff.append("\n");
            buff.append("Log File    : ");
            buff.append(logfile);
            buff.append("\n\n");
            try (FileWriter historyFile = new FileWriter(historyFilename.toString(), true)) {
                historyFile.write(buff.toString());
            } catch (Exception e) {
                buff = new StringBuffer(OPatchOMSEnv.getPatcher() + " could not create/open history file to add log filename :\n" + historyFilename.toString());
                buff.append("\n" + e.getMessage());
                OLogger.debug(buff);
            }
        } catch (NoSuchElementException e) {
            OLogger.log(OLogger.INFO, "LogFile name is not written to history file.");
            OLogger.debug(new StringBuffer("LogFile name is not written to history file : " + e.getMessage()));
        }
        // Syntax errors recorded during parsing stop the run with an UnsupportedOperationException
        // after logging. An lspatches command also gets exit code 2.
        if (OPatchOMSEnv.isSyntaxError()) {
            OLogger.error("OUI-67014", new Object[]{OPatchOMSEnv.getSyntaxErrorMsg()});



            String sessionName = getSessionNameString(args[0]);

            StringBuffer sName = new StringBuffer(sessionName);

            if (sessionName.equals("lspatches")) {
                OPatchOMSEnv.setOpatchExitCode(2);
            }
            OLogger.log(OLogger.INFO, "Please refer '" + OPatchOMSEnv.getPatcher().toLowerCase() + " " + sessionName + " -help' for details");


            throw new UnsupportedOperationException(OLogger.getString("OUI-67014", new Object[]{OPatchOMSEnv.getSyntaxErrorMsg()}));
        }
        // Argument errors recorded during parsing are handled the same way, with their own message
        // key and no exit code change.
        if (OPatchOMSEnv.isArgumentError()) {
            OLogger.error("OUI-67135", new Object[]{OPatchOMSEnv.getArgumentErrorMsg()});
            OLogger.log(OLogger.INFO, "Please check the arguments and try again.");
            throw new UnsupportedOperationException(OLogger.getString("OUI-67135", new Object[]{OPatchOMSEnv.getArgumentErrorMsg()}));
        }
        // The general help is printed for the -help, -h or help session types, but main goes on.
        // Only isHelp below returns early, after printing the help for that session.
        if ((OPatchOMSEnv.getSessionType().equals("-help")) || (OPatchOMSEnv.getSessionType().equals("-h")) || (OPatchOMSEnv.getSessionType().equals("help"))) {
            displayHelp();
        }
        if (OPatchOMSEnv.isHelp()) {
            displaySessionHelp(OPatchOMSEnv.getSessionType());
            return;
        }
        String oracleHomePath = OPatchOMSEnv.getOracleHome();


        OPatchOMSEnv.printOPatchAutoHeader();

        PatchType omsPatch = null;
        try {
            String patchLoc = OPatchOMSEnv.getPatchloc();
        } catch (Throwable t) {
        }
        // The inventory pointer location from -invptrloc is handed to the OPlan environment before
        // any session runs.
        OMSOPlanEnv.setInvPtrLoc(OPatchOMSEnv.getInvPtrLoc());
        // On Windows the add-OMS auto-patch step is always marked skipped.
        if ((OMSUtil.isWindows())) {
            OPatchOMSEnv.setSkipAutoPatchAddOMS(true);
        }
        try {
            // The command type must match an NZDTFwkState constant name exactly, case included.
            // Checking first turns a bad value into this branch's own RuntimeException instead of
            // the IllegalArgumentException that valueOf would throw.
            if (sType.equalsIgnoreCase("executeCommand")) {
                String cmdType = OPatchOMSEnv.getExecCommandType();
                boolean validType = false;
                for (NZDTFwkState state : NZDTFwkState.values()) {
                    if (state.name().equals(cmdType)) {
                        validType = true;
                    }
                }
                if (!validType) {
                    throw new RuntimeException("Invalid Command Type specified for the command");
                }
                NZDTFwkState cmd = NZDTFwkState.valueOf(cmdType);
                try {
                    OMS_COMMAND_EXEC.process(cmd);
                } catch (ExitOPatchautoException e) {
                    OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                    OLogger.error("OUI-67005", new Object[]{OPatchOMSEnv.getPatcher(), e.getMessage()});
                    throw e;
                } catch (RuntimeException e) {
                    OLogger.error("OUI-67073", new Object[]{OPatchOMSEnv.getPatcher(), e.getMessage()});
                    throw e;
                } catch (Error e) {
                    OLogger.error("OUI-67073", new Object[]{OPatchOMSEnv.getPatcher(), e.getMessage()});
                    throw e;
                } finally{
                    String logFile = OPatchAutoLogger.getLogFileLocation();
                    if (logFile == null || "".equals(logFile)) {
                        logFile = OLogger.getLogFileLocation();
                        logFile = logFile!= null?logFile : "";
                    }
                    OLogger.println("\nLog file location: " + logFile);
                    OLoggerACL.invokeOLogger(this, "enableConsoleOutput", null);
                }
                return;
            } else if (sType.equalsIgnoreCase("saveConfigurationSnapshot")) {

                try {
                    // The snapshot session gets the patch location and the home; its handlers pass
                    // the session label as the first message argument.
                    SAVECONFIGURATIONSNAPSHOT.process(OPatchOMSEnv.getPatchloc(), oracleHomePath);
                } catch (UnsupportedOperationException e) {


                    OLogger.error("OUI-67073", new Object[]{"saveConfigurationSnapshotSession", OPatchOMSEnv.getPatcher(), e.getMessage()});

                    throw e;
                } catch (ExitOPatchautoException e) {


                    OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                    OLogger.error("OUI-67005", new Object[]{"saveConfigurationSnapshotSession", OPatchOMSEnv.getPatcher(), e.getMessage()});

                    throw e;
                } catch (RuntimeException e) {
                    // After a stack trace, the OUI-68015 message gets special handling: it is
                    // printed as is with exit code 21, instead of being logged as a session
                    // failure.
                    e.printStackTrace();
                    if (OLogger.getString("OUI-68015").equals(e.getMessage())) {
                        OLogger.println(OLogger.getString("OUI-68015"));
                        OPatchOMSEnv.setOpatchExitCode(21);
                        throw e;
                    }
                    OLogger.error("OUI-67073", new Object[]{"saveConfigurationSnapshotSession", OPatchOMSEnv.getPatcher(), e.getMessage()});

                    throw e;
                } catch (Error e) {


                    OLogger.error("OUI-67073", new Object[]{"saveConfigurationSnapshotSession", OPatchOMSEnv.getPatcher(), e.getMessage()});

                    throw e;
                } finally {
                    try {
                        OPatchContext.destroyContextReference();
                    } catch (Throwable e) {
                    }
                    try {
                        // The warning count comes back through reflection as an Object and is
                        // parsed from its string form. If any warnings exist while the exit code
                        // is still 0, an OUI-67008 error entry is logged in addition to the
                        // printed list.
                        if (Integer.parseInt(OLoggerACL.invokeOLogger(this, "getWarningListLength", null).toString()) != 0) {
                            OLoggerACL.invokeOLogger(this, "printWarningList", null);
                            if (OPatchOMSEnv.getOpatchExitCode() == 0) {
                                OLogger.error("OUI-67008", new Object[]{OPatchOMSEnv.getPatcher()});
                            }
                        }
                        StringBuffer ts = new StringBuffer("Finishing saveConfigurationSnapshotSession at ");

                        OLogger.logTime(ts);

                        OLoggerACL.invokeOLogger(this, "enableConsoleOutput", null);
                    } catch (IllegalAccessException e) {
                        throw e;
                    }
                }
            } else if (sType.equalsIgnoreCase("lspatches")) {
                try {
                    StringBuffer ts = new StringBuffer("Starting LsPatchesSession at ");
                    OLogger.logTime(ts);
                    // An incompatible OUI throws UnsupportedOperationException, which is a
                    // RuntimeException. This branch's own handler therefore catches it, logs it
                    // and sets exit code 2.
                    if (!meetOUIVersionRequired()) {
                        String opatchVer = getVersion();
                        String detectedOUI = OPatchAuto.getOUIVersion();
                        String requiredOUI = StringConstants.OUI_REQUIRED_VERSION;
                        String msg = OLogger.getString("OUI-67114", new Object[]{opatchVer, detectedOUI, requiredOUI});
                        throw new UnsupportedOperationException(msg);
                    }
                    LSPATCHES.process(oracleHomePath);
                } catch (RuntimeException e) {
                    if (OLogger.getString("OUI-68015").equals(e.getMessage())) {
                        OLogger.println(OLogger.getString("OUI-68015"));
                        OPatchOMSEnv.setOpatchExitCode(21);
                        throw e;
                    }
                    // Other lspatches failures also set exit code 2, which the other session
                    // handlers here don't do.
                    OLogger.error("OUI-67073", new Object[]{"LsPatchesSession", e.getMessage()});
                    OPatchOMSEnv.setOpatchExitCode(2);
                    throw e;
                } finally {
                    try {
                        if (Integer.parseInt(OLoggerACL.invokeOLogger(this, "getWarningListLength", null).toString()) != 0) {
                            OLoggerACL.invokeOLogger(this, "printWarningList", null);
                            if (OPatchOMSEnv.getOpatchExitCode() == 0) {
                                OLogger.error("OUI-67008", new Object[]{OPatchOMSEnv.getPatcher()});
                            }
                        }
                        try {
                            // Unlike the snapshot branch, the OPatchContext reference is dropped
                            // after the warnings are printed rather than before.
                            OPatchContext.destroyContextReference();
                        } catch (Throwable e) {
                        }
                        StringBuffer ts = new StringBuffer("Finishing LsPatchesSession at ");

                        OLogger.logTime(ts);

                        OLoggerACL.invokeOLogger(this, "enableConsoleOutput", null);
                    } catch (IllegalAccessException e) {
                        throw e;
                    }
                }
            } else if (sType.equalsIgnoreCase("apply")) {
                // Stop-OMS is reset before applySession; downtime mode is set only after
                // applySession returns without throwing.
                OPatchOMSEnv.setStopOMS(false);
                applySession(oracleHomePath);
                OPatchOMSEnv.setDowntimeMode(true);
            } else if (sType.equalsIgnoreCase("rollback")) {
                System.out.println("Calling the rollback");
                // Only the home path is passed; rollbackSession reads the patch IDs itself from
                // OPatchOMSEnv.
                rollbackSession(oracleHomePath);
            } else if (sType.equalsIgnoreCase("updateidenticalpatches")) {
                // The patch ID comes from the rollback patch ID setting. It is passed as a
                // one-element array with an empty patch location.
                String patchID = OPatchOMSEnv.getRollbackPatchid();
                try {
                    StringBuffer ts = new StringBuffer("Starting OMSUpdateIdenticalPatchesSession at ");
                    OLogger.logTime(ts);

                    UPDATE_IDENTICAL_PATCHES.process("", new String[]{patchID}, oracleHomePath);
                    // On success the state manager goes back to its non-change state and the
                    // previous manager is restored. On ExitOPatchautoException only the first step
                    // runs.
                    OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                    OPatchAutoStateManagerFactory.fallBackToPreviousStateManager();
                } catch (ExitOPatchautoException e) {
                    OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                    OLogger.error("OUI-67005", new Object[]{"OMSUpdateIdenticalPatchesSession", e.getMessage()});
                    throw e;
                } catch (RuntimeException e) {
                    OLogger.error("OUI-67073", new Object[]{"OMSUpdateIdenticalPatchesSession", e.getMessage()});
                    throw e;
                } catch (Error e) {
                    OLogger.error("OUI-67073", new Object[]{"OMSUpdateIdenticalPatchesSession", e.getMessage()});
                    throw e;
                } finally {
                    try {
                        if (Integer.parseInt(OLoggerACL.invokeOLogger(this, "getWarningListLength", null).toString()) != 0) {
                            OLoggerACL.invokeOLogger(this, "printWarningList", null);
                            if (OPatchOMSEnv.getOpatchExitCode() == 0) {
                                OLogger.error("OUI-67008", new Object[]{OPatchOMSEnv.getPatcher()});
                            }
                        }
                        try {
                            OPatchContext.destroyContextReference();
                        } catch (Throwable e) {
                        }
                        StringBuffer ts = new StringBuffer("Finishing OMSUpdateIdenticalPatchesSession at ");

                        OLogger.logTime(ts);
                        // Milliseconds are truncated to whole seconds by integer division; for
                        // example, 2500 ms is reported as 2 seconds.
                        long sSpent = OPatchOMSEnv.getTotalTimeSpentOnUserInput() / 1000L;
                        ts = new StringBuffer("Total time spent waiting for user-input is ");

                        ts.append(sSpent);
                        ts.append(" seconds .  ");
                        ts.append("Finish at ");

                        OLogger.logTime(ts);
                        OLogger.println("Log file location: " + OLogger.getLogFileLocation());
                        OLoggerACL.invokeOLogger(this, "enableConsoleOutput", null);
                    } catch (IllegalAccessException e) {
                        throw e;
                    }
                }
            } else if (sType.equalsIgnoreCase("updateedition")) {
                // No shared singleton exists for this command, so a fresh session is built. The
                // repository password is passed only when ProductDriverWrapper is initialized,
                // otherwise null. This branch has no cleanup block of its own.
                UpdateEditionSession updateEditionSession = new UpdateEditionSession("updateedition", alreadyPresent);
                updateEditionSession.process(ProductDriverWrapper.isInit() ? ProductDriverWrapper.getReposPassword() : null);
            } else if (sType.equalsIgnoreCase("commit")) {
                // Same flow as updateidenticalpatches, with the commit singleton; the rollback
                // patch ID is again wrapped in a one-element array.
                String patchID = OPatchOMSEnv.getRollbackPatchid();
                try {
                    StringBuffer ts = new StringBuffer("Starting OMSCommitApplyAutomationSession at ");
                    OLogger.logTime(ts);

                    COMMIT.process("", new String[]{patchID}, oracleHomePath);
                    OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                    OPatchAutoStateManagerFactory.fallBackToPreviousStateManager();
                } catch (ExitOPatchautoException e) {
                    OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                    OLogger.error("OUI-67005", new Object[]{"OMSCommitApplyAutomationSession", e.getMessage()});
                    throw e;
                } catch (RuntimeException e) {
                    OLogger.error("OUI-67073", new Object[]{"OMSCommitApplyAutomationSession", e.getMessage()});
                    throw e;
                } catch (Error e) {
                    OLogger.error("OUI-67073", new Object[]{"OMSCommitApplyAutomationSession", e.getMessage()});
                    throw e;
                } finally {
                    try {
                        if (Integer.parseInt(OLoggerACL.invokeOLogger(this, "getWarningListLength", null).toString()) != 0) {
                            OLoggerACL.invokeOLogger(this, "printWarningList", null);
                            if (OPatchOMSEnv.getOpatchExitCode() == 0) {
                                OLogger.error("OUI-67008", new Object[]{OPatchOMSEnv.getPatcher()});
                            }
                        }
                        try {
                            OPatchContext.destroyContextReference();
                        } catch (Throwable e) {
                        }
                        StringBuffer ts = new StringBuffer("Finishing OMSCommitApplyAutomationSession at ");

                        OLogger.logTime(ts);
                        long sSpent = OPatchOMSEnv.getTotalTimeSpentOnUserInput() / 1000L;
                        ts = new StringBuffer("Total time spent waiting for user-input is ");
                        ts.append(sSpent).append(" seconds .  ").append("Finish at ");
                        OLogger.logTime(ts);
                        OLogger.println("Log file location: " + OLogger.getLogFileLocation());
                        OLoggerACL.invokeOLogger(this, "enableConsoleOutput", null);
                    } catch (IllegalAccessException e) {
                        throw e;
                    }
                }
            } else if (sType.equalsIgnoreCase("omsapplyprereq")) {
                try {
                    // The state manager for this session is initialized from the patch location
                    // before process runs. On success it is returned to its non-change state, but
                    // the previous manager is not restored.
                    OPatchAutoStateManagerFactory.initializeSpecifiedSessionStateMangaer("omsapplyprereq", OPatchOMSEnv.getPatchloc());
                    OMS_APPLY_PREREQ.process(OPatchOMSEnv.getPatchloc(), oracleHomePath);
                    OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                } catch (UnsupportedOperationException e) {

                    OLogger.error("OUI-67073", new Object[]{OPatchOMSEnv.getProd() + "ApplyPrerequisiteSession", e.getMessage()});
                    throw e;
                } catch (ExitOPatchautoException e) {

                    OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                    OLogger.error("OUI-67005", new Object[]{OPatchOMSEnv.getProd() + "ApplyPrerequisiteSession", e.getMessage()});
                    throw e;
                } catch (RuntimeException e) {

                    OLogger.error("OUI-67073", new Object[]{OPatchOMSEnv.getProd() + "ApplyPrerequisiteSession", e.getMessage()});
                    throw e;
                } catch (Error e) {

                    OLogger.error("OUI-67073", new Object[]{OPatchOMSEnv.getProd() + "ApplyPrerequisiteSession", e.getMessage()});
                    throw e;
                } finally {


                    // The OPatchContext reference is dropped before warnings are printed, and the
                    // log location is reported from OPatchAutoLogger only.
                    try {
                        OPatchContext.destroyContextReference();
                    } catch (Throwable e) {
                    }
                    try {
                        if (Integer.parseInt(OLoggerACL.invokeOLogger(this, "getWarningListLength", null).toString()) != 0) {
                            OLoggerACL.invokeOLogger(this, "printWarningList", null);
                            if (OPatchOMSEnv.getOpatchExitCode() == 0) {
                                OLogger.error("OUI-67008", new Object[]{OPatchOMSEnv.getPatcher()});
                            }
                        }
                        StringBuffer ts = new StringBuffer("Finishing OMSApplyPrerequisiteSession at ");

                        OLogger.logTime(ts);

                        OLogger.println("Log file location: " + OPatchAutoLogger.getLogFileLocation());
                        OLoggerACL.invokeOLogger(this, "enableConsoleOutput", null);
                    } catch (IllegalAccessException e) {
                        throw e;
                    }
                }
            } else if (sType.equalsIgnoreCase("omsrollbackprereq")) {
                try {
                    // Same flow as the apply prerequisite branch, but process receives the
                    // rollback patch ID in a one-element array instead of a patch location.
                    OPatchAutoStateManagerFactory.initializeSpecifiedSessionStateMangaer("omsrollbackprereq", OPatchOMSEnv.getPatchloc());
                    OMS_ROLLBACK_PREREQ.process(new String[]{OPatchOMSEnv.getRollbackPatchid()}, oracleHomePath);
                    OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                } catch (UnsupportedOperationException e) {

                    OLogger.error("OUI-67073", new Object[]{OPatchOMSEnv.getProd() + "RollbackPrerequisiteSession", e.getMessage()});
                    throw e;
                } catch (ExitOPatchautoException e) {

                    OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                    OLogger.error("OUI-67005", new Object[]{OPatchOMSEnv.getProd() + "RollbackPrerequisiteSession", e.getMessage()});
                    throw e;
                } catch (RuntimeException e) {

                    OLogger.error("OUI-67073", new Object[]{OPatchOMSEnv.getProd() + "RollbackPrerequisiteSession", e.getMessage()});
                    throw e;
                } catch (Error e) {

                    OLogger.error("OUI-67073", new Object[]{OPatchOMSEnv.getProd() + "RollbackPrerequisiteSession", e.getMessage()});
                    throw e;
                } finally {

                    try {
                        OPatchContext.destroyContextReference();
                    } catch (Throwable e) {
                    }
                    try {
                        if (Integer.parseInt(OLoggerACL.invokeOLogger(this, "getWarningListLength", null).toString()) != 0) {
                            OLoggerACL.invokeOLogger(this, "printWarningList", null);
                            if (OPatchOMSEnv.getOpatchExitCode() == 0) {
                                OLogger.error("OUI-67008", new Object[]{OPatchOMSEnv.getPatcher()});
                            }
                        }
                        StringBuffer ts = new StringBuffer("Finishing OMSRollbackPrerequisiteSession at ");
                        OLogger.logTime(ts);

                        OLogger.println("Log file location: " + OPatchAutoLogger.getLogFileLocation());
                        OLoggerACL.invokeOLogger(this, "enableConsoleOutput", null);
                    } catch (IllegalAccessException e) {
                        throw e;
                    }
                }
            } else {
                // An unknown session type prints a notice and sets exit code 14 without throwing,
                // so main returns normally.
                System.out.println("This version of " + OPatchOMSEnv.getPatcher() + " does not support given command. " + "Please check '" + OPatchOMSEnv.getPatcher().toLowerCase() + " -help' for commands.");
                OPatchOMSEnv.setOpatchExitCode(14);
            }
            return;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Applies the patch at the configured patch location to the given home. In NZDT mode it can
     * run two passes: a pre-downtime pass and then a downtime pass. A predowntime_success marker
     * file in the home tells a later run that the first pass already finished. Errors are logged
     * and rethrown, and the finally block reports warnings, timing and the log location in every
     * case.
     */
    public void applySession(String oracleHomePath)
            throws Throwable {
        String patchLoc = OPatchOMSEnv.getPatchloc();
        try {
            try {
                StringBuffer ts = new StringBuffer("Starting " + OPatchOMSEnv.getProd() + "ApplySession at ");

                OLogger.logTime(ts);
                // An incompatible OUI throws UnsupportedOperationException, which the
                // RuntimeException handler below logs and rethrows.
                if (!meetOUIVersionRequired()) {
                    String opatchVer = getVersion();
                    String detectedOUI = OPatchAuto.getOUIVersion();
                    String requiredOUI = StringConstants.OUI_REQUIRED_VERSION;

                    String msg = OLogger.getString("OUI-67114", new Object[]{opatchVer, detectedOUI, requiredOUI});
                    throw new UnsupportedOperationException(msg);
                }
                OPatchAutoStateManagerFactory.initializeSpecifiedSessionStateMangaer("omsapply", OPatchOMSEnv.getPatchloc());
                // When the marker exists, the first pass is skipped, so a rerun resumes at the
                // downtime pass. Otherwise an edition is created only in NZDT mode.
                File predowntimeSuccess = new File(oracleHomePath + File.separator + "predowntime_success");
                if (!predowntimeSuccess.exists()) {
                    if (OPatchOMSEnv.isNZDTMode()) {
                        OPatchOMSEnv.setCreateEdition(true);
                    } else {
                        OPatchOMSEnv.setCreateEdition(false);
                    }
                    OMS_APPLY.process(patchLoc, null, oracleHomePath);
                }
                // In NZDT mode, the edition name is saved to the marker path. The downtime pass
                // runs unless downtime is skipped or the run is bit-only.
                if (OPatchOMSEnv.isNZDTMode()) {
                    OMSSessionHelper.saveEditionName(oracleHomePath + File.separator + "predowntime_success", OPatchOMSEnv.getPatchingEditionName());
                    if ((!OPatchOMSEnv.isSkipDowntime()) && (!OPatchOMSEnv.isBitOnly())) {
                        // Before the second process call, create-edition is turned off, warnings
                        // from the first pass are cleared and the OPatchContext is dropped, so the
                        // downtime pass starts fresh.
                        OPatchOMSEnv.setDowntimeMode(true);
                        OPatchOMSEnv.setCreateEdition(false);
                        OLogger.resetWarningList();
                        try {
                            OPatchContext.destroyContextReference();
                        } catch (Throwable e) {
                        }
                        System.out.println("Executing downtime patch apply");

                        OMS_APPLY.process(patchLoc, null, oracleHomePath);

                        // After the downtime pass, the patch is committed and the edition name is
                        // saved under .omspatcher_storage. Then the marker, the resume property
                        // file and CloneHome are removed, so a later run doesn't resume this
                        // apply.
                        OMSSessionHelper.commitPatch(patchLoc, oracleHomePath);
                        OMSSessionHelper.saveEditionName(oracleHomePath + File.separator + ".omspatcher_storage" + File.separator + "edition", OPatchOMSEnv.getPatchingEditionName());

                        OMSSessionHelper.removeFile(oracleHomePath + File.separator + "predowntime_success");

                        OMSSessionHelper.removeFile(StringConstants.getResumePropertyFile(oracleHomePath));
                        OMSSessionHelper.removeFile(oracleHomePath + File.separator + "CloneHome");
                    }
                    // With downtime skipped, the marker stays in place and an execute file is
                    // written for the original home.
                    if (OPatchOMSEnv.isSkipDowntime()) {
                        OMSUtil.writeExecuteFile(OPatchOMSEnv.getOriginalHome());
                    }
                }
                // The multi-OMS follow-up runs only for a real apply, not for -analyze or
                // -bitonly. Job details are printed unless auto-patching of additional OMSs is
                // skipped or the job name is the literal "jobname".
                if ((!OPatchOMSEnv.isReport()) && (!OPatchOMSEnv.isBitOnly())) {
                    if ((OPatchOMSEnv.isMultiOMSEnv())) {
                        if ((!OPatchOMSEnv.isSkipAutoPatchAddOMS()) && (!OPatchOMSEnv.getJobName().equals("jobname"))) {
                            OMSSessionHelper.printJobDetails(OPatchOMSEnv.getJobName());
                        }
                        // A failure to create the add-OMS script only becomes a warning, so the
                        // apply still completes. rollbackSession lets the same kind of failure
                        // propagate.
                        try {
                            OMSSessionHelper.createAddOMSScript(oracleHomePath, "apply", patchLoc);

                            OLogger.println("Successfully created the add oms script");
                        } catch (Exception e) {
                            OLogger.printStackTrace(e);
                            OLogger.warn("OUI-68060");
                        }
                        OLogger.println("------------------------------------------------------------------------------------");
                        // The closing banner differs only in whether the OMS was left stopped
                        // because of -skipstartoms.
                        if (!OPatchOMSEnv.isSkipStartOms()) {
                            OLogger.println("\nSuccessfully completed Primary OMS patching. The EM console will be accessible, however, to fully monitor and utilize all features you must wait until all other additional OMSs are patched.");
                        } else {
                            OLogger.println("\n****************Start oms is pending, as the skipstartoms flag was passed*******************\nSuccessfully completed Primary OMS patching. The EM console will be accessible after the oms is started manually, however, to fully monitor and utilize all features you must wait until all other additional OMSs are patched.");
                        }
                        OLogger.println("------------------------------------------------------------------------------------");
                    }
                }
                // Success path: return to the non-change state, then restore the previous state
                // manager. The ExitOPatchautoException handler does only the first step.
                OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                OPatchAutoStateManagerFactory.fallBackToPreviousStateManager();
            } catch (ExitOPatchautoException e) {
                OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                OLogger.error("OUI-67005", new Object[]{OPatchOMSEnv.getPatcher(), e.getMessage()});
                throw e;
            } catch (RuntimeException e) {
                OLogger.error("OUI-67073", new Object[]{OPatchOMSEnv.getPatcher(), e.getMessage()});
                throw e;
            } catch (Error e) {

                OLogger.error("OUI-67073", new Object[]{OPatchOMSEnv.getPatcher(), e.getMessage()});
                throw e;
            }
        }  finally {


            // This block runs on normal and exceptional exit. If warnings are present, they are
            // printed, plus an OUI-67008 error when the exit code is still 0. If there are none,
            // any incompatibility list is printed and the operation-success flag is set.
            try {
                if (Integer.parseInt(OLoggerACL.invokeOLogger(this, "getWarningListLength", null).toString()) != 0) {
                    OLoggerACL.invokeOLogger(this, "printWarningList", null);
                    if (OPatchOMSEnv.getOpatchExitCode() == 0) {
                        OLogger.error("OUI-67008", new Object[]{OPatchOMSEnv.getPatcher()});
                    }
                } else {
                    if (Integer.parseInt(OLoggerACL.invokeOLogger(this, "getincompatibleListLength", null).toString()) != 0) {
                        OLoggerACL.invokeOLogger(this, "printincompatibleList", null);
                    }
                    OPatchOMSEnv.setOperSuccess(true);
                }
                StringBuffer ts = new StringBuffer("Finishing ApplySession at ");

                OLogger.logTime(ts);
                // Time waiting for user input is reported in whole seconds, truncated by integer
                // division.
                long sSpent = OPatchOMSEnv.getTotalTimeSpentOnUserInput() / 1000L;
                ts = new StringBuffer("Total time spent waiting for user-input is ");

                ts.append(sSpent);
                ts.append(" seconds.  ");
                ts.append("Finish at ");

                OLogger.logTime(ts);

                try {
                    OPatchContext.destroyContextReference();
                } catch (Throwable e) {
                }
                String logFileLoc = "";
                // The log location is taken from OPatchAutoLogger first and from OLogger when that
                // is null or empty.
                logFileLoc = OPatchAutoLogger.getLogFileLocation();
                if ((logFileLoc == null) || (logFileLoc.equals(""))) {
                    logFileLoc = OLogger.getLogFileLocation();
                }
                OLogger.println("Log file location: " + logFileLoc);
                OLoggerACL.invokeOLogger(this, "enableConsoleOutput", null);
            } catch (IllegalAccessException e) {
                throw e;
            }
        }
    }

    /**
     * Rolls back the user-supplied patch IDs from the given home. For a multi-OMS setup it then
     * writes an add-OMS script that lists the same IDs. Errors are logged and rethrown, and the
     * OUI-68015 message is turned into exit code 21.
     */
    public void rollbackSession(String oracleHomePath)
            throws Throwable {
        String patchLoc = "";
        String patchID = OPatchOMSEnv.getRollbackPatchid();
        StringBuffer ts;
        try {
            try {
                System.out.println("Starting " + OPatchOMSEnv.getProd() + "RollbackSession at ");


                ts = new StringBuffer("Starting " + OPatchOMSEnv.getProd() + "RollbackSession at ");

                OLogger.logTime(ts);
                if (!meetOUIVersionRequired()) {
                    String opatchVer = getVersion();
                    String detectedOUI = OPatchAuto.getOUIVersion();
                    String requiredOUI = StringConstants.OUI_REQUIRED_VERSION;

                    String msg = OLogger.getString("OUI-67114", new Object[]{opatchVer, detectedOUI, requiredOUI});
                    throw new UnsupportedOperationException(msg);
                }
                // The state manager is initialized with the patch location even though the
                // rollback itself is driven by patch IDs.
                OPatchAutoStateManagerFactory.initializeSpecifiedSessionStateMangaer("omsrollback", OPatchOMSEnv.getPatchloc());
                // Rollback never creates an edition and resets stop-OMS before processing.
                OPatchOMSEnv.setCreateEdition(false);
                OPatchOMSEnv.setStopOMS(false);
                // The patch location argument is empty; the rollback works from the IDs the user
                // supplied.
                OMS_ROLLBACK.process("", OPatchOMSEnv.getUserSuppliedPatchIDs(), oracleHomePath);
                if ((!OPatchOMSEnv.isReport()) && (!OPatchOMSEnv.isBitOnly())) {
                    if (OPatchOMSEnv.isMultiOMSEnv()) {
                        StringBuffer strBuf = new StringBuffer();

                        String[] patchIDs = OPatchOMSEnv.getUserSuppliedPatchIDs();
                        // The IDs are joined with commas and the trailing comma is removed; for
                        // example, {"111", "222"} becomes "111,222". This step expects at least
                        // one ID, since an empty array makes delete(-1, 0) throw
                        // StringIndexOutOfBoundsException.
                        for (int i = 0; i < patchIDs.length; i++) {
                            strBuf.append(patchIDs[i] + ",");
                        }
                        strBuf.delete(strBuf.length() - 1, strBuf.length());
                        if ((!OPatchOMSEnv.isSkipAutoPatchAddOMS()) && (!OPatchOMSEnv.getJobName().equals("jobname"))) {
                            OMSSessionHelper.printJobDetails(OPatchOMSEnv.getJobName());
                        }
                        // Unlike in applySession, a failure to create the script here propagates
                        // and fails the rollback.
                        OMSSessionHelper.createAddOMSScript(oracleHomePath, "rollback", strBuf.toString());

                        OLogger.println("Successfully created the add oms script");
                    }
                }
                OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                OPatchAutoStateManagerFactory.fallBackToPreviousStateManager();
            } catch ( ExitOPatchautoException e) {
                OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
                OLogger.error("OUI-67005", new Object[]{OPatchOMSEnv.getProd() + "RollbackSession", e.getMessage()});
                throw e;
            } catch (RuntimeException e) {
                // An exception carrying the OUI-68015 message is printed as is with exit code 21,
                // instead of being logged as a rollback failure.
                if (OLogger.getString("OUI-68015").equals(e.getMessage())) {
                    OLogger.println(OLogger.getString("OUI-68015"));
                    OPatchOMSEnv.setOpatchExitCode(21);
                    throw e;
                }
                OLogger.error("OUI-67073", new Object[]{OPatchOMSEnv.getProd() + "RollbackSession", e.getMessage()});
                throw e;
            } catch (Error e) {

                OLogger.error("OUI-67073", new Object[]{OPatchOMSEnv.getProd() + "RollbackSession", e.getMessage()});
                throw e;
            }
        }  finally {

            try {
                // Same warning handling as applySession's finally block, except that no
                // incompatibility list is printed.
                if (Integer.parseInt(OLoggerACL.invokeOLogger(this, "getWarningListLength", null).toString()) != 0) {
                    OLoggerACL.invokeOLogger(this, "printWarningList", null);
                    if (OPatchOMSEnv.getOpatchExitCode() == 0) {
                        OLogger.error("OUI-67008", new Object[]{OPatchOMSEnv.getPatcher()});
                    }
                } else {
                    OPatchOMSEnv.setOperSuccess(true);
                }
                try {
                    OPatchContext.destroyContextReference();
                }
                catch (Throwable e) {}

                ts = new StringBuffer("Finishing " + OPatchOMSEnv.getProd() + "RollbackSession at ");

                OLogger.logTime(ts);
                long sSpent = OPatchOMSEnv.getTotalTimeSpentOnUserInput() / 1000L;
                ts = new StringBuffer("Total time spent waiting for user-input is ");

                ts.append(sSpent);
                ts.append(" seconds .  ");
                ts.append("Finish at ");

                OLogger.logTime(ts);
                String logFileLoc = "";
                logFileLoc = OPatchAutoLogger.getLogFileLocation();

                if ((logFileLoc == null) || (logFileLoc.equals(""))) {
                    logFileLoc = OLogger.getLogFileLocation();
                }
                OLogger.println("Log file location: " + logFileLoc);
                // A pointer to the HTML report is added only when the execution produced one.
                if (OPatchOMSEnv.isExecutionHtmlGenerated()) {
                    OLogger.println("\nPlease refer \"" + OPatchOMSEnv.getExecutionHtmlPath() + "\" for HTML output of the execution steps in detail.");
                }
                OLoggerACL.invokeOLogger(this, "enableConsoleOutput", null);
            } catch (IllegalAccessException e) {
                throw e;
            }
        }
    }

    /**
     * Switches console and file logging to FINEST when the OMSPatcher.DEBUG system property equals
     * "true" ignoring case, so "TRUE" works too. Any other value, or no property, leaves the
     * levels unchanged. A failure in the logger is rethrown as a RuntimeException that carries
     * only the original message.
     */
    public static void processDebugEnvironment()
            throws RuntimeException {
        String debugStr = System.getProperty("OMSPatcher.DEBUG");
        if ((debugStr != null) && (debugStr.compareToIgnoreCase("true") == 0)) {
            OPatchOMSEnv.setConsoleLogLevel(OLogger.FINEST);
            OPatchOMSEnv.setFileLogLevel(OLogger.FINEST);
            try {
                OLogger.setLogLevel(OLogger.FINEST);
                OLogger.setLogFileLevel(OLogger.FINEST);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Shows help for one session type, matched ignoring case, through the matching singleton. Each
     * session prints only if it implements Help and reports helpPresent. Types not listed here,
     * such as executeCommand or updateedition, print nothing.
     */
    public static void displaySessionHelp(String sessionType) {
        OLogger.debug(OPatchOMSEnv.getProd() + "PatchingSession::displaySessionHelp() -- Session type is : " + sessionType);

        if (sessionType.equalsIgnoreCase("apply")) {
            if (((OMS_APPLY instanceof Help)) && (OMS_APPLY.helpPresent())) {
                OMS_APPLY.displayHelp();
            }
        } else if (sessionType.equalsIgnoreCase("omsapplyprereq")) {
            if (((OMS_APPLY_PREREQ instanceof Help)) && (OMS_APPLY_PREREQ.helpPresent())) {
                OMS_APPLY_PREREQ.displayHelp();
            }
        } else if (sessionType.equalsIgnoreCase("omsrollbackprereq")) {
            if (((OMS_ROLLBACK_PREREQ instanceof Help)) && (OMS_ROLLBACK_PREREQ.helpPresent())) {
                OMS_ROLLBACK_PREREQ.displayHelp();
            }
        } else if (sessionType.equalsIgnoreCase("rollback")) {
            if (((OMS_ROLLBACK instanceof Help)) && (OMS_ROLLBACK.helpPresent())) {
                OMS_ROLLBACK.displayHelp();
            }
        } else if (sessionType.equalsIgnoreCase("commit")) {
            if (((COMMIT instanceof Help)) && (COMMIT.helpPresent())) {
                COMMIT.displayHelp();
            }
        } else if (sessionType.equalsIgnoreCase("updateidenticalpatches")) {
            if (((UPDATE_IDENTICAL_PATCHES instanceof Help)) && (UPDATE_IDENTICAL_PATCHES.helpPresent())) {
                UPDATE_IDENTICAL_PATCHES.displayHelp();
            }
        } else if (sessionType.equalsIgnoreCase("lspatches")) {
            if (((LSPATCHES instanceof Help)) && (LSPATCHES.helpPresent())) {
                LSPATCHES.displayHelp();
            }
        } else if (sessionType.equalsIgnoreCase("saveConfigurationSnapshot")) {
            if (((SAVECONFIGURATIONSNAPSHOT instanceof Help)) && (SAVECONFIGURATIONSNAPSHOT.helpPresent())) {
                SAVECONFIGURATIONSNAPSHOT.displayHelp();
            }
        }
    }

    /**
     * Returns the argument when it exactly equals one of the listed command names, case included,
     * and "" otherwise. For example, "apply" stays "apply", but "Apply" or "omsapplyprereq" give
     * "". main uses it only to build help hints.
     */
    public static String getSessionNameString(String arg) {
        if ((arg.equals("apply")) || (arg.equals("rollback")) || (arg.equals("util")) || (arg.equals("prereq")) || (arg.equals("version")) || (arg.equals("lspatches")) || (arg.equals("commit")) || (arg.equals("updateidenticalpatches"))) {
            return arg;
        }
        return "";
    }

    /**
     * Wraps OMSSessionHelper.isOUICompatible. A false result makes apply, rollback and lspatches
     * throw UnsupportedOperationException naming the tool version and the detected and required
     * OUI versions.
     */
    private static boolean meetOUIVersionRequired() {
        boolean ouiOK = OMSSessionHelper.isOUICompatible();

        return ouiOK;
    }

    /**
     * Reads the static version string last set by any constructor.
     */
    protected static String getVersion() {
        return version;
    }

    /**
     * Reads the version resource from the classpath and returns the text after the first colon on
     * the first line that starts with AGENTPATCHER_VERSION, trimmed. For example,
     * "AGENTPATCHER_VERSION : abc " yields "abc". Only the second token is taken, so a value that
     * contains another colon is cut there. A missing resource or a read error leaves "n/a" and
     * logs at debug level.
     */
    protected String initVersion() {
        String fileName = "/oracle/opatchauto/agent/version.txt";
        String ver = "n/a";
        try {
            InputStream is = getClass().getResourceAsStream("/oracle/opatchauto/agent/version.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String entry = null;
            while ((entry = br.readLine()) != null) {
                if (entry.startsWith("AGENTPATCHER_VERSION")) {
                    StringTokenizer st = new StringTokenizer(entry, ":");
                    if (st.hasMoreTokens()) {
                        st.nextToken();
                        if (st.hasMoreTokens()) {
                            ver = st.nextToken();
                            ver = ver.trim();
                            break;
                        }
                    }
                }
            }
            br.close();
        } catch (Throwable t) {
            StringBuffer buff = new StringBuffer("OPatchOMSEnv::getOPatchVersion() cannot read embed version file " + fileName);
            OLogger.debug(buff);
        }
        return ver;
    }

    /**
     * Always true, so displaySessionHelp prints help for any session type that inherits this.
     */
    public boolean helpPresent() {
        return true;
    }

    /**
     * Loads a help text resource through getClass(). A name without a leading slash therefore
     * resolves relative to the package of the runtime class, which for a subclass may differ from
     * this one. Lines starting with "/" are dropped, and the rest are printed as one block after
     * the whole file is read. Any failure, including a missing resource, prints the OUI-67108
     * message with the file name instead.
     */
    public void displayHelp(String helpFileName) {
        StringBuffer helpM = new StringBuffer("\n");
        try {
            InputStream is = getClass().getResourceAsStream(helpFileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String thisLine;
            while ((thisLine = br.readLine()) != null) {
                if (!thisLine.startsWith("/")) {
                    helpM.append(thisLine);
                    helpM.append("\n");
                }
            }
            OLogger.println(helpM.toString());
            br.close();
            is.close();
        } catch (Exception e) {
            String msg = OLogger.getString("OUI-67108", new Object[]{helpFileName});
            OLogger.println(msg);
        }
    }

    public void displayHelp() {
        // AgentPatcher, matched ignoring case, gets the agent help file; every other patcher gets
        // the OMS help file.
        if (OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")) {
            displayHelp("opatchauto_agent_help.txt");
        } else {
            displayHelp("opatchauto_oms_help.txt");
        }
    }
}
