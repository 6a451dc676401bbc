package oracle.opatchauto.oms;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import oracle.opatch.opatchsdk.IAnalysisReport;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchTarget;
import oracle.opatchauto.oms.nodeframework.OracleHomeLogMap;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiip.oiipg.OiipgPropertyLoader;

/**
 * Holds the state of one patching session in static fields. The private constructor keeps callers
 * from creating instances; only this class creates them, for the OLogger call and for resource
 * lookup. Only getPatchActivityMasterFile is synchronized. All other state is read and written
 * without locking.
 */
public class OPatchOMSEnv
{

	/**
     * Tells whether the command is a related to setting up an edition
     */
  private static boolean      createEdition                   = true;

	/**
     * The edition that contains the bits of the patch.
     */
  private static String       clonedHome                      = "";

	/**
     * The default edition.
     */
  private static String       origHome                        = "";

  private static boolean      isNzdtMode                      = false;

  private static String       cmdType                         = null;

  private static String       sysPasswd                       = "";

  private final static String FS                              = File.separator;

  /**
   * Set to true by getHostName when EMGC_OMS1 has a value. Nothing here resets it.
   */
  public static boolean       isPrimaryOms                    = false;

  private static String       osName                          = System
                                                                  .getProperties()
                                                                  .getProperty(
                                                                      "os.name");

  /**
   * Static fields are initialized in textual order, and getDefault_OraInst reads osName through
   * isWindows. osName must therefore stay declared above this line. The value computed here is
   * also copied into a system property by the static block below.
   */
  private static String       oraInstLoc                      = getDefault_OraInst();

  private static IAnalysisReport applyReport                    = null;

  private static IAnalysisReport autoRollbackReport             = null;

  private static IAnalysisReport rollbackReport                 = null;

  private static OPatchContext opatchContext                    = null;

  private static OPatchTarget   opatchTarget                    = null;


  private static String jobName = "jobname";

  public static void setJobName(String jobName){
	  OPatchOMSEnv.jobName = jobName;
  }

  public static String getJobName(){
	  return OPatchOMSEnv.jobName;
  }

  private static java.util.Properties envVariables                = null;

  private static OracleHomeLogMap     ohLogMap                    = new OracleHomeLogMap();

  private static boolean      autoDone                        = false;

  private static boolean      rollbackAll                     = true;

  private static boolean      delayCleanUp                    = false;

  private static int          consoleLogLevel                 = 0;

  private static int          fileLogLevel                    = 0;

  private static String       originalCommand                 = "";

  private static boolean      isOPatchSDKApplyRollback        = false;

  private static String[]     skipPatchIDs                    = {};

  private static String       eSysPatchID                     = "";

  private static String[]     patchIDs                        = {};

  private static boolean      logFileLocationSpecified        = false;

  private static String       specifiedLogFileLocation        = "";

  private static Map          interviewVariables              = new HashMap();

  private static String       syntaxErrorMsg                  = "";

  private static boolean      deployOnly                      = false;

  private static boolean      preDeployOnly                   = false;

  private static boolean      postDeployOnly                  = false;

  /**
   * Starts as "pre" and then holds whatever string setPatchApplicationState was given.
   */
  private static String       patchApplicationState           = "pre";

  private static List         failedApplyPatchIds             = new ArrayList();

  private static Map          failedRestorePatchIds           = new HashMap();

  private static List         failedRollbackPatchIds          = new ArrayList();

  private static Map          processedCookedPatchIds        = new HashMap();

  private static boolean      syntaxError                     = false;

  private static boolean      nonRolling                      = false;

  private static int          SILENT_PAUSE                    = 3;

  private static String       patchTopLoc                     = "";

  private static boolean      isAuto                          = false;

  private static String       cmdlineSessionLogFileLocation   = "";

  /**
   * Captured once at class load. Through getInitDateStr it names the per-patch log directory.
   */
  private static Date         initDate                        = new Date();

  /**
   * Becomes true after the first "no" answer and stays true.
   */
  private static boolean      exitWithUserReq                 = false;

  // one reader of the standard input for all prompts, as a reader reads ahead of the line it returns
  private static BufferedReader stdin                         = new BufferedReader(new InputStreamReader(System.in));

  private static boolean      standby                         = false;

  private static String       tempPatchLocation               = "";

  private static List<String> eSysPatchIDList                 = new ArrayList<String>();

  private static String       configFile                      = "";

  private static boolean      bitOnly                         = false;

  private static boolean      ruInstall                       = false;

  private static boolean      agent                           = false;

  /**
   * Compared ignoring case with "AgentPatcher" to choose the storage directory names.
   */
  private static String       patcher                         = "OMSPatcher";

  private static String       topComp                         = "oracle.sysman.top.oms";

  private static String       prod                            = "OMS";

  private static boolean      isSystemPatchReln               = false;

  private static boolean      isPatchOHMap                    = false;

  private static String       patchloc                        = "";

  private static String       envOracleHome                   = "";

  private static String       envMiddlewareHome               = "";

  private static String       cmdOracleHome                   = "";

  private static String       oracleHome                      = "";

  private static Properties   opatchProperties                = new Properties();

  private static boolean      executionHtmlGenerated          = false;

  private static String       executionHtmlPath               = null;

  private static boolean      report                          = false;

  private static boolean      restoreFailed                   = false;

  private static boolean      isFileReferenceLoc              = false;

  private static String       phBaseFileLoc                   = "";

  private static String       jreLoc                          = "";

  private static String       jdkLoc                          = "";

  private static boolean      help                            = false;

  private static boolean      verbose                         = false;

  private static String       sessionType                     = "";

  private static String       argErrorMsg                     = "";

  private static boolean      argError                        = false;

  private static boolean      fromOPatchAutoScript            = false;

  private static boolean      silent                          = false;

  private static boolean      prepare                         = false;

  private static boolean      operSuccess                     = false;

  private static boolean      skipstartoms                    = false;

  private static boolean      skipdowntime                    = false;
  
  private static boolean      skipstartagent                  = false;

  private static String       propertyFile                    = "";

  static boolean              propertyFileSpecified           = false;

  static boolean              repoProductDriverMode           = false;

  private static String       sessionName                     = "";

  private static String       specifiedOLoggerPatchLoc        = "";

  private static String       specifiedOLoggerPatchID         = "";
  
  /**
   * Total milliseconds spent waiting on standard input. Silent pauses are excluded.
   */
  private static long totalTimeSpentOnUserInput = 0;

  private static int opatchExitCode = 0;
  
  private static boolean invPtrLocSpecified = false;
  
  private static String userSpecifiedInvPtrLoc = "";
  
  private static String globalOraInstLoc = "";
  
  private static String fileList ="";
  
  private static boolean isRcuPatch = false;
  
  private static String  sysmanPwd = "";
  
  private static String  sysPwd = "";
  
  /*
   * Identifies a multi OMS environment.
   */
  private static boolean isMultiOMS = false;
  
  
  public static void setMultiOMSEnv(boolean in)
  {
    isMultiOMS = in;
  }
  
  public static boolean isMultiOMSEnv()
  {
    return isMultiOMS;
  }
  private static List<OPatchPatch> applyPatches	= new ArrayList<OPatchPatch>();
  private static String patchingEditionName                     = "";

  private static String repoPwd = "";

  private static String patchapplyIDs ="";

  private static String parentEditionName                       = "";

  public static boolean   skipdbversion                           = false;

  private static boolean  skipautopatch_addoms                    = false;

  private static HashMap<String,String> patchedList             = new HashMap<>();

  private static HashMap<String,String> mrsList                 = new HashMap<>();

  private static boolean  isDowntimeMode                          = false;

  private static boolean  stopOMS                                 = true;

  private static boolean  ignoreSwLib                             = false;

  private static StringBuffer activeHosts                         = new StringBuffer();

  private static StringBuffer inActiveHosts                       = new StringBuffer();

  private static String   swLibLocError                           = "";

  private static String   localHost                               = "";

  private static boolean  isRerun                                 = false;
  
  static {
    // This runs after every field initializer above, so oraInstLoc already holds the platform
    // default: a readable default path, "" when none is readable, or "n/a" on Windows. Only this
    // load-time value reaches the property. Later calls to setInvPtrLoc change the field alone.
    System.setProperty("oracle.installer.invPtrLoc",oraInstLoc);
  }
  
  /**
   * Instances carry no state. They exist only for the reflective OLogger call and for getClass().
   */
  private OPatchOMSEnv()
  {
  }

	/*****************************************************************************
	 * Method to check whether OMSPatcher is running in prepare mode.
	 * 
	 * @return true, if this is in prepare mode.
	 * @return false, if it is not in prepare mode.
	 ****************************************************************************/
  public static boolean isPrepare()
  {
    return prepare;
  }

	/*****************************************************************************
	 * Method to set the flag to indicate OMSPatcher is working in prepare mode.
	 * 
	 * @param prepare
	 *            to indicate OMSPatcher is in prepare mode
	 ****************************************************************************/
  public static void setPrepareFlag(boolean prepare)
  {
    OPatchOMSEnv.prepare = prepare;
  }

  
  public static boolean isOperSuccess()
  {
    return operSuccess;
  }
  
  public static void setOperSuccess(boolean operSuccess)
  {
    OPatchOMSEnv.operSuccess = operSuccess;
  }

	/*****************************************************************************
	 * Method to set the apply report
	 * 
	 * @param applyReport
	 *            report instance
	 * @see IAnalysisReport
	 ****************************************************************************/
  public static void setNApplyNRollbackReport(IAnalysisReport applyReport)
  {
    OPatchOMSEnv.applyReport = applyReport;
  }

  /*****************************************************************************
   * Method to get the auto rollback report
   *
   * @see IAnalysisReport
   ****************************************************************************/
  public static IAnalysisReport getAutoRollbackReport()
  {
    return OPatchOMSEnv.autoRollbackReport;
  }

  public static boolean isCreateEdition()
  {
    return OPatchOMSEnv.createEdition;
  }
  
  public static void setCreateEdition(boolean createEdition)
  {
    OPatchOMSEnv.createEdition = createEdition;
  }

  public static void setOriginalHome(String home)
  {
    OPatchOMSEnv.origHome = home;
  }

  public static String getOriginalHome()
  {
    return OPatchOMSEnv.origHome;
  }

  public static void setClonedHome(String clHome)
  {
    OPatchOMSEnv.clonedHome = clHome;
  }

  public static String getClonedHome()
  {
    return OPatchOMSEnv.clonedHome;
  }

  public static void setSysPassword(String sysPwd)
  {
    OPatchOMSEnv.sysPasswd = sysPwd;
  }

  public static String getSysPassword()
  {
    return OPatchOMSEnv.sysPasswd;
  }

  public static void setRepoPassword(String pwd)
  {
    OPatchOMSEnv.repoPwd = pwd;
  }

  public static String getRepoPassword()
  {
    return OPatchOMSEnv.repoPwd;
  }
  
  public static void setNZDTMode(boolean mode)
  {
    OPatchOMSEnv.isNzdtMode = mode;
  }
  
  public static boolean isNZDTMode()
  {
    return OPatchOMSEnv.isNzdtMode;
  }
  
  public static void setExecCommandType(String type)
  {
    OPatchOMSEnv.cmdType = type;
  }
  
  public static String getExecCommandType()
  {
    return OPatchOMSEnv.cmdType;
  }

  public static void setPatchingEditionName(String edName)
  {
    patchingEditionName = edName;
  }

  public static String getPatchingEditionName()
  {
    return patchingEditionName;
  }

  public static void setParentEditionName(String edName)
  {
    parentEditionName = edName;
  }

  public static String getParentEditionName()
  {
    return parentEditionName;
  }

  /*****************************************************************************
   * Method to get the apply report
   *
   * @see IAnalysisReport
   ****************************************************************************/
  public static IAnalysisReport getNApplyNRollbackReport()
  {
    return OPatchOMSEnv.applyReport;
  }

  /*****************************************************************************
   * Method to get the opatchtarget reference.
   *
   * @see OPatchTarget
   ****************************************************************************/
  public static OPatchTarget getOPatchTarget()
  {
    return OPatchOMSEnv.opatchTarget;
  }

  /*****************************************************************************
   * Method to set the opatchtarget reference.
   *
   * @param target
   *            OPatchTarget instance
   * @see OPatchTarget
   ****************************************************************************/
  public static void setOPatchTarget(OPatchTarget target)
  {
    OPatchOMSEnv.opatchTarget = target;
  }

  /*****************************************************************************
   * Method to set the opatchcontext reference.
   *
   * @param oc
   *            OPatchContext instance
   * @see OPatchContext
   ****************************************************************************/
  public static void setOPatchContext(OPatchContext oc)
  {
    OPatchOMSEnv.opatchContext = oc;
  }

  /*****************************************************************************
   * Method to get the opatchcontext reference.
   *
   * @return OPatchContext instance
   * @see OPatchContext
   ****************************************************************************/
  public static OPatchContext getOPatchContext()
  {
    return OPatchOMSEnv.opatchContext;
  }

  /*****************************************************************************
   * Method to set the auto rollback report.
   *
   * @param autoRollbackReport
   *            report instance
   * @see IAnalysisReport
   ****************************************************************************/
  public static void setAutoRollbackReport(IAnalysisReport autoRollbackReport)
  {
    OPatchOMSEnv.autoRollbackReport = autoRollbackReport;
  }

  
  public static void setMiddlewareHome(String envMiddlewareHome)
  {
    String tmpS = envMiddlewareHome;
    // The input must not be null. After the trim, every trailing separator is removed, so
    // "/u01/mw//" becomes "/u01/mw" and a bare "/" becomes "".
    tmpS = tmpS.trim();
    while (tmpS.endsWith(File.separator)) {
      tmpS = tmpS.substring(0, tmpS.length()-1);
    }
    OPatchOMSEnv.envMiddlewareHome = tmpS;
  }

  public static String getMiddlewareHome()
  {
    return OPatchOMSEnv.envMiddlewareHome;
  }

  /*****************************************************************************
   * Method to tell whether cleanup should be delayed.
   * 
   * @return boolean o/p to tell whether cleanup should be delayed.
   ****************************************************************************/
  public static boolean isDelayCleanUp()
  {
    return delayCleanUp;
  }

  public static void setSkipPatchIDs(String[] skipPatchIDs)
  {
    OPatchOMSEnv.skipPatchIDs = skipPatchIDs;
  }

  public static String[] getSkipPatchIDs()
  {
    return OPatchOMSEnv.skipPatchIDs;
  }

  /**
   * Sets the eSystem patch ID.
   */
  public static void setESysPatchID(String eSysPatchID)
  {
    OPatchOMSEnv.eSysPatchID = eSysPatchID;
  }

  public static String getESysPatchID()
  {
    return OPatchOMSEnv.eSysPatchID;
  }

  public static void setDelayCleanUp(boolean in)
  {
    delayCleanUp = in;
  }

  public static void setSystemPatchReln(boolean in)
  {
    isSystemPatchReln = in;
  }

  static boolean isSystemPatchReln()
  {
    return isSystemPatchReln;
  }

  public static void setPatchOHMap(boolean in)
  {
    isPatchOHMap = in;
  }

  static boolean isPatchOHMap()
  {
    return isPatchOHMap;
  }
  
  public static void setRepoProductDriverMode(boolean in)
  {
    repoProductDriverMode = in;
  }

  public static boolean isRepoProductDriverMode()
  {
    return repoProductDriverMode;
  }
  
  public static void setRestoreFailed(boolean in)
  {
    restoreFailed = in;
  }
  
  public static boolean getRestoreFailed()
  {
    return restoreFailed;
  }
  
  public static void resetRestoreFailed()
  {
    restoreFailed = false;
  }
  
  public static boolean isPhBaseFileReference()
  {
    return isFileReferenceLoc;
  }
  
  public static void setPhBaseFileReference(boolean fileRef)
  {
    isFileReferenceLoc = fileRef;
  }
  public static void setRCUPatch(boolean rcuPatch)
  {
    isRcuPatch = rcuPatch;
  }
  
  public static boolean isRcuPatch()
  {
    return isRcuPatch;
  }
  public static boolean isSkipDbVersion()
  {
    return skipdbversion;
  }
  public static void setSkipDbVersion(boolean skipdbversion)
  {
    OPatchOMSEnv.skipdbversion = skipdbversion;
  }
  
  public static String getPhBaseFile()
  {
    return phBaseFileLoc;
  }
  
  public static void setPhBaseFile(String phBaseFileLoc)
  {
    OPatchOMSEnv.phBaseFileLoc = phBaseFileLoc;
  }

  public static String getOPatchRollbackDirectoryPath(String oracleHomePath,
      String cookedPatchID)
  {
    // The result is <home>/.patch_storage/<id>/files.
    String backupDir = OPatchOMSEnv.getOPatchPatchStorageDirectoryPath(
        oracleHomePath, cookedPatchID);
    StringBuffer buff = new StringBuffer(backupDir);
    buff.append(File.separator);
    buff.append("files");
    return buff.toString();
  }

	/****************************************************************************
	 * Method to generate the additonal ID which can be used to generate the OMS
	 * activity file.
	 * 
	 * @return string which is the current time in milli secs
	 ***************************************************************************/
  public static String generateOMSActivityID()
  {
    // This is the number of milliseconds since the epoch, so two calls in the same millisecond
    // return the same id.
    long dateVal = new Date().getTime();
    return Long.toString(dateVal);
  }

  public static String getPatchStorageDirectoryPath(String oracleHomePath,
      String cookedPatchID)
  {
    StringBuffer buff = new StringBuffer(oracleHomePath);
    buff.append(File.separator);
    // Only the patcher name "AgentPatcher", compared ignoring case, selects the agent storage. Any
    // other name, including the default "OMSPatcher", uses the OMS storage. For example,
    // "/u01/oms" and "123_1" give "/u01/oms/.omspatcher_storage/123_1" when "/" is the separator.
    if ( getPatcher().equalsIgnoreCase("AgentPatcher") ) {
      buff.append(".agentpatcher_storage");
    }
    else {
      buff.append(".omspatcher_storage");
    }
    buff.append(File.separator);
    buff.append(cookedPatchID);
    return buff.toString();
  }

  public static String getOPatchPatchStorageDirectoryPath(
      String oracleHomePath, String cookedPatchID)
  {
    // This path always uses .patch_storage, whatever the patcher is.
    StringBuffer buff = new StringBuffer(oracleHomePath);
    buff.append(File.separator);
    buff.append(".patch_storage");
    buff.append(File.separator);
    buff.append(cookedPatchID);
    return buff.toString();
  }

  public static String getPatchTopLocation()
  {
    // This falls back to patchloc lazily and caches it. Once a non-empty value is cached, a later
    // setPatchloc no longer changes the top location. While patchloc is still "", it is read again
    // on the next call.
    if ( patchTopLoc.equals("") ) {
      patchTopLoc = getPatchloc();
    }
    return patchTopLoc;
  }

  public static void setPatchTopLocation(String in)
  {
    OPatchOMSEnv.patchTopLoc = in;
  }

  /**
   * Method to get temp area where merged patch would be stored.
   */
  public static String getTempMergedPatchPath(String oracleHomePath)
  {
    StringBuffer buff = new StringBuffer(oracleHomePath);
    buff.append(File.separator);
    // This path is always under .omspatcher_storage, even when the patcher is AgentPatcher.
    buff.append(".omspatcher_storage");
    buff.append(File.separator);
    buff.append(".automation_temp");
    return buff.toString();
  }

	/*****************************************************************************
	 * Method to store the patch application state
	 * 
	 * @param in
	 *            state
	 ****************************************************************************/
  public static void setPatchApplicationState(String in)
  {
    patchApplicationState = in;
  }

	/*****************************************************************************
	 * Method to get the patch application state
	 * 
	 * @return in state
	 ****************************************************************************/
  public static String getPatchApplicationState()
  {
    return patchApplicationState;
  }

	/*****************************************************************************
	 * This method is to add failed apply patch Ids to a list.
	 * 
	 * @param patchid
	 ****************************************************************************/
  public static void addFailedApplyPatchIds(String[] patchid)
  {
    // Duplicates are kept. A null array fails in Arrays.asList.
    failedApplyPatchIds.addAll(Arrays.asList(patchid));
  }

	/*****************************************************************************
	 * This method returns failed apply patch IDs.
	 * 
	 * @return patchIds
	 ****************************************************************************/
  public static String[] getFailedApplyPatchIds()
  {
    // A fresh array is returned, so changing it does not affect the recorded list.
    String[] patchids = new String[failedApplyPatchIds.size()];
    failedApplyPatchIds.toArray(patchids);
    return patchids;
  }

  public static boolean getisAuto()
  {
    return isAuto;
  }

	/*****************************************************************************
	 * This method returns failed rollback patch IDs.
	 * 
	 * @return patchIds
	 ****************************************************************************/
  public static String[] getFailedRollbackPatchIds()
  {
    String[] patchids = new String[failedRollbackPatchIds.size()];
    failedRollbackPatchIds.toArray(patchids);
    return patchids;
  }

	/*****************************************************************************
	 * This method is to add failed rollback patch Ids to a list.
	 * 
	 * @param patchid
	 ****************************************************************************/
  public static void addFailedRollbackPatchIds(String[] patchid)
  {
    failedRollbackPatchIds.addAll(Arrays.asList(patchid));
  }

	/*****************************************************************************
	 * Method to get the original patch directory path
	 * 
	 * @param oracleHomePath
	 *            oracle home path
	 * @param cookedPatchID
	 *            cooked patch id
	 * @return original patch backup directory path
	 ****************************************************************************/
  public static String getOPatchPatchBackupDirectoryPath(
      String oracleHomePath, String cookedPatchID)
  {
    // The result is <home>/.patch_storage/<id>/original_patch. getPatchBackupDirectoryPath builds
    // the same layout under the patcher's own storage.
    String backupDir = getOPatchPatchStorageDirectoryPath(oracleHomePath,
        cookedPatchID);
    StringBuffer buff = new StringBuffer(backupDir);
    buff.append(File.separator);
    buff.append("original_patch");
    return buff.toString();
  }

  public static String getPatchBackupDirectoryPath(String oracleHomePath,
      String cookedPatchID)
  {
    String backupDir = getPatchStorageDirectoryPath(oracleHomePath,
        cookedPatchID);
    StringBuffer buff = new StringBuffer(backupDir);
    buff.append(File.separator);
    buff.append("original_patch");
    return buff.toString();
  }

	/*****************************************************************************
	 * This method is to add failed restore patch Ids to a list.
	 * 
	 * @param patchid
	 ****************************************************************************/
  public static void addFailedRestorePatchIds(String oracleHomePath,
      String[] patchid)
  {
    // A list is created on first use for each home. Ids are appended in call order, and duplicates
    // are kept.
    if ( failedRestorePatchIds.get(oracleHomePath) == null ) {
      failedRestorePatchIds.put(oracleHomePath, new ArrayList());
    }
    ((ArrayList) failedRestorePatchIds.get(oracleHomePath)).addAll(Arrays
        .asList(patchid));
  }

	/*****************************************************************************
	 * This method returns failed restore patch IDs.
	 * 
	 * @return patchIds
	 ****************************************************************************/
  public static Map getFailedRestorePatchIds()
  {
    // The live map is returned, so changes made by the caller are seen here.
    return failedRestorePatchIds;
  }

	/*****************************************************************************
	 * This method is to add processed cooked patch ids to a list.
	 * 
	 * @param cookedPatchID
	 ****************************************************************************/
  public static void addProcessedCookedPatchID(String oracleHomePath,
      String cookedPatchID)
  {
    // A list is created on first use for each home. Ids are appended in call order, and duplicates
    // are kept.
    if ( processedCookedPatchIds.get(oracleHomePath) == null ) {
      processedCookedPatchIds.put(oracleHomePath, new ArrayList());
    }
    ((ArrayList) processedCookedPatchIds.get(oracleHomePath)).add(cookedPatchID);
  }

	/*****************************************************************************
	 * This method returns map of processed cooked patch IDs.
	 * 
	 * @return patchIds
	 ****************************************************************************/
  public static Map getProcessedCookedPatchIds()
  {
    return processedCookedPatchIds;
  }

	/*****************************************************************************
	 * This method returns processed cooked patch IDs for an Oracle Home.
	 * 
	 * @param oracleHomePath
	 *            oracle home path
	 * 
	 * @return patchIds
	 ****************************************************************************/
  public static String[] getProcessedCookedPatchIdsForOracleHome(
      String oracleHomePath)
  {
    if ( processedCookedPatchIds.get(oracleHomePath) != null ) {
      ArrayList processedCookedPatchIdsForOracleHome = (ArrayList) processedCookedPatchIds
          .get(oracleHomePath);
      String[] ids = new String[processedCookedPatchIdsForOracleHome.size()];
      processedCookedPatchIdsForOracleHome.toArray(ids);
      return ids;
    }
    else {
      // This returns null, not an empty array, when no id has been recorded for this home.
      return null;
    }
  }

  protected static String getTempPatchLocation()
  {
    return tempPatchLocation;
  }

  protected static void setTempPatchLocation(String in)
  {
    tempPatchLocation = in;
  }

  public static List<String> getESysPatchIDList()
  {
    return eSysPatchIDList;
  }

  protected static void setESYsPatchIDList(List<String> eSysPatchIDList)
  {
    OPatchOMSEnv.eSysPatchIDList = eSysPatchIDList;
  }

  public static String getInitDateStr()
  {
    // initDate is set once when the class loads, so every call in a session returns the same
    // string. Locale.ENGLISH keeps month abbreviations such as "Jan" independent of the system
    // locale, and HH gives 24-hour hours.
    DateFormat dateFormat = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss",
        Locale.ENGLISH);

    return dateFormat.format(initDate);
  }

  public static boolean isNonRolling()
  {
    return nonRolling;
  }

  public static void setNonRolling(boolean in)
  {
    nonRolling = in;
  }

  public static boolean isExitWithUserReq()
  {
    return OPatchOMSEnv.exitWithUserReq;
  }

  /**********************************************************************************************
	 * Method to check whether a html report has been generated for the session.
   * @return boolean (True if the html report has been generated, false otherwise)
	 **********************************************************************************************/
  public static boolean isExecutionHtmlGenerated()
  {
    return executionHtmlGenerated; 
  }
  
  /**********************************************************************************************
	 * Method to return the path of the execution html report.
   * @return String (html report path, null if html report was not generated)
	 **********************************************************************************************/
  public static String getExecutionHtmlPath()
  {
    return executionHtmlPath;
  }
  
  /**********************************************************************************************
	 * Method to set the execution html report path.
   * @param (String path : html report path)
	 **********************************************************************************************/
  public static void setExecutionHtmlPath(String path)
  {
    // The report is marked as generated even when path is null.
    executionHtmlGenerated = true;
    executionHtmlPath = path;
  }
  
  
  /**
   * This method is for use by any caller which wants an answer for a yes-no question. It will
   * print the user's question along with the suffix, '[y|n]'. In silent mode the answer is 'n'.
   * For e.g. 'Is this correct? [y|n]'. The result is true if the user input is 'y' or 'yes'. The result
   * is false if the user input is 'n' or 'no'. Any result that is entered by the user which does not
   * match one of the four expected entries will cause the question to be asked again.
   */
  public static boolean proceedWithOperationDefaultNo(StringBuffer buff)
  {
    return proceedWithOperation(buff, false); 
  }
  
  /**
   * This method is for use by any caller which wants an answer for a yes-no question. It will
   * print the user's question along with the suffix, '[y|n]'. In silent mode the answer is 'y'.
   * For e.g. 'Is this correct? [y|n]'. The result is true if the user input is 'y' or 'yes'. The result
   * is false if the user input is 'n' or 'no'. Any result that is entered by the user which does not
   * match one of the four expected entries will cause the question to be asked again.
   */
  public static boolean proceedWithOperationDefaultYes(StringBuffer buff)
  {
    return proceedWithOperation(buff, true);
  }
  
  /**********************************************************************************************
	 * Method to ask for user confirmation before proceeding with any operation. This method asks 
   * the user a question and expects a yes no answer for it. Further the method forces a user to re enter
   * the value if user enters anything other than y,n,yes or no.
   * @param (String question : the user's question, printed as given)
   * @return boolean (true if user answers y or yes, false in silent mode, otherwise false)
	 **********************************************************************************************/
  public static boolean proceedWithOperationDefaultNo(String question)
  {
    return proceedWithOperation(question, false); 
  }
  
  /**********************************************************************************************
	 * Method to ask for user confirmation before proceeding with any operation. This method asks 
   * the user a question and expects a yes no answer for it. Further the method forces a user to re enter
   * the value if user enters anything other than y,n,yes or no.
   * @param (String question : the user's question, printed as given)
   * @return boolean (true if user answers y or yes or in silent mode, otherwise false)
	 **********************************************************************************************/
  public static boolean proceedWithOperationDefaultYes(String question)
  {
    return proceedWithOperation(question, true);
  }
  
  
  /**********************************************************************************************
	 * Method to ask for user confirmation before proceeding with any operation. This method asks 
   * the user a question and expects a yes no answer for it. Further the method forces a user to re enter
   * the value if user enters anything other than y,n,yes or no.
   * @param (StringBuffer buff : the user's question. 'buff' should only contain the query.
   * The method adds '[y|n]' to the entry)
   * @param (boolean silentResult : the result that should be returned if user is running in silent mode.
   * False for default No, and true for default Yes.) 
   * @return boolean (true if user answers y or yes, silentResult in silent mode, otherwise false)
	 **********************************************************************************************/
  private static boolean proceedWithOperation(StringBuffer buff,
      boolean silentResult)
  {
    boolean result = false;
    String str = OLogger.getString("OUI-67057", new Object[]
    { buff.toString(), "[y|n]" });
    OLogger.println(str);

    if ( isSilent() ) {
      try {
        // The constant is in seconds and sleep takes milliseconds, hence the factor 1000. An
        // interruption or any other throwable is swallowed, and the silent answer is still given.
        Thread.sleep(StringConstants.SILENT_PAUSE * 1000);
      }
      catch (Throwable  e) {
        // do nothing
      }
      result = silentResult;
      String autoAns = ( result ) ? "Y (auto-answered by -silent)"
          : "N (auto-answered by -silent)";
      OLogger.println(autoAns);
    }
    else {
      result = waitForUserYesNo();
    }
    if ( result ) {
      // Reassigning the parameter leaves the caller's buffer untouched, so the question text the
      // caller holds is not changed.
      buff = new StringBuffer("User Responded with: Y");
      OLogger.log(OLogger.INFO,buff.toString());
    }
    else {
      buff = new StringBuffer("User Responded with: N");
      OLogger.log(OLogger.INFO,buff.toString());
    }
    // Once any answer is "no", exitWithUserReq stays true for the rest of the session. Later "yes"
    // answers never clear it.
    if ( !OPatchOMSEnv.exitWithUserReq ) {
      OPatchOMSEnv.exitWithUserReq = !result;
    }
    return result;
  }
  
  /**********************************************************************************************
	 * Method to ask for user confirmation before proceeding with any operation. This method asks 
   * the user a question and expects a yes no answer for it. Further the method forces a user to re enter
   * the value if user enters anything other than y,n,yes or no.
   * @param (String question : the user's question, printed as given)
   * @param (boolean silentResult : the result that should be returned if user is running in silent mode.
   * False for default No, and true for default Yes.) 
   * @return boolean (true if user answers y or yes, silentResult in silent mode, otherwise false)
	 **********************************************************************************************/
  private static boolean proceedWithOperation(String question,
      boolean silentResult)
  {
    boolean result = false;
    OLogger.println(question);

    if ( isSilent() ) {
      try {
        Thread.sleep(StringConstants.SILENT_PAUSE * 1000);
      }
      catch (Throwable  e) {
        // do nothing
      }
      result = silentResult;
      String autoAns = ( result ) ? "Y (auto-answered by -silent)"
          : "N (auto-answered by -silent)";
      OLogger.println(autoAns);
    }
    else {
      result = waitForUserYesNo();
    }
    if ( result ) {
      StringBuffer buff = new StringBuffer("User Responded with: Y");
      OLogger.log(OLogger.INFO,buff.toString());
    }
    else {
      StringBuffer buff = new StringBuffer("User Responded with: N");
      OLogger.log(OLogger.INFO,buff.toString());
    }
    // The same sticky rule as the StringBuffer overload applies: a single "no" keeps
    // exitWithUserReq true.
    if ( !OPatchOMSEnv.exitWithUserReq ) {
      OPatchOMSEnv.exitWithUserReq = !result;
    }
    
    return result;
  }

  /**********************************************************************************************
	 * This method is for use for system to wait for user answering a yes-no question.The result
   * is true if the user input is 'y' or 'yes' or 'Y' or 'YES' . The result is false if the user 
   * input is 'n' or 'no' or 'N' or 'NO'. Any result that is entered by the user which does not
   * match one of the expected entries will cause the question to be asked again. The end of the
   * standard input, with no answer, fails with a RuntimeException.
   * @return boolean (user grants permission, or not)
	 **********************************************************************************************/
  protected static boolean waitForUserYesNo()
  {
    boolean isOk = false;
    // This loops until a recognized answer arrives. Call it only when not silent: waitForUserInput
    // returns "" in silent mode, and "" never matches, so the loop would not end. End of input
    // (null) aborts with a RuntimeException instead of looping.
    for (;;) {
      String result = waitForUserInput();
      if ( result == null ) {
        throw new RuntimeException(getPatcher() + OLogger.getString("OUI-67016"));
      }
      // Upper-casing makes the match ignore case, so "Yes", "yEs" and "YES" are all accepted.
      result = result.toUpperCase();
      if ( result.equals("Y") || result.equals("YES") ) {
        isOk = true;
        break;
      }
      else if ( result.equals("N") || result.equals("NO") ) {
        isOk = false;
        break;
      }
      else {
        OLogger.println("Could not recognize input. Please re-enter.");
      }
    }
    return isOk;
  }

  /**********************************************************************************************
	 * This is a helper method which is used to wait for any kind of user input, other than the 
   * yes-no question. It reads one line from standard input and returns it. In silent mode it
   * only pauses and returns an empty string.
   * @return String (user's input)
	 **********************************************************************************************/
  protected static String waitForUserInput()
  {
    String result = "";
   
    if ( isSilent() ) {
      try {
        Thread.sleep(StringConstants.SILENT_PAUSE * 1000);
      }
      catch (Throwable  e) {
        // do nothing
      }
    } else {
        try {
          StringBuffer ts = new StringBuffer("Start to wait for user-input at ");
          OLogger.logTime(ts);
          long then = System.currentTimeMillis();
          // readLine returns null at the end of standard input, and that null is passed on to the
          // caller. If readLine throws, result keeps its initial "", not null.
          result = stdin.readLine();
          long now = System.currentTimeMillis();
          ts =  new StringBuffer("Finish waiting for user-input at ");
          OLogger.logTime(ts);
          long elapsedTime = now - then;
          // Only interactive waits are summed, in milliseconds. Silent pauses are not counted.
          totalTimeSpentOnUserInput = totalTimeSpentOnUserInput + elapsedTime;
        }
        catch (IOException e) {
          OLogger.error(getPatcher() + "OUI-67016");
        }
      }
    return result;
  }

  public static String getLogFileLocation(String baseDir)
  {

    StringBuffer logFileLoc = new StringBuffer(baseDir);
    logFileLoc.append(File.separator);
    // Agent runs and OMS runs keep their logs in separate directories under the same base.
    if ( OPatchOMSEnv.isAgent() ) {
      logFileLoc.append(StringConstants.CENTRAL_AGENT_LOG_DIR);
    }
    else {
      logFileLoc.append(StringConstants.CENTRAL_LOG_DIR);
    }
    File f = new File(logFileLoc.toString());
    if ( !f.exists() ) {
      // The result of mkdirs is ignored. The path is returned even if the directory could not be
      // created.
      f.mkdirs();
    }
    return logFileLoc.toString();
  }

  public static String getLogFileNameAndLocation(String baseDir)
  {
    // An explicitly specified log file wins. In that case cmdlineSessionLogFileLocation is left as
    // it was.
    if ( logFileLocationSpecified ) {
      return specifiedLogFileLocation;
    }
    else {
      String logFileLoc = getLogFileLocation(baseDir);
      String fileName = "";

      try {
        // OLogger's getLogFileName is invoked through OPatchOMSACL. Its result is the fallback
        // file name for every session that gets no per-patch directory.
        fileName = OPatchOMSACL.invokeOLogger(new OPatchOMSEnv(),
            "getLogFileName", null).toString();
      }
      catch (IllegalAccessException e1) {
        // A reflection access failure aborts with a RuntimeException carrying only the message.
        throw new RuntimeException(e1.getMessage());
      }

      StringBuffer fileNamePath = new StringBuffer(logFileLoc);
      fileNamePath.append(File.separator);

      boolean valid = false;

      StringBuffer patchIDTimeStamp = new StringBuffer("");
      // Only apply and rollback sessions, compared ignoring case, can get a per-patch directory.
      // Every other session writes the OLogger file name directly under the log directory.
      if ( sessionName.equalsIgnoreCase("apply")
          || sessionName.equalsIgnoreCase("rollback") ) {
        valid = true;

        // for apply
        if ( sessionName.equalsIgnoreCase("apply") ) {
          String tmpPatchLoc = "";
          try {
            File specifiedPatchFile = new File(
                OPatchOMSEnv.specifiedOLoggerPatchLoc);
            // The canonical path resolves links and ".." components. If resolving fails, the
            // absolute path is used instead.
            tmpPatchLoc = specifiedPatchFile.getCanonicalPath();
          }
          catch (IOException e) {
            File specifiedPatchFile = new File(
                OPatchOMSEnv.specifiedOLoggerPatchLoc);
            tmpPatchLoc = specifiedPatchFile.getAbsolutePath();
          }
          try {
            // Any failure reading the patch falls back to the plain OLogger file name rather than
            // failing the session.
            OPatchPatch po = new OPatchPatch(tmpPatchLoc);
            patchIDTimeStamp.append(po.getPatchId());
            patchIDTimeStamp.append("_");
            patchIDTimeStamp.append(getInitDateStr());
          }
          catch (Exception e) {
            valid = false;
          }
        }
        else {
          try {
            OPatchPatch op = null;
            try {
              valid = false;
            }
            catch (Throwable e) {
              // do nothing
            }
            if ( op != null ) {
              patchIDTimeStamp.append(op.getPatchId());
              patchIDTimeStamp.append("_");
            }
            patchIDTimeStamp.append(getInitDateStr());
          }
          catch (Exception e) {
            valid = false;
          }
        }
      }

      if ( valid ) {
        // The layout for apply is <log dir>/<patch id>_<init date>/apply<time stamp>_<thread
        // id>.log. The init date uses the getInitDateStr format and stays fixed for the whole
        // session.
        fileNamePath.append(patchIDTimeStamp.toString());
        // create directory if it does not exist
        fileNamePath.append(File.separator);
        File tmpFile = new File(fileNamePath.toString());
        if ( !tmpFile.exists() ) {
          // mkdir creates only this last level. Its parent was already created by
          // getLogFileLocation.
          tmpFile.mkdir();
        }
        fileNamePath.append(sessionName.toLowerCase());
        fileNamePath.append(OLogger.getFormatTimeStamp()+"_"+OLogger.getThreadID());
        fileNamePath.append(".log");
      }
      else {
        fileNamePath.append(fileName);
      }

      // The chosen path is remembered for the session as the command-line session log.
      OPatchOMSEnv.cmdlineSessionLogFileLocation = fileNamePath.toString();

      return fileNamePath.toString();
    }
  }

  public static boolean isArgumentError()
  {
    return OPatchOMSEnv.argError;
  }

  public static String getArgumentErrorMsg()
  {
    return OPatchOMSEnv.argErrorMsg;
  }
  
  public static long getTotalTimeSpentOnUserInput()
  {
    return OPatchOMSEnv.totalTimeSpentOnUserInput;
  } 
  
	/****************************************************************************
	 * Method to print the OPatch automation header
	 ***************************************************************************/
  public static void printOPatchAutoHeader()
  {
    //get OUI version
    OiiiVersion ver = null;
    try {
      // Use OiiiVersion as the underlying class for version maps to OUI's version file
      ResourceBundle oResBundle = java.util.ResourceBundle
          .getBundle("OUIVersion");
      // Any failure loading or parsing the OUIVersion bundle leaves ver null, and the header then
      // shows "n/a".
      ver = new OiiiVersion(oResBundle
          .getString("INSTALLER_VERSION"));
    }
    catch (Throwable t) {
      OLogger.printlnOnLog("Exception occured while getting the OUI version.");
    }

    String ouiVer = (ver != null) ? ver.getVerString() : "n/a";
    //get patcher version
    String opatchautoVersion = retrieveOPatchVersion();
    //get oh location
    String oracleHomePath = getOracleHome();
    //get log file location
    String logfileLocation = getLogFileNameAndLocation(oracleHomePath);

    // The agent and OMS headers use different message ids with the same four arguments in the same
    // order.
    if (isAgent())
      OLogger.printlnres("OUI-68072", new Object[]
        { opatchautoVersion, ouiVer, oracleHomePath,
          logfileLocation });
    else
      OLogger.printlnres("OUI-68040", new Object[]
        { opatchautoVersion, ouiVer, oracleHomePath,
          logfileLocation });
  }
  
  private static String retrieveOPatchVersion()
  {
    // The resource is looked up on the class path of this class. The version stays "n/a" when the
    // resource is missing, unreadable or lacks the key.
    String fileName     = "/oracle/opatchauto/agent/version.txt";
    String ver = "n/a";
    try {
      // getResourceAsStream returns null when the resource is absent. The exception that follows
      // is caught below, and the version stays "n/a".
      InputStream is = (new OPatchOMSEnv()).getClass().getResourceAsStream(
          fileName);
      BufferedReader br = new BufferedReader(new InputStreamReader(is));
      String entry = null;
      
      while ((entry = br.readLine()) != null) {
        if (entry.startsWith("AGENTPATCHER_VERSION")) {
          // Only the first token after the key is used. "AGENTPATCHER_VERSION:a:b" yields "a", and
          // "AGENTPATCHER_VERSION: a " yields "a" after the trim.
          StringTokenizer st = new StringTokenizer(entry, ":");
          if (!st.hasMoreTokens()) continue;

          st.nextToken();
          // A line with the key but nothing after the colon is skipped, and the search goes on to
          // the next line.
          if (st.hasMoreTokens()) {
            ver = st.nextToken();
            ver = ver.trim();
            break;
          }
        }
      }
      br.close();
      return ver;
    }
    catch (Throwable t) {
      StringBuffer buff = new StringBuffer(
          "OPatchOMSEnv::getOPatchVersion() cannot read embed version file "
              + fileName);
      OLogger.debug(buff);
    }
    return ver;
  }

  public static int getConsoleLogLevel()
  {
    return consoleLogLevel;
  }
  
  public static void setConsoleLogLevel(int logLevel)
  {
    consoleLogLevel = logLevel;
  }

  public static int getFileLogLevel()
  {
    return fileLogLevel;
  }
  
  public static void setFileLogLevel(int logLevel)
  {
    fileLogLevel = logLevel;
  }
  
  
	
	/**********************************************************************************************
	 * Method to obtain base directory where all the patch related information will be stored for this shiphome
	 * @param oracleHomePath : oh
	 * @return string  (directory path)
	 **********************************************************************************************/
  public static String getPatchStorageDirectoryPath(String oracleHomePath)
  {

    StringBuffer buff = new StringBuffer(oracleHomePath);
    buff.append(File.separator);
    buff.append(OPatchOMSEnv.getPatchStorageName());
    return buff.toString();
  }
  
  public static String getOPatchPatchStorageName()
  {
    return ".patch_storage";
  }

  public static String getPatchStorageName()
  {
    String storage;
    // This uses the same patcher test as the two-argument getPatchStorageDirectoryPath, so both
    // always agree on the directory name.
    if ( OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher") ) {
      storage = ".agentpatcher_storage";
    }
    else {
      storage = ".omspatcher_storage";
    }
    return storage;
  }
  
  public static String getPatchBackupName()
  {
    return "original_patch";
  }
  
  public static String getConfigFile()
  {
    return configFile;
  }
  
  public static void setConfigFile(String configFile)
  {
    OPatchOMSEnv.configFile = configFile;
  }

  /*****************************************************************************
   * Method to get the command that's invoked
   ****************************************************************************/
  public static String getOriginalCommand()
  {
    return OPatchOMSEnv.originalCommand;
  }
  
  /*****************************************************************************
   * Method to set the command that's invoked   
   * @param s the command
   ****************************************************************************/
  public static void setOriginalCommand(String s)
  {
    OPatchOMSEnv.originalCommand = s;
  }
  
  public static String getBackupFile(String oracleHomePath,
      String cookedPatchId, String referencePath)
  {
    StringBuffer buff = new StringBuffer("");
    buff.append(getPatchBackupDirectoryPath(oracleHomePath, cookedPatchId));
    buff.append(File.separator);
    // referencePath is appended as given, so a leading separator in it doubles the separator.
    buff.append(referencePath);
    return buff.toString();
  }
  
  public static String[] getPerlScriptSessionLogFiles(String oracleHomePath) 
  {
    String[] files = new String[2];
    
    String timeStamp    = OLogger.getFormatTimeStamp();
    
    String sessionDir = OPatchOMSEnv.getOMSSessionDirectory(oracleHomePath);
    
    StringBuffer sessionFile = new StringBuffer(sessionDir);
    sessionFile.append(File.separator);
    sessionFile.append("oms_session_");
    sessionFile.append(timeStamp);
    files[0] = sessionFile.toString();
    
    StringBuffer sessionLogFile = new StringBuffer(sessionDir);
    sessionLogFile.append(File.separator);
    sessionLogFile.append("oms_session_log_");
    sessionLogFile.append(timeStamp);
    files[1] = sessionLogFile.toString();
    
    return files;
  }
  
	/*****************************************************************************
	 * Returns the OMS activity file, creating it and its directories if needed.
	 * 
	 * @param oracleHomePath
	 *            oh
	 ****************************************************************************/
  public synchronized static String getPatchActivityMasterFile(
      String oracleHomePath) throws Exception
  {
    // For AgentPatcher, setupOMSPatchStorage creates nothing and reports true, so the mkdirs below
    // builds the whole chain itself. The method is static synchronized and locks the class object.
    // No other method here takes that lock.
    boolean isPatchStorageCreated = OPatchOMSEnv
        .setupOMSPatchStorage(oracleHomePath);
    String omsPatchStorageLoc = OPatchOMSEnv
        .getPatchStorageDirectoryPath(oracleHomePath);
    if ( !isPatchStorageCreated ) {
      throw new Exception("\nFailed to create directory \""
          + omsPatchStorageLoc + "\". "
          + "Please check if OMS administrator has permission to create "
          + "this directory.");
    }
    StringBuffer buff = new StringBuffer(omsPatchStorageLoc);
    buff.append(File.separator);
    buff.append("oms_activity_dir");
    buff.append(File.separator);
    File f = new File(buff.toString());
    if ( !f.exists() ) {
      // mkdirs also returns false when it creates nothing. The exists check above keeps an
      // existing directory from being reported as a failure.
      boolean ok = f.mkdirs();
      if ( !ok ) {
        throw new Exception("\nFailed to create directory \"" + buff.toString()
            + "\". " + "Please check if OMS administrator has permission "
            + "to create this directory.");
      }
    }
    buff.append(File.separator);
    buff.append("oms_activity_file");

    try {
      File fNewFile = new File(buff.toString());
      // createNewFile returns false for an existing file without error, so repeat calls keep the
      // existing file and its content.
      fNewFile.createNewFile();
    }
    catch (Exception e) {
      throw new Exception("\nFailed to create activity fle \"" + buff.toString()
          + "\". " + "Please check if OMS administrator has permission "
          + "to create this file.");
    }

    return buff.toString();
  }
  
	/*****************************************************************************
	 * Returns a new time-stamped stage directory for unzipping patches.
	 * 
	 * @param oracleHomePath
	 *            oh
	 ****************************************************************************/
  public static String getPatchStageDirBaseFileForUnzip(String oracleHomePath)
      throws Exception
  {
    boolean isPatchStorageCreated = OPatchOMSEnv
        .setupOMSPatchStorage(oracleHomePath);
    String omsPatchStorageLoc = OPatchOMSEnv
        .getPatchStorageDirectoryPath(oracleHomePath);
    if ( !isPatchStorageCreated ) {
      throw new Exception("\nFailed to create directory \""
          + omsPatchStorageLoc + "\". "
          + "Please check if OMS administrator has permission to create "
          + "this directory.");
    }

    // There is one directory per time stamp. A call whose time stamp matches an existing directory
    // gets that same directory back.
    String timeStamp = OLogger.getFormatTimeStamp();
    StringBuffer buff = new StringBuffer(omsPatchStorageLoc);
    buff.append(File.separator);
    buff.append("oms_patch_stage_dir");
    buff.append(File.separator);
    buff.append(timeStamp);
    File f = new File(buff.toString());
    if ( !f.exists() ) {
      boolean ok = f.mkdirs();
      if ( !ok ) {
        throw new Exception("\nFailed to create directory \"" + buff.toString()
            + "\". " + "Please check if OMS administrator has permission "
            + "to create this file.");
      }
    }
    return buff.toString();
  }
  
	/*****************************************************************************
	 * Returns the path of the run/resume script for a single OMS.
	 * 
	 * @param oracleHomePath
	 *            oh
	 ****************************************************************************/
  public static String getSingleOMSScriptFileName(String oracleHomePath)
  {
    // Only the path is built. Neither the scripts directory nor the script file is created here.
    String timeStamp = OLogger.getFormatTimeStamp();
    String sessionDir = OPatchOMSEnv.getOMSSessionDirectory(oracleHomePath);
    StringBuffer buff = new StringBuffer(sessionDir);
    buff.append(File.separator);
    buff.append("scripts_");
    buff.append(timeStamp);
    buff.append(File.separator);
    buff.append("run_resume_script.sh");
    return buff.toString();
  }
  
	/*****************************************************************************
	 * Returns the directory where the oms session directory is located
	 * 
	 * @param oracleHomePath
	 *            oh
	 ****************************************************************************/
  public static String getOMSSessionDirectory(String oracleHomePath)
  {
    StringBuffer sessionDir = new StringBuffer(OPatchOMSEnv
        .getPatchStorageDirectoryPath(oracleHomePath));
    sessionDir.append(File.separator);
    sessionDir.append("oms_session");
    return sessionDir.toString();
  }
  
  public static String getExecutionTrackerFilePath(String oracleHomePath)
  {
    StringBuffer executionTracker = new StringBuffer(OPatchOMSEnv
        .getOMSSessionDirectory(oracleHomePath));
    executionTracker.append(File.separator);
    executionTracker.append("execution_tracker");
    
    return executionTracker.toString();
  }
  
	/*****************************************************************************
	 * Creates the patch storage directory if it does not exist yet.
	 * Nothing is created for AgentPatcher.
	 * 
	 * @param oracleHomePath :
	 *            oh
	 ****************************************************************************/
  public static boolean setupOMSPatchStorage(String oracleHomePath)
  {
    boolean ok = true;
    // This creates nothing for AgentPatcher and still reports success.
    if ( OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher") ) {
      return ok;
    }
    String patchStorage = OPatchOMSEnv
        .getPatchStorageDirectoryPath(oracleHomePath);
    File f = new File(patchStorage);
    if ( !f.exists() ) {
      ok = f.mkdirs();
    }
    return ok;
  }
	
  public static void setupExecutionTracker(String oracleHomePath,
      String executionTrackerFile) throws Exception
  {
    // Create the oms_session directory
    StringBuffer executionTracker = new StringBuffer(OPatchOMSEnv
        .getOMSSessionDirectory(oracleHomePath));
    String sessionDir = executionTracker.toString();
    File fDir = new File(sessionDir);
    // The result of mkdirs is ignored. A failure there surfaces as the IOException from
    // createNewFile below.
    fDir.mkdirs();

    // Create a new execution tracker file if it does not exist.
    File f = new File(executionTrackerFile);
    // An existing tracker file is kept untouched, including its permissions.
    if ( !f.exists() ) {
      try {
        f.createNewFile();
        // 0660 is an octal literal (432 decimal): read and write for owner and group, nothing for
        // others. It is applied only to a newly created file.
        OUIReplacer.changePermission(executionTrackerFile, 0660);
      }
      catch (IOException e) {
        OLogger.printStackTrace(e);
        throw new Exception("OMSPatcher was not able to create "
            + "execution tracker file \"" + executionTrackerFile + "\"");
      }
    }
  }
  
	/*****************************************************************************
	 * Creates the patch storage directory if it does not exist yet.
	 * Nothing is created for AgentPatcher.
	 * 
	 * @param oracleHomePath :
	 *            oh
	 ****************************************************************************/
  public static boolean setupPatchStorage(String oracleHomePath)
  {
    boolean ok = true;
    // This has the same rule as setupOMSPatchStorage: nothing is created for AgentPatcher, and
    // true is returned.
    if ( OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher") ) {
      return ok;
    }

    String patchStorage = OPatchOMSEnv
        .getPatchStorageDirectoryPath(oracleHomePath);
    File f = new File(patchStorage);
    if ( !f.exists() ) {
      ok = f.mkdirs();
    }
    return ok;
  }
  
  public static int getOpatchExitCode()
  {
    // While the state manager is at state order 0, the stored code is returned. From any later
    // state, the current state's error code wins.
    if (OPatchAutoStateManagerFactory.getInstance().getCurrentState().getStateOrder() == 0) {
      return opatchExitCode;
    } else {
      return OPatchAutoStateManagerFactory.getInstance().getCurrentState().getCurrentErrorCode();
    }
  }
  
  public static void setOpatchExitCode(int opatchExitCode)
  {
    // In any state after order 0, the argument is ignored and the current state's error code is
    // stored instead.
    if (OPatchAutoStateManagerFactory.getInstance().getCurrentState().getStateOrder() == 0) {
      OPatchOMSEnv.opatchExitCode = opatchExitCode;
    } else {
      OPatchOMSEnv.opatchExitCode = OPatchAutoStateManagerFactory.getInstance().getCurrentState().getCurrentErrorCode();
    }
  }
  
  /*
   * This method is used for getting log file for java code, based on baseDir
   */
  
  public static String getLogFileForJavaLog(String baseDir) {
    String logFile = OPatchOMSEnv.getLogFileNameAndLocation(baseDir);
    StringBuffer javaLog = new StringBuffer(logFile);
    return javaLog.toString();
  }
  
  public static String getSpecifiedOLoggerPatchLoc()
  {
    return OPatchOMSEnv.specifiedOLoggerPatchLoc;
  }
  
  public static void setSpecifiedOLoggerPatchLoc(String specifiedOLoggerPatchLoc)
  {
    OPatchOMSEnv.specifiedOLoggerPatchLoc = specifiedOLoggerPatchLoc;
  }
  
  public static String getSpecifiedOLoggerPatchID()
  {
    return OPatchOMSEnv.specifiedOLoggerPatchID;
  }
  
  public static void setSpecifiedOLoggerPatchID(String specifiedOLoggerPatchID)
  {
    OPatchOMSEnv.specifiedOLoggerPatchID = specifiedOLoggerPatchID;
  }
  
  public static String getSessionName()
  {
    return OPatchOMSEnv.sessionName;
  }
  
  public static void setSessionName(String sessionName)
  {
    OPatchOMSEnv.sessionName = sessionName;
  }
  
  /**
   * Method to obtain platform information.
   * @return boolean (true if linux is the platform, otherwise false)
   */
  protected static boolean isLinux()
  {
    // The comparison uses the whole os.name value, ignoring case.
    return osName.equalsIgnoreCase("linux");
  }
  
  public static void setUserSuppliedPatchIDs(String[] ids) 
  {
    patchIDs = ids;
  }
  
  public static boolean isUserSuppliedPatchIDs() 
  {
    // null and an empty array both mean that no ids were supplied.
    if ( patchIDs == null || patchIDs.length == 0 ) {
      return false;
    } 
    else {
      return true;
    }
  }
  
  public static String[] getUserSuppliedPatchIDs() 
  {
    return patchIDs;
  }

  public static void setPatchapplyIDs(String ids)
  {
    patchapplyIDs = ids;
  }

  public static String getPatchapplyIDs()
  {
    return patchapplyIDs;
  }


  public static String getCentralInvLoc(String oraInstLocFile)
  {
    new OiipgPropertyLoader();
    String centralInvLoc = "n/a";
    try {
      // On Windows the location comes from OiipgPropertyLoader, and oraInstLocFile is ignored.
      if ( isWindows() ) {
        centralInvLoc = OiipgPropertyLoader.getLocationFileLoc();
      }
      else {
        Properties prop = new Properties();
        FileInputStream fis = new FileInputStream(oraInstLocFile);
        prop.load(fis);
        String key = "inventory_loc";
        // A missing inventory_loc key gives null here. The null is normalized below.
        centralInvLoc = prop.getProperty(key);
        fis.close();
      }
    }
    catch (Throwable t) {
      OLogger.printlnOnLog("Exception occured while getting the central inventory location.");
    }
    // null and "" both become "n/a", so callers never receive null or an empty string.
    if ( centralInvLoc == null || centralInvLoc.equals("") ) {
      centralInvLoc = "n/a";
    }
    return centralInvLoc;
  }
  
  public static String getRollbackPatchid()
  {
    // Only the first of the user-supplied ids is returned.
    if ( patchIDs.length > 0 ) {
      return patchIDs[0];
    }
    else {
      return "";
    }
  }

  public static void setRollbackPatchid(String givenID)
  {
    // The whole id list is replaced with zero or one entry.
    if ( givenID == null || givenID.equals("") ) {
      patchIDs = new String[0];
    }
    else {
      patchIDs = new String[1];
      patchIDs[0] = givenID;
    }
  }
  
  public static boolean isJarCommandAvailable(String baseDir)
  { 
    if ( baseDir == null ) {
      return false;
    }
    // The constant is appended to baseDir with no separator added between them.
    StringBuffer jar = new StringBuffer(baseDir);
    if ( isWindows() ) {
      jar.append(StringConstants.JDK_BIN_JAR_CMD_WINDOWS);  
    }
    else {
      jar.append(StringConstants.JDK_BIN_JAR_CMD_UNIX);
    }
    
    File f = new  File(jar.toString());
    return f.exists();
  }
  
  public static boolean isInvPtrLocSpecified()
  {
     return OPatchOMSEnv.invPtrLocSpecified;
  }
  
  public static void setInvPtrLocSpecified()
  {
    OPatchOMSEnv.invPtrLocSpecified = true;
  }
  
  public static String getUserSpecifiedInvPtrLoc()
  {
     return OPatchOMSEnv.userSpecifiedInvPtrLoc;
  }
  
  public static void setUserSpecifiedInvPtrLoc(String input)
  {
    OPatchOMSEnv.userSpecifiedInvPtrLoc = input;
  }
  
  public static String getInvPtrLoc()
  {
    return oraInstLoc;
  }
  
  public static String getGlobalInvPtrLoc()
  {
    // This falls back to the platform default lazily. If that default is also "", it is computed
    // again on the next call.
    if (OPatchOMSEnv.globalOraInstLoc.equals("")) {
      OPatchOMSEnv.globalOraInstLoc = getDefault_OraInst();
    }
    return OPatchOMSEnv.globalOraInstLoc;
  }
    
  public static void setInvPtrLoc(String invPtrLoc)
  {
    // null or "" clears oraInstLoc without touching the user-specified value or the global
    // location.
    if ( invPtrLoc == null || invPtrLoc.equals("") ) {
      oraInstLoc = "";
    }
    else {
      // The given path is recorded as user-specified even when it turns out to be unreadable.
      setUserSpecifiedInvPtrLoc(invPtrLoc);
      File f = new File(invPtrLoc);
      // The path is accepted when the file exists and is readable, or on Windows when it is the
      // "n/a" marker. && binds tighter than ||, so the Windows test is a separate alternative.
      if (  f.exists() && f.canRead() || (isWindows() && invPtrLoc.equals("n/a"))  ) {
        oraInstLoc = invPtrLoc;
        // Only the first accepted path sets the global location. Later calls keep it.
        if (OPatchOMSEnv.globalOraInstLoc.equals("")) {
          OPatchOMSEnv.globalOraInstLoc = invPtrLoc;
        }
      }
      else {
        // An unreadable path leaves oraInstLoc empty instead of keeping the previous value.
        oraInstLoc = "";
      }
    }
  }

  protected static String getDefault_OraInst()
  {
    String oraInstLoc = "";
    try {
      if ( !isWindows() ) {
        // pick the default oraInst.loc location for the current platform
        switch (OUIReplacer.Platform.getCurrentPlatform()) {
          case 46:
            oraInstLoc = "/etc/oraInst.loc";
            break;
          case 198:
          case 227:
          case 610:
            oraInstLoc = "/etc/oraInst.loc";
            break;
          default:
            oraInstLoc = "/var/opt/oracle/oraInst.loc";
        }
        if ( oraInstLoc == null ) {
          return "";
        }
        File f = new File(oraInstLoc);
        // A default file that is missing or unreadable yields "", so callers never receive a path
        // that cannot be opened.
        if ( !f.exists() || !f.canRead()) {
          return "";
        }
        else {
          return oraInstLoc;
        }
      }
    }
    catch (Exception e) {
      // Any exception, including one from the platform lookup, gives "".
      OLogger.printlnOnLog("Exception occured while getting the default oraInst.loc");
      return "";
    }
    // This is reached only on Windows, where "n/a" stands for having no oraInst.loc file.
    // setInvPtrLoc accepts the same marker.
    oraInstLoc = "n/a"; //for windows
    return oraInstLoc;
  }
  
  public static String getPropertyFile()
  {
    return propertyFile;
  }
  
  public static void setPropertyFile(String propertyFile)
  {
    // The flag is set on any call, even for an empty path. No method here clears it.
    propertyFileSpecified = true;
    OPatchOMSEnv.propertyFile = propertyFile;
  }
  
  public static boolean isPropertyFileSpecified()
  {
    return propertyFileSpecified;
  }
  
  public static boolean isSilent()
  {
    return OPatchOMSEnv.silent;
  }

  public static void setSilent(boolean silent)
  {
    OPatchOMSEnv.silent = silent;
  }
  
  public static boolean isSkipStartOms()
  {
    return OPatchOMSEnv.skipstartoms;
  }
  
  public static void setSkipStartOms(boolean skipstartoms)
  {
    OPatchOMSEnv.skipstartoms = skipstartoms;
  }
  
  public static boolean isSkipDowntime()
  {
    return OPatchOMSEnv.skipdowntime;
  }
  
  public static void setSkipDowntime(boolean skipdowntime)
  {
    OPatchOMSEnv.skipdowntime = skipdowntime;
  }

  public static boolean isSkipAutoPatchAddOMS()
  {
    return OPatchOMSEnv.skipautopatch_addoms;
  }

  public static void setSkipAutoPatchAddOMS(boolean flag)
  {
    OPatchOMSEnv.skipautopatch_addoms = flag;
  }


	/*****************************************************************************
	 * set flag to indicate opatchAuto is called from OPatchAuto shell script.
	 * 
	 * @param in
	 *            to indicate opatchAuto is called from OPatchAuto shell script
	 ****************************************************************************/
  public static void setFromOPatchAutoScript(boolean in)
  {
    OPatchOMSEnv.fromOPatchAutoScript = in;
  }
  
	/*****************************************************************************
	 * get flag to indicate opatchAuto is called from OPatchAuto shell script.
	 * 
	 * @return true if OPatchAuto's flag is true.
	 ****************************************************************************/
  public static boolean isFromOPatchAutoScript()
  {
    return OPatchOMSEnv.fromOPatchAutoScript;
  }

  public static void setArgumentError(boolean argError)
  {
    OPatchOMSEnv.argError = argError;
  }
  
  public static void setArgumentErrorMsg(String msg)
  {
    OPatchOMSEnv.argErrorMsg = msg;
  }

  public static void setArgumentError(boolean argError, String msg)
  {
    setArgumentError(argError);
    setArgumentErrorMsg(msg);
  }

  public static void setSessionType(String sessionType)
  {
    OPatchOMSEnv.sessionType = sessionType;
  }
  
  public static String getSessionType()
  {
    return OPatchOMSEnv.sessionType;
  }
  
  public static void addInterviewVariable(String key, String data)
  {
    interviewVariables.put(key, data);
  }
  
  public static Map getInterviewVariables()
  {
    return interviewVariables;
  }
  
  public static String getInterviewVariable(String key) 
  {
    return (String) interviewVariables.get(key);
  }
  
  public static boolean isHelp()
  {
    return help;
  }
  
  public static void setHelp(boolean help) 
  {
    OPatchOMSEnv.help = help;
  }
  
  public static boolean isVerbose()
  {
    return verbose;
  }
  
  public static void setVerbose(boolean verbose) 
  {
    OPatchOMSEnv.verbose = verbose;
  }

  public static String getJdkLoc()
  {
    return OPatchOMSEnv.jdkLoc;
  }
  
  public static void setJdkLoc(String jdkloc)
  {
    jdkLoc = jdkloc;
  }
  
  public static boolean isJdkOptionSpecified()
  {
    // jdkLoc must not be null. Any non-empty value counts as specified.
    return !jdkLoc.equals("");
  }
  
  public static boolean isReport()
  {
    return report;
  }
  
  public static void setReport(boolean b)
  {
    report = b;
  }
  
  public static String getJreLoc()
  {
    return OPatchOMSEnv.jreLoc;
  }
  
  public static void setJreLoc(String jreLoc)
  {
    OPatchOMSEnv.jreLoc = jreLoc;
  }
  public static boolean isSkipStartAgent()
  {
    return OPatchOMSEnv.skipstartagent;
  }
  
  public static void setSkipStartAgent(boolean skipstartagent)
  {
    OPatchOMSEnv.skipstartagent = skipstartagent;
  }
  
	/*****************************************************************************
	 * Method to obtain oracle home. If ohome is retrieved from both env and
	 * cmd-line, the one from cmd-line takes precedence.
	 * 
	 * @return oracle home path in string
	 ****************************************************************************/
  public static String getOracleHome() throws NoSuchElementException
  {
    // Precedence runs as follows: the cached oracleHome, then the command line, then the
    // environment, then this system property.
    String oraHome=System.getProperty("OMSPatcher.ORACLE_HOME");
    if (oraHome==null) {
        oraHome="";
    }
    
    // Once resolved from the command line or environment, the home is cached here. Later calls to
    // setCmdOracleHome or setEnvOracleHome then have no effect on this method.
    if( !oracleHome.equals("")) {
      return oracleHome;
    }
    
    // This throws only when all three sources are empty.
    if ( cmdOracleHome.equals("") && envOracleHome.equals("") && oraHome.equals("")) {
      throw new NoSuchElementException(
          "Cannot get any Oracle Home from cmd-line or environment");
    }
    else if ( !cmdOracleHome.equals("") ) {
      oracleHome = cmdOracleHome;
    }

    if ( oracleHome.equals("") && !envOracleHome.equals("")) {
      oracleHome = envOracleHome;
    }

    // The system property value is returned but not cached. It is read again on each call until a
    // command line or environment home is set.
    return oracleHome.equals("") ? oraHome : oracleHome;

  }
   
  public static String agentBaseDirPath(String oracleHome){
	  
	  String agentBaseDirPath = "";
	  // AGENT_BASE_DIR is read from <home>/install/eminstall.info. The result is "" when the file
	  // or the key is missing.
	  String instanceFile 	 = oracleHome + FS + "install" + FS + "eminstall.info";
	  
	  try {
		  agentBaseDirPath = getValueFromFile(instanceFile, "AGENT_BASE_DIR");
	  } catch (Exception e) {
			e.printStackTrace();
	  }
	  
	  return agentBaseDirPath;
	  
  }
  
  public static String getHostName(String oracleHome)
  {
	  String hostName = "";
	  String instanceFile = oracleHome + FS + "sysman" + FS + "config" + FS + "emInstanceMapping.properties";
	  
	  try{
		  // The value of EMGC_OMS1 is itself the path of a second properties file, and that second
		  // file holds EM_INSTANCE_HOST.
		  String emgcFilePath = getValueFromFile(instanceFile, "EMGC_OMS1");
		  // With no EMGC_OMS1 value, "" is returned and isPrimaryOms is left unchanged.
		  if(emgcFilePath.equals("")){
			  return hostName;
		  }
		  // As a side effect, any EMGC_OMS1 value marks this as the primary OMS, even if the host
		  // lookup then yields "".
		  OPatchOMSEnv.isPrimaryOms = true;
		  hostName = getValueFromFile(emgcFilePath, "EM_INSTANCE_HOST");
	  }
	  catch(Exception e){
		  e.printStackTrace();
	  }
	  return hostName;
  }

  public static String getValueFromFile(String fileName, String propertyKey) throws NoSuchElementException
  {
	  String value = "";
      try
      {   
          File file = new File(fileName);
          FileInputStream fileInput = new FileInputStream(file);
          Properties properties = new Properties();
          properties.load(fileInput);
          fileInput.close();
           
          // Keys are matched ignoring case, and the first match in the Properties enumeration is
          // returned trimmed. That enumeration order is unspecified, so keys that differ only in
          // case have no fixed winner.
          Enumeration enuKeys = properties.keys();
          while (enuKeys.hasMoreElements())
          {
              String key = (String) enuKeys.nextElement();
              if(propertyKey.equalsIgnoreCase(key)) {
            	  value = properties.getProperty(key);
                  return value.trim();
              }
          }
      }
      catch (IOException e)
      {
          // A missing or unreadable file prints the trace and yields "" rather than throwing.
          e.printStackTrace();
      } 
      
      return value;
  } 


	/*****************************************************************************
	 * Get cmd-line oracle home
	 * 
	 * @return cmd-line oracle home path
	 ****************************************************************************/
  public static String getCmdOracleHome()
  {
    return cmdOracleHome;
  }

	/*****************************************************************************
	 * Set cmd-line oracle home
	 * 
	 * @param cmdOracleHome
	 *            cmd-line oracle home path
	 ****************************************************************************/
  public static void setCmdOracleHome(String cmdOracleHome)
  {
    String tmpS = cmdOracleHome;
    // The input must not be null. A bare "/" ends up as "", which getOracleHome treats as unset.
    tmpS = tmpS.trim();
    // remove any trailing path separators
    while (tmpS.endsWith(File.separator)) {
      tmpS = tmpS.substring(0, tmpS.length()-1);
    }
    OPatchOMSEnv.cmdOracleHome = tmpS;
  }

	/*****************************************************************************
	 * Get environment oracle home
	 * 
	 * @return environment oracle home path
	 ****************************************************************************/
  public static String getEnvOracleHome()
  {
    return envOracleHome;
  }

	/*****************************************************************************
	 * Set environment oracle home
	 * 
	 * @param envOracleHome
	 *            environment oracle home path
	 ****************************************************************************/
  public static void setEnvOracleHome(String envOracleHome)
  {
    String tmpS = envOracleHome;
    // The same rule as for the command-line home applies: trim, then strip every trailing
    // separator. A null input is not allowed.
    tmpS = tmpS.trim();
    // remove any trailing path separators
    while (tmpS.endsWith(File.separator)) {
      tmpS = tmpS.substring(0, tmpS.length()-1);
    }
    OPatchOMSEnv.envOracleHome = tmpS;
  }

  public static String getPatchloc()
  {
    return patchloc;
  }

  public static java.util.Properties getOPatchProperties()
  {
    return opatchProperties;
  }

  public static void setOPatchProperties(java.util.Properties opatchProperty)
  {
    OPatchOMSEnv.opatchProperties = opatchProperty;
  }
  
  public static String getPatchFilemapInfoLoc(String oracleHomePath,
      String patchID)
  {
    String oh = null;
    // A null home becomes "", which gives a path starting with the separator, for example
    // "/inventory/oneoffs/123".
    if ( oracleHomePath == null ) {
      oh = "";
    }
    else {
      oh = oracleHomePath;
    }
    StringBuffer buff = new StringBuffer(oh);
    buff.append(File.separator);
    buff.append("inventory");
    buff.append(File.separator);
    buff.append("oneoffs");
    buff.append(File.separator);
    buff.append(patchID);

    return buff.toString();
  }

	/****************************************************************************
	 * Set the patch location
	 * 
	 * @param patchloc
	 **************************************************************************/
  public static void setPatchloc(String patchloc)
  {
    OPatchOMSEnv.patchloc = patchloc;
  }
  
  public static void setBitOnly(boolean in)
  {
    OPatchOMSEnv.bitOnly = in;
  }
  
  public static boolean isBitOnly()
  {
    return OPatchOMSEnv.bitOnly;
  }
  
  public static void setRuInstall(boolean in)
  {
    OPatchOMSEnv.ruInstall = in;
  }

  public static boolean isRuInstall()
  {
    return OPatchOMSEnv.ruInstall;
  }

  public static void setStandBy(boolean in)
  {
    OPatchOMSEnv.standby = in;
  }

  public static boolean isStandBy()
  {
    return OPatchOMSEnv.standby;
  }

  public static boolean isSyntaxError()
  {
    return syntaxError;
  }

  public static String getSyntaxErrorMsg()
  {
    return syntaxErrorMsg;
  }
  
  public static boolean isDeployOnly()
  {
    return deployOnly;
  }
  
  public static void setDeployOnly(boolean in)
  {
    OPatchOMSEnv.deployOnly = in;
  }

  public static boolean isPreDeployOnly()
  {
    return OPatchOMSEnv.preDeployOnly;
  }
  
  public static void setPreDeployOnly(boolean in)
  {
    OPatchOMSEnv.preDeployOnly = in;
  }
  
  public static boolean isPostDeployOnly()
  {
    return OPatchOMSEnv.postDeployOnly;
  }
  
  public static void setPostDeployOnly(boolean in)
  {
    OPatchOMSEnv.postDeployOnly = in;
  }

  public static void setAutoMode()
  {
    OPatchOMSEnv.isAuto = true;
  }

  public static void resetAutoMode()
  {
    OPatchOMSEnv.isAuto = false;
  }

  public static void setSyntaxError(boolean syntaxError)
  {
    OPatchOMSEnv.syntaxError = syntaxError;
  }

  public static void setSyntaxErrorMsg(String msg)
  {
    OPatchOMSEnv.syntaxErrorMsg = msg;
  }

  public static void setSyntaxError(boolean syntaxError, String msg)
  {
    setSyntaxError(syntaxError);
    setSyntaxErrorMsg(msg);
  }
  
  public static void setEnvInfo(java.util.Properties p)
  {
    envVariables = p;
  }
  
  public static java.util.Properties getEnvInfo()
  {
    return envVariables;
  }

  public static void setAutoDone(boolean in)
  {
    autoDone = in;
  }

  public static boolean isAutoDone()
  {
    return OPatchOMSEnv.autoDone;
  }  

  /**
   * Sets the rollback-all flag.
   * @param in, true if all patches are to be rolled back
   */
  public static void setRollbackAll(boolean in)
  {
    rollbackAll = in;
  }

  public static boolean isRollbackAll()
  {
    return rollbackAll;
  } 
  
  public static OracleHomeLogMap getOMSOHLogMap()
  {
    return ohLogMap; 
  }

  public static void setOPatchSDKMode(boolean in)
  {
    isOPatchSDKApplyRollback = in;
  }
  
  public static boolean isOPatchSDKMode()
  {
    return isOPatchSDKApplyRollback;
  }
  
  public static boolean isLogFileLocationSpecified()
  {
    return logFileLocationSpecified;
  }
  
  public static void setLogFileLocationSpecified(boolean in)
  {
    logFileLocationSpecified = in;
  }
  
  public static String getSpecifiedLogFileLocation()
  {
    return specifiedLogFileLocation;
  }
  
  public static void setSpecifiedLogFileLocation(String specifiedLogFileLocation)
  {
    OPatchOMSEnv.specifiedLogFileLocation = specifiedLogFileLocation;
  }
  
  /**
   * Method to build a string of the given number of spaces.
   */
  public static String getSpaceString(int size)
  {
    StringBuffer buff = new StringBuffer("");
    // A zero or negative size returns "".
    for (int i = 0; i < size; i++) {
      buff.append(" ");
    }
    return buff.toString();
  } 
  
  /**
   * Method to obtain platform information.
   * @return boolean (true if windows is the platform, otherwise false)
   */
  public static boolean isWindows()
  {
    return osName.matches("[W|w]indows*.*");
  }

  public static void setSSLProperties(String keyStorePath)
  {
    // These are JVM-wide properties. They apply to SSL connections made afterwards anywhere in
    // this process, both through the standard trust store and through WebLogic.
    System.setProperty("javax.net.ssl.trustStore", keyStorePath);
    System.setProperty("weblogic.security.SSL.trustedCAKeyStore", keyStorePath);
  }

  public static void setSysmanPwd(String pwd)
  {
    sysmanPwd = pwd;
  }

  public static String getSysmanPwd()
  {
    return sysmanPwd;
  }

  public static void setFileList(String strBuff)
  {
    OPatchOMSEnv.fileList=strBuff;
  }

  public static String getFileList()
  {
    return OPatchOMSEnv.fileList;
  }

  public static void setPatchedList(String key, String value) {
    patchedList.put(key, value);
  }

  public static String getPatchedList(String key) {
    return patchedList.get(key);
  }

  public static void setMrsList(String key, String value) {
    mrsList.put(key, value);
  }

  public static String getMrsList(String key) {
    return mrsList.get(key);
  }

  public static void setDowntimeMode(boolean mode)
  {
    isDowntimeMode = mode;
  }

  public static boolean isDowntimeMode()
  {
    return isDowntimeMode;
  }

  public static void setStopOMS(boolean setFlag)
  {
    stopOMS = setFlag;
  }

  public static boolean isStopOMSSet()
  {
    return stopOMS;
  }

  public static void setIgnoreSwLib(boolean in)
  {
    ignoreSwLib = in;
  }

  public static boolean isIgnoreSwLib()
  {
    return ignoreSwLib;
  }

  public static void addActiveHosts(String hostName)
  {
    // Each host ends with a newline. The getter therefore returns a newline-terminated list, or ""
    // when none has been added.
    activeHosts.append(hostName);
    activeHosts.append("\n");
  }

  public static String getActiveHosts()
  {
    return activeHosts.toString();
  }

  public static void addInActiveHosts(String hostName)
  {
    inActiveHosts.append(hostName);
    inActiveHosts.append("\n");
  }

  public static String getInActiveHosts()
  {
    return inActiveHosts.toString();
  }

  public static void setSwLibLocError(String error)
  {
    swLibLocError = error;
  }

  public static String getSwLibLocError()
  {
    return swLibLocError;
  }

  public static void setLocalHost(String name)
  {
    localHost = name;
  }

  public static String getLocalHost()
  {
    return localHost;
  }

  public static void setRerun(boolean isrerun)
  {
    isRerun = isrerun;
  }

  public static boolean getRerun()
  {
    return isRerun;
  }

  public static void setAgent(boolean agent)
  {
    OPatchOMSEnv.agent = agent;
  }

  public static boolean isAgent()
  {
    return agent;
  }

  public static void setPatcher(String patcher)
  {
    OPatchOMSEnv.patcher = patcher;
  }

  public static String getPatcher()
  {
    return patcher;
  }

  public static void setTopComp(String topComp)
  {
    OPatchOMSEnv.topComp = topComp;
  }

  public static String getTopComp()
  {
    return topComp;
  }

  public static void setProd(String prod)
  {
    OPatchOMSEnv.prod = prod;
  }

  public static String getProd()
  {
    return prod;
  }

}//end public class OPatchOMSEnv
