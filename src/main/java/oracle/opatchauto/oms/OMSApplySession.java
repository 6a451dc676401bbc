/*
 * Runs one apply session for a system patch on a management-server home, from input checks through
 * binary and deployment prerequisites to the apply itself, then records what is left to run. Each
 * phase builds an AdjacencyListGraph plus a root node, pushes the root onto one shared stack and
 * hands both to GraphExecution, and a non-empty queue of failed visitors stops the session with a
 * RuntimeException. Most state is held in static OPatchOMSEnv settings (mode flags, silent flag,
 * original and cloned home, passwords), so later phases read back what earlier ones set. The
 * finally block runs on success, early return and failure alike: it copies logs, may write HTML
 * and text execution steps, may run a Perl script generator, and prints the patching summary.
 */
package oracle.opatchauto.oms;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import model.SystemInstance;
import model.patchmodel.PatchPackage;

import oracle.opatch.opatchsdk.IAnalysisReport;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchNApplyOptions;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchTarget;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.opatchauto.core.graphlibrary.AdjacencyListGraph;
import oracle.opatchauto.oms.executionframework.GraphExecution;
import oracle.opatchauto.oms.executionframework.NodeExecuteVisitor;
import oracle.opatchauto.oms.nodeframework.BuildExecutionGraph;
import oracle.opatchauto.oms.nodeframework.BuildExecutionGraphUtil;
import oracle.opatchauto.oms.nodeframework.GenericNode;
import oracle.opatchauto.oms.nodeframework.NodeUtils;
import oracle.opatchauto.oms.nodeframework.OPatchAutoLogger;
import oracle.opatchauto.oms.nodeframework.OracleHomePatchMap;
import oracle.opatchauto.oms.nodeframework.OracleHomePatchMapUtil;
import oracle.opatchauto.oms.nodeframework.ProductDriverWrapper;
import oracle.opatchauto.oms.nodeframework.oms.OMSConfigurationPrinter;
import oracle.opatchauto.oms.nzdtfwk.OMSUtil;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.opatchauto.oms.opatchutil.OPatchOMSSessionHelper;
import oracle.opatchauto.oms.patchsdk.OPatchOMSPatch;
import oracle.oplan.oms.intg.OMSOPlanIntgFactory;
import oracle.oplan.oms.oplan.OMSOPlanEnv;
import oracle.oplan.sdk.ExecutionMode;
import oracle.oplan.sdk.OPlanAccess;
import oracle.oplan.sdk.OPlanFacade;
import oracle.oplan.sdk.exec.api.ExecutionPlan;
import oracle.oplan.sdk.intg.OPlanIntgFactory;
import oracle.oplan.sdk.oplan.OPlan;
import oracle.oplan.sdk.patch.PatchPackageFactory;
import oracle.oplan.sdk.patch.PatchPackagesBag;
import oracle.oplan.sdk.readme.ReadmeFactory;

/**
 * Apply variant of the patching session. All apply work is in process; the Help methods let the
 * command print apply usage text taken from a bundled resource.
 */
public class OMSApplySession extends OMSPatchingSession implements Help {

    /**
     * Only forwards the session name and the check-only flag to the base session; it sets no apply
     * state of its own.
     */
    protected OMSApplySession(String sessionName, boolean isCheckOnly)
    {
        super(sessionName,isCheckOnly);
    }
    
    /**
     * Drives the full apply in a fixed order: location and version checks, interview and product
     * driver setup, target data, prerequisite graphs, the OPatch apply report, plan generation,
     * rollback validation, then the apply graph or a written list of steps. The patchobjects
     * argument is replaced by the list from ESysPatchSDKHandler before it is read, and ohPath may
     * be switched to a cloned home in NZDT mode. The method returns normally when nothing is left
     * to apply. Other failures reach the caller as RuntimeException, except
     * ExitOPatchautoException, which keeps its own type.
     */
    protected void process(String patchLocation, OPatchPatch[] patchobjects, String ohPath) throws RuntimeException,Error {
        OLogger.debug("OMSApplySession::process()");

        // Just an extra check, may be necessary in some scenarios
        try {
            // The check for leftovers of an earlier session runs only on platforms other than
            // Windows; any failure it raises is rethrown as a RuntimeException that carries only
            // the message.
            if(!OPatchOMSEnv.isWindows()) {
                OMSSessionHelper.checkPreviousSessionRemnants(ohPath);
            }
        } catch (Exception e) {
            OLogger.printStackTrace(e);
            RuntimeException re = new RuntimeException(e.getMessage());
            throw re;
        }
        
        // The silent flag is read once here, and setSilent is called again with this copy after
        // each graph run and prompt, so whatever those steps do to the flag, later prompts see the
        // value the session started with.
        boolean silent = OPatchOMSEnv.isSilent();
        // Starts as true unless non-rolling mode was asked for, then is ANDed with the rolling
        // flag of each patch to apply and of each rollback candidate whose automation is done; one
        // non-rolling patch turns every OPlan request below into NON_ROLLING_UPGRADE.
        boolean isAllPatchesOMSRolling = !OPatchOMSEnv.isNonRolling();
        boolean isMultiOMS = false;
        boolean isRepoProductDriverMode = OMSSessionHelper.isRepoDriverMode();
        boolean isIgnoreAutomationMode = OMSSessionHelper.isIgnoreAutomationExecution();
        char[] omsRepPassword = new char[0];
        // Computed from ohPath before any NZDT clone replaces it; the finally block passes it to
        // the script generator as OMSPatcher.OMS_SCRIPTS_DIR.
        String scriptStageDir = OMSSessionHelper.getMultiOMSScriptStageDir(ohPath);
        // Both plans stay null unless the automation branch generates them, so graph builders that
        // run earlier get null, and the finally block uses a null autoPlan to skip HTML output.
        ExecutionPlan autoPlan = null;
        ExecutionPlan autoRollbackPlan = null;
        // Holds one rollback execution plan per automation-capable rollback patch, mapped to that
        // patch ID; LinkedHashMap keeps the order in which the patches were processed.
        Map<ExecutionPlan,String> autoRbPlans = new LinkedHashMap<ExecutionPlan,String>();
        Properties props = new Properties();
        SystemInstance sysInstance = null;
        // Text form of the steps still to run; when it stays null the finally block writes no
        // execution.txt and runs no script generator.
        String textSteps = null;
        OPlanIntgFactory oiFactory = null;
        // Stays empty until the logger is initialised; if the session fails before then, the
        // single-OMS tracker in the finally block receives this empty path.
        String opatchAutoLogFile = "";
        try {


            // Sets session-wide flags before any step reads them: no rollback-all, delayed
            // cleanup, and the repository driver mode captured above.
            OPatchOMSEnv.setRollbackAll(false);
            OPatchOMSEnv.setDelayCleanUp(true);
            OPatchOMSEnv.setRepoProductDriverMode(isRepoProductDriverMode);
            PatchingSummaryUtil.setSessionType("apply");
            String topLocation = OPatchOMSEnv.getPatchTopLocation();

            // Only locations that ESysPatchSDKHandler treats as a system patch are accepted; the
            // same text goes to the console and into the exception.
            if (!ESysPatchSDKHandler.isSystemPatchLoc(topLocation)) {
                OLogger.println(OPatchOMSEnv.getPatcher()+" supports only System patch. Please check patch location input.");
                throw new RuntimeException(OPatchOMSEnv.getPatcher()+" supports only System patch. Please check patch location input.");
            }

            String eSysPatchID = "";
            // OPatchOMSEnv receives the ID as returned, which may be null; the "SystemPatch"
            // fallback below only changes the local value used for the logger initialisation.
            eSysPatchID = ESysPatchSDKHandler.getESysPatchIDFromPatchLocation(topLocation);
            OPatchOMSEnv.setESysPatchID(eSysPatchID);
            if (eSysPatchID == null) {
                eSysPatchID = "SystemPatch";
            }
            // Sets OMSPatcher.TREAT_AS_SINGLE_OMS to the string "true" in the shared OPatch
            // properties before any graph is built.
            OPatchOMSEnv.getOPatchProperties().setProperty("OMSPatcher.TREAT_AS_SINGLE_OMS", "true");
            // auto records whether the patch location carries automation content; when it does
            // not, NZDT mode is switched off, and auto is further cleared in bit-only mode before
            // the graphs are built.
            boolean auto = ESysPatchSDKHandler.isAutoPatch(topLocation, true);

            // The home the user named is stored before NZDT mode may switch ohPath to a cloned
            // home; the finally block later reads this value for marker files and the Perl path.
            OPatchOMSEnv.setOriginalHome(ohPath);
            if(!auto) {
                OPatchOMSEnv.setNZDTMode(false);
            }

            // Only the empty string is rejected here; a home is needed for every step that
            // follows.
            if("".equals(ohPath)){
                throw new RuntimeException(OPatchOMSEnv.getPatcher()+" was not able to get the oraclehome to patch.");
            }


            // In NZDT mode outside the downtime phase the new home is created first; cloneHome
            // below fills it and then becomes the home that is patched.
            if(OPatchOMSEnv.isNZDTMode() && !OPatchOMSEnv.isDowntimeMode()) {
                OMSUtil.createHome(ohPath);
            }


            // On Windows, outside downtime and bit-only runs, the apply stops unless the one-off
            // patch named in the message is already listed as applied in this home.
            if (OPatchOMSEnv.isWindows() && (!OPatchOMSEnv.isDowntimeMode()) && (!OPatchOMSEnv.isBitOnly())) {
                //Check if RCU One off patch (33053642) is applied
                String rcu_oneoff_error_msg="A one-off patch for the Repository Create Utility (RCU) component does not exist in the current Oracle Home for OMS Patching. Apply the required one-off patch 33053642 and then retry the OMS patching.";
                OLogger.println("Checking if Repository Create Utility (RCU) component patch exist in the current Oracle Home.");
                if(!LsPatchesSession.isPatchApplied(ohPath,"33053642")) {
                    throw new RuntimeException(rcu_oneoff_error_msg);
                }
            }
            
           
            
            // Creates the session log under this home and patch ID; its path is kept because the
            // single-OMS execution tracker and the script environment in the finally block both
            // refer to it.
            opatchAutoLogFile = OPatchAutoLogger.initOPatchAutoLogger(ohPath, eSysPatchID,null,true);
            OLogger.println(OPatchOMSEnv.getPatcher()+" log file: "+opatchAutoLogFile+"\n");



            /* Min version update Start */
            //get the Minimum Patching Tool version
           OLogger.debug("Start of Minimum Patching tool version check");
           // Two checks on the patch's minimum tool version: the exact value "13.9.4.1.0" is
           // refused outright with its own message, and otherwise the running version is compared
           // only when a minimum is present and this is not an RU install. For example, a null or
           // empty minimum skips the comparison and passes.
           String minPatchingToolVer = OMSSessionHelper.getMinPatchingToolVersion(topLocation);
           String omspatcherVersion = OMSPatchingSession.getVersion();

           if("13.9.4.1.0".equals(minPatchingToolVer)) {
		OLogger.println("This version of " + OPatchOMSEnv.getPatcher() + " ("+omspatcherVersion+") is not compatible to apply the given patch.\nRequired Version of "+ OPatchOMSEnv.getPatcher() + " to apply the patch is 13.9.4.1.0\nProcure the compatible version from My Oracle Support, and try again.\n");
                throw new RuntimeException(OPatchOMSEnv.getPatcher() + " version is not compatible to apply the given patch");
           }

           OLogger.debug("Mimimum Patching Tool Version = "+minPatchingToolVer);
           OLogger.debug(OPatchOMSEnv.getPatcher()+" version = "+omspatcherVersion);

           if (minPatchingToolVer!=null && !("".equals(minPatchingToolVer)) && !(OPatchOMSEnv.isRuInstall()) && !(OMSSessionHelper.isVersionCompatible(omspatcherVersion,minPatchingToolVer))) {
		   OLogger.println("This version of " + OPatchOMSEnv.getPatcher() + "("+omspatcherVersion+") is not compatible to apply the given patch.\nMinimum Required Version of "+ OPatchOMSEnv.getPatcher() + " to apply the patch is "+minPatchingToolVer+"\nProcure the compatible version from My Oracle Support, and try again.\n");
                throw new RuntimeException(OPatchOMSEnv.getPatcher() + " version is not compatible to apply the given patch");
           }

           OPatchAutoLogger.println(OPatchOMSEnv.getPatcher()+" has successfully verified min_patching_tool_version check");
           OLogger.debug("End of Minimum Patching tool version check");
           /* Min version update end */

            auto &= !OPatchOMSEnv.isBitOnly();
            // The obj, alg, root and q variables are reused by every graph phase; s is one stack
            // shared by all phases, and each phase pushes its own root before running.
            Object[] obj=null;
            AdjacencyListGraph alg = null;
            GenericNode root = null;
            Queue<NodeExecuteVisitor> q = null;
            Stack<GenericNode> s = new Stack<GenericNode>();

            // Printing the mandatory states is debug-only output and changes nothing.
            if (OLogger.isDebug()){
                OPatchAutoStateManagerFactory.getInstance().printMandatoryStates(ohPath, new OPatchPatch[0], false);
            }

            // Outside downtime the automation descriptor is loaded, the interview graph collects
            // input and the product driver is started; the downtime branch instead rebuilds that
            // state from what an earlier pre-downtime run left behind.
            if(!OPatchOMSEnv.isDowntimeMode())
            {

                Automation automation = OMSSessionHelper.loadAutomation(topLocation, true);

                if(!OPatchOMSEnv.isBitOnly())
                {
                    // A silent run needs a property file to answer the interview, except in
                    // repository driver mode; the message comes from resource key OUI-68048.
                    if(silent && (!(OPatchOMSEnv.isPropertyFileSpecified())) && (!isRepoProductDriverMode)){
                        throw new RuntimeException(OLogger.getString("OUI-68048", null));
                    }

                    OPatchAutoStateManagerFactory.getInstance().setCurrentState("Prereq validations");
                    // Every BuildExecutionGraph builder returns an Object array with the graph at
                    // index 0 and the root node at index 1. A null or empty queue from
                    // executeGraphByOrderingLinks means every node passed; otherwise error code
                    // 231 is recorded and the session stops.
                    obj = BuildExecutionGraph.buildInterviewGraph(ohPath, automation, isRepoProductDriverMode);

                    alg = (AdjacencyListGraph)obj[0];
                    root = (GenericNode)obj[1];
                    s.push(root);
                    q = GraphExecution.executeGraphByOrderingLinks(alg, s, true,"");
                    OLogger.println("");
                    if (q == null || q.size() == 0) {
                    }
                    else {
                        OPatchAutoStateManagerFactory.getInstance().setErrorCode(231);
                        OLogger.println("");
                        OPatchAutoLogger.println("OMSPatcher failed to process the interview inputs. Please refer 'OMSPatcher' log file for details.");
                        throw new RuntimeException("OMSPatcher failed to process the interview inputs. Please refer 'OMSPatcher' log file for details.");
                    }

                    // load FMW related libraries
                    OPatchOMSSessionHelper.loadFMWRelatedLibFile();
                    // In repository driver mode the password comes from the "reposkey" interview
                    // answer; if that answer is missing, toCharArray throws a
                    // NullPointerException, which the outer catch turns into a RuntimeException.
                    if(isRepoProductDriverMode){
                        String repPwd= OPatchOMSEnv.getInterviewVariable("reposkey");
                        ProductDriverWrapper.initRepoDriver(ohPath,repPwd.toCharArray());
                    } else {
                        ProductDriverWrapper.init(ohPath);
                    }
                    // The repository password taken from the driver is stored for later use, and
                    // the PS3 flag for this home is passed on to the OPlan environment before any
                    // plan is generated.
                    OPatchOMSEnv.setSysmanPwd(ProductDriverWrapper.getReposPassword());
                    OMSOPlanEnv.setPS3OMSHome(ProductDriverWrapper.isPS3OMSHome(ohPath));
                    OMSSessionHelper.getSysPwd();
                }
            }
            else
            {
                // Downtime setup happens only when no product driver exists yet and the
                // predowntime_success marker is present in the home; without the marker nothing is
                // initialised here. The finally block writes this marker on the Windows NZDT path.
                if(ProductDriverWrapper.getProductDriver() == null)
                {
                    File f = new File(ohPath+File.separator+"predowntime_success");
                    if(f.exists())
                    {
                        // Passwords are only fetched when the stored values are empty strings, so
                        // values set earlier in the run are kept.
                        if("".equals(OPatchOMSEnv.getSysmanPwd())){
                            OMSSessionHelper.getSysmanPwd();
                        }
                        if("".equals(OPatchOMSEnv.getSysPassword())){
                            OMSSessionHelper.getSysPwd();
                        }
                        OMSUtil.readExecuteFile(ohPath);
                        OPatchOMSSessionHelper.loadFMWRelatedLibFile();
                        ProductDriverWrapper.initGCProductDriver(OPatchOMSEnv.getSysmanPwd().toCharArray(), ohPath);
                        OMSOPlanEnv.setPS3OMSHome(ProductDriverWrapper.isPS3OMSHome(ohPath));
                    }
                }
            }

            // Check whether OMS is multi oms or not
            if(!OPatchOMSEnv.isReport() && !OPatchOMSEnv.isBitOnly()) {
                // Multi-OMS detection is skipped in report and bit-only runs.
                OMSSessionHelper.checkIfMultiOMS();
            }

            // The repository database version check runs only when not skipped and not in bit-only
            // or downtime mode.
            if ((!OPatchOMSEnv.isSkipDbVersion()) && (!OPatchOMSEnv.isBitOnly()) && !OPatchOMSEnv.isDowntimeMode()) {
                OLogger.println("Checking if current repository database is a supported version");
                OMSSessionHelper.isSupportedDBVersion();
                OLogger.println("Current repository database version is supported");
            }

            OPatchOMSEnv.setLocalHost(ProductDriverWrapper.getLocalHostAddress());
            // For a multi-OMS setup outside downtime, unless that step is skipped, the additional
            // OMS hosts are listed, the patch location is checked against the software library,
            // and the user must confirm before going on.
            if(OPatchOMSEnv.isMultiOMSEnv() && !OPatchOMSEnv.isDowntimeMode() && !(OPatchOMSEnv.isSkipAutoPatchAddOMS())) {
                //trying to get additional oms instances information
                OMSSessionHelper.getAgentsOnOmsStatus();
                OLogger.println("\n****************************************");
                if(OPatchOMSEnv.getActiveHosts().length()>0 || OPatchOMSEnv.getInActiveHosts().length()>0) {
                 OLogger.println("The below additional oms will be patched along with the primary oms  : ");
                }
                if(OPatchOMSEnv.getActiveHosts().length()>0) {
                    OLogger.println(OPatchOMSEnv.getActiveHosts());
                }

                if(OPatchOMSEnv.getInActiveHosts().length()>0) {
                    OLogger.println(OPatchOMSEnv.getInActiveHosts());
                }

                if(!OPatchOMSEnv.isIgnoreSwLib()) {
                // The query result is split on ':' and the patch location counts as staged when
                // any base path occurs anywhere in it, for example base "/u01/swlib" with location
                // "/u01/swlib/sp1". When no base matches, only a message is printed and the run
                // goes on.
                String swlibLoc = OMSSessionHelper.executeQuery("(select BASE_PATH from em_swlib_oms_locations) union (select BASE_PATH from em_swlib_agt_locations)").toString();
                StringTokenizer strToken = new StringTokenizer(swlibLoc,":");
                String swlibPath = null;
                boolean isSharedLoc = false;
                while (strToken.hasMoreTokens()) {
                    swlibPath = strToken.nextToken();
                    if (patchLocation.indexOf(swlibPath)>-1) {
                        isSharedLoc = true;
                        break;
                    }
                }

                if(!isSharedLoc) {
                    OLogger.println("The software library configured location: "+swlibLoc+" The patch location "+patchLocation+" is not staged in the software library. \nEnsure the patch location : '"+patchLocation+"' is available in the software library or shared mount point that is accessible from all the additional OMS instances.");
                }
                } else {
                    // When the software library check is ignored, a reminder that every additional
                    // OMS must reach the location is stored and then printed with the other
                    // messages below.
                    OPatchOMSEnv.setSwLibLocError("Make sure the patchlocation : "+patchLocation+" is accesible from all the additional omses");
                }


                if(OPatchOMSEnv.getSwLibLocError().length()>0) {
                    OLogger.println(OPatchOMSEnv.getSwLibLocError());
                }
                OLogger.println("****************************************\n");
                // The prompt defaults to yes; a no answer ends the session through
                // ExitOPatchautoException with an empty message.
                if (!OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer(""))) {
                    throw new ExitOPatchautoException("");
                }
            }
            // In NZDT mode outside downtime the home is cloned, the clone is recorded in a
            // "CloneHome" file, and ohPath points at the clone from here on. In other cases,
            // except for the AgentPatcher patcher name, a multi-OMS downtime run asks for the OMS
            // to be stopped.
            if (OPatchOMSEnv.isNZDTMode() && !OPatchOMSEnv.isDowntimeMode()) {
                OMSUtil.cloneHome(ohPath);
                OMSSessionHelper.createCloneFile(ohPath + File.separator + "CloneHome");
                ohPath=OPatchOMSEnv.getClonedHome();
            } else if(!OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")) {
                OPatchAutoLogger.println(" OPatchOMSEnv.isSkipStartOms() "+OPatchOMSEnv.isSkipStartOms()+" OPatchOMSEnv.isMultiOMSEnv() "+OPatchOMSEnv.isMultiOMSEnv());
                if(OPatchOMSEnv.isMultiOMSEnv() && OPatchOMSEnv.isDowntimeMode()) {
		  OPatchOMSEnv.setStopOMS(true); }
                OPatchAutoLogger.println("The setStopOMS "+ OPatchOMSEnv.isStopOMSSet());
                OPatchOMSEnv.setOriginalHome(ohPath);
            }

            OPatchContext oc = null;
            OPatchTarget ot = null;

            try {

                // The cached context is dropped so that getInstance builds one for the current
                // ohPath, which may now be the clone, with that home's oraInst.loc.
                OPatchContext.destroyContextReference();
                
                oc = OPatchContext.getInstance(ohPath,
                                               ohPath
                                               + File.separator +
                                               "oraInst.loc");
                ot = new OPatchTarget(oc);            
                OPatchOMSEnv.setOPatchContext(oc);
                OPatchOMSEnv.setOPatchTarget(ot);

		// The patch list comes from ESysPatchSDKHandler, not from the argument. An empty list, or
		// any throwable while reading, is reported as a generic read failure after the original is
		// logged, and console output is turned back on in every case.
		patchobjects = ESysPatchSDKHandler.getPatchObjects();
                if(patchobjects == null || patchobjects.length==0) {
                    throw new RuntimeException("Patch Objects retreived from patchsdk api is zero");
                }

            }
            catch (Throwable t) {
                OLogger.printStackTrace(t);
                throw new RuntimeException(OPatchOMSEnv.getPatcher()+" was not able to read patches from input patch location.");
            } finally {
                OLogger.enableConsoleOutput();
            }

            //Check if the patches carry deployment operations
            boolean hasDeployment = false;
            // A bit-only run that still has deployment operations warns and asks to continue; a
            // bit-only OMSPatcher run without them only prints an informational message.
            hasDeployment = ESysPatchSDKHandler.isSystemPatchAutoOperation(patchobjects, true);

            if(OPatchOMSEnv.isBitOnly()&&hasDeployment) {
                OLogger.warn(OLogger.getString("OUI-68057",new Object[]{OPatchOMSEnv.getPatcher(),OPatchOMSEnv.getPatcher()}));
                if (!OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer(""))) {
                    throw new ExitOPatchautoException("Patcher stopped on user request.");
                }
            } else if(OPatchOMSEnv.isBitOnly()&&OPatchOMSEnv.getPatcher().equalsIgnoreCase("OMSPatcher")) {
                OLogger.println(OLogger.getString("OUI-68056",new Object[]{OPatchOMSEnv.getPatcher(),OPatchOMSEnv.getPatcher(),OPatchOMSEnv.getProd()}));
            }
            // When no system patch ID was recorded, the last name component of the top location is
            // used, so "/stage/sysPatchDir" gives "sysPatchDir".
            if(OPatchOMSEnv.getESysPatchIDList().isEmpty()) {
                File patchTopFile = new File(topLocation);
                String patchTopName = patchTopFile.getName();
                OPatchOMSEnv.getESysPatchIDList().add(patchTopName);
            }
            
            String[] ohs = new String[1];
            ohs[0] = ohPath;

            //Check if already applied patches exist in the list of patch objects
            //If applied, remove them from the list of patchobjects

            OPatchAutoLogger.println("\nCollect Patch Data: In Progress...");

            List<OPatchPatch> ePatchObjectList = null;

            // Patches are ordered by their relationships before already-applied ones are removed,
            // and the later steps keep this order.
            patchobjects = OMSSessionHelper.sortOnRelationships(patchobjects,true);
            
            // Only patches not yet applied in this home remain. If none are left, a warning is
            // logged and the method returns without error; the finally block still copies logs and
            // prints the summary.
            ePatchObjectList = ESysPatchMetadataCommit.getPatchObjectListNotYetApplied(OPatchOMSEnv.getESysPatchIDList(),ohs, patchobjects);
            patchobjects = new OPatchPatch[ePatchObjectList.size()];
            ePatchObjectList.toArray(patchobjects);
            if(patchobjects == null || patchobjects.length==0) {
                OLogger.warn(OLogger.getString("OUI-68044",new Object[]{OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getProd()}));
                OPatchAutoLogger.println(OLogger.getString("OUI-68044",new Object[]{OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getProd()}));
                return;
            }

            // Maps each patch to its target home; a null map or a map with no homes ends the
            // session the same way as an empty patch list, and otherwise only the patches mapped
            // to ohPath go forward.
            OracleHomePatchMap ohp = OracleHomePatchMapUtil.getApplyPatchOHMap(patchobjects,ohPath);

            if (ohp == null) {
                OLogger.warn(OLogger.getString("OUI-68044",new Object[]{OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getProd()}));
                OPatchAutoLogger.println(OLogger.getString("OUI-68044",new Object[]{OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getProd()}));
                return;
            }


            if(ohp.getAllHomes() == null || ohp.getAllHomes().length == 0) {
                OLogger.warn(OLogger.getString("OUI-68044",new Object[]{OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getProd()}));
                OPatchAutoLogger.println(OLogger.getString("OUI-68044",new Object[]{OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getProd()}));
                return;
            }
            else
            {
                patchobjects = ohp.getOPatchPatches(ohPath);
            }

            OPatchAutoLogger.println("Collect Patch Data: Completed.\n");



            // The log location and the cooked log directory depend on the current ohPath, so in
            // NZDT mode they point into the cloned home.
            String logFileLocation = OPatchOMSEnv.getLogFileLocation(ohPath);
            String cookedPatchDir = NodeUtils.getCookedTopLogDirectoryName(ohPath, topLocation);

            NodeUtils.setCoreOracleHome(ohPath);
            NodeUtils.setLogFileLocation(logFileLocation);


            /*------------------------------------------------------------------------------------------------------------------
             *Generating context for system description of domain opatchauto is running.
            ------------------------------------------------------------------------------------------------------------------*/

            if(!OPatchOMSEnv.isBitOnly())
            {
                // Target data is skipped in bit-only mode, so sysInstance stays null there. A
                // multi-OMS setup counts as multi-OMS only when the single-OMS switch was not
                // given. Any failure records error code 232 and is rethrown with the original
                // stack trace.
                OPatchAutoStateManagerFactory.getInstance().setCurrentState("Generate configuration context of OMS instance domain");
                try
                {
                    OPatchAutoLogger.println("\nCollect Target Data: In Progress...");
                    sysInstance = ProductDriverWrapper.getSystemInstance();
                    isMultiOMS = BuildExecutionGraphUtil.isMultiOMS(sysInstance) && !OMSSessionHelper.isSingleOMSSwitchProvided();
                    OPatchAutoLogger.println("Collect Target Data: Completed.");
                    OMSConfigurationPrinter.printGCDomainConfigurationGraph(ohPath, cookedPatchDir, sysInstance, true);
                }
                catch (Exception e)
                {
                    OLogger.printStackTrace(e);
                    OPatchAutoStateManagerFactory.getInstance().setErrorCode(232);
                    String msg = OLogger.getString("OUI-67967");
                    OPatchAutoLogger.println(msg);
                    RuntimeException re = new RuntimeException(msg);
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }
            }


            // If standby OMS is not configured then -standby option should not be given.
            if(!OPatchOMSEnv.isBitOnly() && OPatchOMSEnv.isStandBy() && !BuildExecutionGraphUtil.isStandByOMSConfigured(sysInstance))
            {
                // The same resource message goes to the console log, to the session log and into
                // the exception.
                OLogger.println(OLogger.getString("OUI-68032"));
                OPatchAutoLogger.println(OLogger.getString("OUI-68032"));
                throw new RuntimeException(OLogger.getString("OUI-68032"));
            }

            // On standby kept running with primary or vice versa
            if(!OPatchOMSEnv.isBitOnly() && !BuildExecutionGraphUtil.isOperatedOnCorrectInstance(sysInstance))
            {
                // The message key depends on whether this host is the standby: OUI-68033 when it
                // is, OUI-68034 otherwise.
                OLogger.println(OLogger.getString(BuildExecutionGraphUtil.isOperatedOnStandBy(sysInstance) ? "OUI-68033" : "OUI-68034"));
                OPatchAutoLogger.println(OLogger.getString(BuildExecutionGraphUtil.isOperatedOnStandBy(sysInstance) ? "OUI-68033" : "OUI-68034"));
                throw new RuntimeException(OLogger.getString(BuildExecutionGraphUtil.isOperatedOnStandBy(sysInstance) ? "OUI-68033" : "OUI-68034"));
            }

            // For bitonly mode, we avoid App Prereqs
            if(!OPatchOMSEnv.isBitOnly() && !OPatchOMSEnv.isDowntimeMode())
            {
                // autoPlan is still null at this point because plans are only generated after the
                // apply report; the deployment prerequisite graph is built without them.
                OPatchAutoLogger.println("\n\nValidate Configuration: In Progress...");
                OPatchAutoStateManagerFactory.getInstance().setCurrentState("Run sub-patch(es) deployment prerequisite checks");
                obj = BuildExecutionGraph.buildPreDeploymentPrereqGraph(patchobjects, null, ohPath, autoPlan, sysInstance, auto, false, true, isRepoProductDriverMode);
                alg = (AdjacencyListGraph)obj[0];
                root = (GenericNode)obj[1];
                s.push(root);
                OLogger.debug("<-------Deployment Prerequisite Graph------->");
                OLogger.debug(alg.toString());
                q = GraphExecution.executeGraphByOrderingLinks(alg, s, false, "");
                if (q == null || q.size() == 0) {
                }
                else {
                    // Failed node messages go only to the log file, while the summary line goes to
                    // the session log and the exception.
                    OLogger.printlnOnLog("\n\nOMSPatcher failed with following deployment prerequisites check:");
                    GraphExecution.printErrorNodesMessage(q);
                    OLogger.printlnOnLog("\nPlease fix those problem(s) and run again.");
                    // generate opatchauto Summary message
                    OPatchAutoLogger.println("OMSPatcher failed to validate configuration & deployment prerequisite checks. Please refer log file(s) for more details.");
                    throw new RuntimeException("OMSPatcher failed to validate configuration & deployment prerequisite checks. Please refer log file(s) for more details.");
                }

                OPatchAutoLogger.println("\nValidate Configuration: Completed.");
                OLogger.println("\nConfiguration Validation: Success\n");
            }

            // Restores the silent flag captured at the start, since the interview and prerequisite
            // graphs run before this point.
            OPatchOMSEnv.setSilent(silent);
            // if optional standby OMS is configured and -standby option given by user.
            if(OPatchOMSEnv.isStandBy()){
                if(!OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-68038")))) {
                    OPatchAutoLogger.println("Patcher stopped on user request.");
                    throw new ExitOPatchautoException("Patcher stopped on user request.");
                }
                OLogger.println("");
            }
            // Binary prerequisite checks run in every mode, including bit-only; the last argument
            // is true only for a multi-OMS, non-report run with automation.
            OPatchAutoStateManagerFactory.getInstance().setCurrentState("Run sub-patch(es) binary prerequisite checks");
            obj = BuildExecutionGraph.buildPatchPrereqGraph(patchobjects, null, ohPath, autoPlan, sysInstance, auto, false, true, isMultiOMS && !OPatchOMSEnv.isReport() && auto);
            alg = (AdjacencyListGraph)obj[0];
            root = (GenericNode)obj[1];
            s.push(root);
            OLogger.debug("<-------Patch Prerequisite Graph------->");
            OLogger.debug(alg.toString());
            q = GraphExecution.executeGraphByOrderingLinks(alg, s, false, "");
            if (q == null || q.size() == 0) {
            }
            else {
                OLogger.println("");
                OLogger.println(OLogger.getString("OUI-68012"));
                //generate opatchauto Summary message
                OPatchAutoLogger.println(OLogger.getString("OUI-68012",new Object[]{OPatchOMSEnv.getPatcher()}));
                OPatchAutoLogger.println(OPatchOMSEnv.getPatcher()+" failed to validate some or all of patches binary prerequisite checks. Please refer log file(s) for more details.");
                throw new RuntimeException(OPatchOMSEnv.getPatcher()+ " failed to validate some or all of patches binary prerequisite checks. Please refer log file(s) for more details.");
            }
            //Based on valid patch list created in the pre-req, update patchobject array
            StringBuffer patchOracleHomeSummary = new StringBuffer("");
            Map<String,ArrayList<String>> patchOracleHomeMap = new HashMap<String,ArrayList<String>>();
            // The prerequisite run leaves the patches that passed in OracleHomePatchMapUtil. They
            // replace patchobjects and are grouped by home for the summary; for example, patches A
            // and B on /h1 print as "/h1: A, B".
            Iterator<OPatchPatch> validPatchObject = OracleHomePatchMapUtil.getListOfPatchObjects();
            List<OPatchPatch> validPatchObjectList = new ArrayList<OPatchPatch>();
            List<String> validPatchIDList = new ArrayList<String>();
            while (validPatchObject.hasNext()) {
                OPatchPatch validPO = validPatchObject.next();
                validPatchObjectList.add(validPO);
                validPatchIDList.add(validPO.getPatchId());
                String correspondingOracleHomePath = OracleHomePatchMapUtil.getCorrespondingOracleHomePath(validPO);
                    if (patchOracleHomeMap.get(correspondingOracleHomePath) == null) {
                        patchOracleHomeMap.put(correspondingOracleHomePath, new ArrayList<String>());
                    }
                    patchOracleHomeMap.get(correspondingOracleHomePath).add(validPO.getPatchId());
            }

            // If every patch failed its binary checks, nothing is left to apply and the session
            // stops.
            if (validPatchObjectList.size() == 0) {
                OPatchAutoLogger.println(OPatchOMSEnv.getPatcher()+ " failed to validate some or all of patches binary prerequisite checks. Please refer log file(s) for more details.");
                throw new RuntimeException(OPatchOMSEnv.getPatcher()+ " failed to validate some or all of patches binary prerequisite checks. Please refer log file(s) for more details.");
            }
            patchobjects = new OPatchPatch[validPatchObjectList.size()];
            validPatchObjectList.toArray(patchobjects);

            patchOracleHomeSummary.append("\nSystem patch location: ");
            patchOracleHomeSummary.append(topLocation);
            patchOracleHomeSummary.append("\n(Oracle home:sub-patches list to be applied)");
            for (String correspondingOracleHomePath : patchOracleHomeMap.keySet()) {
                patchOracleHomeSummary.append("\n");
                patchOracleHomeSummary.append(correspondingOracleHomePath);
                patchOracleHomeSummary.append(": ");
                // Strips the leading '[' and trailing ']' that List.toString adds, leaving
                // comma-separated IDs.
                patchOracleHomeSummary.append(patchOracleHomeMap.get(correspondingOracleHomePath).toString().replaceAll("^\\[", "").replaceAll("\\]$", ""));
            }

            patchOracleHomeSummary.append("\n");
            OPatchAutoLogger.println(patchOracleHomeSummary.toString());


            OLogger.debug("OMSApplySession::Process(): Executing OPatch Core APIs to construct apply report. "+
                          "This report is later used to retrieve valid patches to go and auto-rollback patches");
            // System.out is saved and put back in finally, so console output returns to the
            // original stream whatever the apply report call does to it.
            PrintStream out = System.out;


            IAnalysisReport applyReport = null;
            try {
                OPatchNApplyOptions options = new OPatchNApplyOptions();
                // The OPatch apply report decides which patches will be applied and which
                // installed patches would have to be rolled back first.
                applyReport = ot.NApplyReport(patchobjects, options);
            } finally {
                System.setOut(out);
            }

            String applyReportLogFile = ot.getLastSessionLogFile();
            OPatchAutoLogger.println("ApplyReport Log File: " + applyReportLogFile);

            OLogger.enableConsoleOutput();

            // The report is stored in OPatchOMSEnv so that later steps can read the same analysis.
            OPatchOMSEnv.setNApplyNRollbackReport(applyReport);

            // An empty apply list ends the session without error, the same way as when every patch
            // is already applied.
            List<OPatchPatch> lsAfterNApply = applyReport.getNApplyPatches();
            if (lsAfterNApply == null || lsAfterNApply.size() == 0) {
                OLogger.warn(OLogger.getString("OUI-68044",new Object[]{OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getProd()}));
                OPatchAutoLogger.println(OLogger.getString("OUI-68044",new Object[]{OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getProd()}));
                return;
            }

            patchobjects = new OPatchPatch[lsAfterNApply.size()];
            lsAfterNApply.toArray(patchobjects);

            for(OPatchPatch po : patchobjects) {
                OPatchOMSPatch topLevelOMSPatch = new OPatchOMSPatch(po);
                isAllPatchesOMSRolling &= topLevelOMSPatch.isOMSRolling();
            }
            // A null rollback list is replaced by an empty one, so the loops below can iterate it
            // without a null check.
            List<OPatchPatch> autoRbList = applyReport.getNRollbackPatches();
            OPatchPatch[] autoRbPatches = null;
            if (autoRbList == null) {
                autoRbList = Collections.emptyList();
            }
            // A rollback candidate's rolling flag only counts when its automation was done. Any
            // rollback candidate then stops the apply with a message asking the user to roll those
            // patches back by hand.
            if(autoRbList.size() > 0) {
                autoRbPatches = new OPatchPatch[autoRbList.size()];
                autoRbList.toArray(autoRbPatches);

                StringBuffer sb = new StringBuffer("");
                for(OPatchPatch autoRbPatch : autoRbList) {
                    sb.append(autoRbPatch.getPatchId());
                    sb.append(" ");

                    OPatchOMSPatch omsPatch = new OPatchOMSPatch(autoRbPatch);
                    if(omsPatch.isAutoDone())
                        isAllPatchesOMSRolling &= omsPatch.isOMSRolling();
                }
                // Patches that need a rollback have to be rolled back manually first
                if (autoRbList.size() > 0) {
                    // The banner goes to the console and to the session error log; the IDs appear
                    // space-separated inside brackets, for example "[A B ]".
                    StringBuilder sbr = new StringBuilder();
                    sbr.append("\n\n+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++\n");
                    sbr.append("AgentPatcher found following patch(es) to rollback inorder to process the given patch:\n\n");
                    sbr.append("["+sb.toString()+"]");
                    sbr.append("\n\n");
                    sbr.append("Please rollback these patches manually and try applying the patch again.\n\n");
                    sbr.append("Note: If you find any of the incoming patches to rollback, ");
                    sbr.append("it would mean that older version of same patch is already installed in the setup. ");
                    sbr.append("\nPlease rollback the older version patch(es) manually to install new version patch(es)\n");
                    sbr.append("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++\n\n");
                    OLogger.printlnOnConsole(sbr.toString());
                    OPatchAutoLogger.error(sbr.toString());

                    RuntimeException re = new RuntimeException("AgentPatcher found some patches to rollback inorder the process the given patch.");
                    throw re;
                }
                out = System.out;
                IAnalysisReport autoRbreport = ot.NRollbackReport(autoRbPatches);
                OPatchOMSEnv.setAutoRollbackReport(autoRbreport);
                System.setOut(out);
            }

            OPatchAutoLogger.println("calling setRollingModeCompatible : ");
            // Hands the combined rolling decision to BuildExecutionGraphUtil before any plan or
            // graph that depends on it is built.
            BuildExecutionGraphUtil.setRollingModeCompatible(isAllPatchesOMSRolling);
            OPatchOMSEnv.setSilent(silent);

            // The state label differs because a report run stops after its checks and produces no
            // apply steps.
            if(OPatchOMSEnv.isReport()) {
                OPatchAutoStateManagerFactory.getInstance().setCurrentState("Run sub-patch(es) binary prerequisite checks");
            }
            else {
                OPatchAutoStateManagerFactory.getInstance().setCurrentState("Generate execution steps to apply and deploy the patch(es)");
            }
            List<String> autoRbPatchIdList = new ArrayList<String>();
            OPatchAutoLogger.println("Checking is auto : "+auto);

            // Publishes the automation decision in a static flag that is read outside this method.
            StringConstants.G_AUTO_FLAG = auto;

            // Without automation the apply is refused when any rollback candidate had its
            // automation done; OUI-68049 lists their IDs and the lowercased patcher name.
            if (!auto) {
                boolean isAutoRollback = false;
                StringBuffer buff = new StringBuffer("");
                for(OPatchPatch autoRbPatch : autoRbList){
                    OPatchOMSPatch omsPatch = new OPatchOMSPatch(autoRbPatch);
                    if(omsPatch.isAutoDone()) {
                        isAutoRollback = true;
                        buff.append(autoRbPatch.getPatchId()+"\n");
                    }
                }
                if(isAutoRollback) {
                    String msg = OLogger.getString("OUI-68049", new Object[]{buff.toString(),
                                                                             OPatchOMSEnv.getPatcher().toLowerCase()});
                    throw new RuntimeException(msg);
                }
            }

            /*---------------------------------------------------------------------------------------------------------
             *Since the graph is loaded before deciding with auto rollback. Now calculating the auto rollback patchids list
             *auto rollback is required if deployable content is present.
            ----------------------------------------------------------------------------------------------------------*/
            if(auto) {
                // The NZDT edition file is created only in a real pre-downtime run; in downtime
                // the edition name is read back from the home so this phase uses the same edition.
                try {
                    if ( (!OPatchOMSEnv.isReport()) && OPatchOMSEnv.isNZDTMode() && (!OPatchOMSEnv.isDowntimeMode())) {
                        OMSSessionHelper.createEditionFile();
                    }
                    if (OPatchOMSEnv.isDowntimeMode()) {
                        OPatchOMSEnv.setPatchingEditionName(OMSSessionHelper.getEditionNameFromOH(ohPath));
                    }

                    // Copies the patches to apply into this home's backup area before any plan is
                    // generated.
                    OMSSessionHelper.savePatchToOMSBackupLocation(patchLocation, applyReport.getNApplyPatches(), ohPath);

                    // Console output is muted while the plans are generated and turned back on in
                    // the finally block below, whether or not generation succeeds.
                    OLogger.disableConsoleOutput();
                    // Builds a temporary patch for OPlan that contains only the sub-patches that
                    // passed the binary checks.
                    String patchTopForOplan = ESysPatchSDKHandler.createTempPatchForOplan(topLocation, OPatchOMSEnv.getTempMergedPatchPath(ohPath), validPatchIDList, true);

                    // The bag holds the temporary patch as its primary package; the apply and
                    // rollback plans below are both generated from it.
                    oiFactory = new OMSOPlanIntgFactory(ProductDriverWrapper.getProductDriver());
                    PatchPackagesBag patchesBag = PatchPackageFactory.getInstance(oiFactory).getPatchPackageBagInstance();
                    PatchPackage patch = PatchPackageFactory.getInstance(oiFactory).getPatchPackageFromDir(new File(patchTopForOplan));
                    patchesBag.add(patch);
                    patchesBag.setPrimaryPatchPackage(patch);

                    OPlanAccess oplanAccess = null;
                    OPlanFacade oplanFacade = null;

                    // The apply plan is in place and manual, with a rolling or non-rolling subtype
                    // taken from the combined flag. OracleHome and BundlePatchLocation must be set
                    // in the OPlan environment before generateExecutionPlan is called.
                    oplanAccess = new OPlanAccess(oiFactory, sysInstance,
                                                  DeploymentType.IN_PLACE,
                                                  isAllPatchesOMSRolling ?  DeploymentSubType.ROLLING_UPGRADE :  DeploymentSubType.NON_ROLLING_UPGRADE ,
                                                   Operation.APPLY,  Strategy.MANUAL,
                                                  ExecutionMode.OPATCH);

                    oplanAccess.setPatches(patchesBag);
                    oplanFacade = oplanAccess.getOplanFacade();
                    Properties oplanProps = new  Properties();
                    oplanProps.setProperty("OracleHome", ohPath); //set the selected oracle home
                    oplanProps.setProperty("BundlePatchLocation", patchTopForOplan);    //system patch location for oplan
                    OMSOPlanEnv.setProperties(oplanProps);
                    autoPlan = oplanFacade.generateExecutionPlan();



                    // A rollback plan for the same bag is generated now and later passed to
                    // buildGraph together with the apply plan.
                    oplanAccess = new OPlanAccess(oiFactory, sysInstance,
                                                  DeploymentType.IN_PLACE,
                                                  isAllPatchesOMSRolling ?  DeploymentSubType.ROLLING_UPGRADE :  DeploymentSubType.NON_ROLLING_UPGRADE ,
                                                   Operation.ROLLBACK,  Strategy.MANUAL,
                                                  ExecutionMode.OPATCH);
                    oplanAccess.setPatches(patchesBag);
                    oplanFacade = oplanAccess.getOplanFacade();
                    autoRollbackPlan = oplanFacade.generateExecutionPlan();

                    List<OPatchPatch> autoRbLab = new ArrayList<OPatchPatch>();
                    Map<OPatchPatch,String> patchToOHMap = new HashMap<OPatchPatch,String>(5);

                    // Every rollback candidate is mapped to the current ohPath, so each rollback
                    // below works against the same home.
                    for(OPatchPatch autoRbPatch : autoRbList)
                    {
                                            autoRbLab.add(autoRbPatch);
                        patchToOHMap.put(autoRbPatch, ohPath);
                    }
                    for(OPatchPatch autoRbPatch : autoRbList)
                    {
                                 // Each ID is added to the rollback list before the automation
                                 // check, so patches without automation still go through rollback
                                 // validation but get no plan.
                                 String correctOracleHomePath = patchToOHMap.get(autoRbPatch);
                                    String autoRbPatchID = autoRbPatch.getPatchId();
                            autoRbPatchIdList.add(autoRbPatchID);

                            String cookedPatchID = OMSSessionHelper.getCookedPatchID(correctOracleHomePath, autoRbPatchID);

                            // The backup path is home/<storage>/<cooked ID>/<backup> and the
                            // installed copy is home/inventory/oneoffs/<ID>; for example, ID P1 on
                            // /h1 gives /h1/inventory/oneoffs/P1.
                            StringBuffer autoRbPatchBackupLocation = new StringBuffer(correctOracleHomePath);
                                autoRbPatchBackupLocation.append(File.separator).append(OPatchOMSEnv.getPatchStorageName());
                            autoRbPatchBackupLocation.append(File.separator).append(cookedPatchID).append(File.separator).append(OPatchOMSEnv.getPatchBackupName());

                            StringBuffer autoRbPatchLocation = new StringBuffer(correctOracleHomePath);
                                autoRbPatchLocation.append(File.separator).append("inventory").append(File.separator).append("oneoffs").append(File.separator).append(autoRbPatchID);

                            String autoRbPatchLoc =  autoRbPatchLocation.toString();

                            String autoRbPatchBackupLoc = autoRbPatchBackupLocation.toString();

                            // Whether a rollback patch has automation is read from its installed
                            // copy under inventory, not from the backup.
                            boolean isAutoRollbackAutomationPatch = ESysPatchSDKHandler.isAutoPatch(autoRbPatchLoc, false);

                            if(!isAutoRollbackAutomationPatch) {
                                continue;
                            }

                            // The temporary OPlan patch for a rollback is built from the backup
                            // copy, without a list of sub-patch IDs.
                            String autoRbPatchLocForOplan = ESysPatchSDKHandler.createTempPatchForOplan(autoRbPatchBackupLoc, OPatchOMSEnv.getTempMergedPatchPath(ohPath), false);

                            NodeUtils.updateBackupForOMS(autoRbPatchID, correctOracleHomePath);
                            // OPlan's thread context is cleared before another patch package is
                            // loaded in the same thread.
                            OPlan.getInstance().cleanupThreadContext();
                            patch = PatchPackageFactory.getInstance(oiFactory).getPatchPackageFromDir(new File(autoRbPatchLocForOplan));
                            // The bag keeps growing: it still holds the apply patch and earlier
                            // rollback patches, and this patch becomes the primary.
                            // BundlePatchLocation is pointed at this patch before its plan is
                            // generated.
                            patchesBag.add(patch);
                            patchesBag.setPrimaryPatchPackage(patch);

                            oplanAccess = new OPlanAccess(oiFactory, sysInstance,
                                                            DeploymentType.IN_PLACE,
                                                            isAllPatchesOMSRolling ?  DeploymentSubType.ROLLING_UPGRADE :  DeploymentSubType.NON_ROLLING_UPGRADE ,
                                                             Operation.ROLLBACK,  Strategy.MANUAL,
                                                            ExecutionMode.OPATCH);

                            oplanAccess.setPatches(patchesBag);
                            OMSOPlanEnv.setProperty("BundlePatchLocation", autoRbPatchLocForOplan);
                            oplanFacade = oplanAccess.getOplanFacade();
                            ExecutionPlan autoRollbackExecutionPlan = oplanFacade.generateExecutionPlan();


                            // Each plan is stored with its patch ID; the deployment prerequisite
                            // graph and the apply graph read this map later.
                            autoRbPlans.put(autoRollbackExecutionPlan, autoRbPatchID);

                        }

                 }catch (Exception e)
                 {
                    // Any failure while generating plans records error code 239 and is rethrown
                    // with message OUI-67968 and the original stack trace.
                    OLogger.printStackTrace(e);
                    OPatchAutoStateManagerFactory.getInstance().setErrorCode(239);
                    String msg = OLogger.getString("OUI-67968",
                                                                        new Object[] { OPatchOMSEnv.getPatcher() });
                        OPatchAutoLogger.println(msg);
                    RuntimeException re = new  RuntimeException(msg);
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }
                finally {
                    OLogger.enableConsoleOutput(true);
                }
            }
            else
            {
                    /*-------------------------------------------------------------------------
                    Without automation, all patches reported for rollback are collected.
                    ------------------------------------------------------------------------*/
                for (OPatchPatch autoRbPatch : autoRbList)  {
                    // Without automation no plans exist, so only the IDs of all rollback
                    // candidates are collected for validation.
                    String autoRbPatchID = autoRbPatch.getPatchId();
                    autoRbPatchIdList.add(autoRbPatchID);
                }
            }

            /*------------------------------------------------------------------------------------------------------------------
             *If any patches to be rollback, do the validity check of that.
            ------------------------------------------------------------------------------------------------------------------*/
            if(autoRbPatchIdList.size() > 0)
            {
                // The candidates are registered in BuildExecutionGraphUtil before the rollback
                // prerequisite graph is built from IDs only. A failure, including the
                // RuntimeException thrown inside this block, is rethrown keeping its message and
                // stack trace.
                OPatchAutoStateManagerFactory.getInstance().setCurrentState("auto-rollback validity");
                String[] autoRbPatchIds = new String[autoRbPatchIdList.size()];
                autoRbPatchIdList.toArray(autoRbPatchIds);
                try
                {
                    BuildExecutionGraphUtil.setPatchIdsToBeRolledBack(autoRbPatchIds);
                    obj = BuildExecutionGraph.buildPatchPrereqGraph(null, autoRbPatchIds, ohPath, autoPlan, sysInstance, auto, true, false, true, (isMultiOMS && !OPatchOMSEnv.isReport() && auto));
                    alg = (AdjacencyListGraph)obj[0];
                    root = (GenericNode)obj[1];
                    s.push(root);
                    OLogger.debug("<-------Auto Roll Back Patch Prerequisite Graph------->");
                    OLogger.debug(alg.toString());
                    q = GraphExecution.executeGraphByOrderingLinks(alg, s, false, "");
                    if (q == null || q.size() == 0) {
                    }
                    else {
                        OLogger.println("");
                        OLogger.println("\nSystem patch that are candidates for auto-rollback have failed in some or all of rollback prerequisite checks.");
                        GraphExecution.printErrorNodesMessage(q);
                        OLogger.println("Please check mapped log files in patching summary, resolve issues and try again.");
                        OPatchAutoLogger.println(OPatchOMSEnv.getPatcher()+" failed to validate some or all of patches binary prerequisite checks. Please refer log file(s) for more details.");
                        throw new RuntimeException(OPatchOMSEnv.getPatcher()+" failed to validate some or all of patches binary prerequisite checks. Please refer log file(s) for more details.");
                    }
                    OPatchOMSEnv.setSilent(silent);
                }
                catch (Exception e)
                {
                    OLogger.printStackTrace(e);
                    RuntimeException re = new RuntimeException(e.getMessage());
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }
            }

            OPatchOMSEnv.setSilent(silent);

            /*------------------------------------------------------------------------------------------------------------------
             *If deployable content is there then checking all deployment prereqs come here
            ------------------------------------------------------------------------------------------------------------------*/
            if(auto)
            {
                // The deployment prerequisite graph now receives both the apply plan and the
                // per-patch rollback plans.
                obj = BuildExecutionGraph.buildDeploymentPrereqGraph(patchobjects, null, ohPath, autoPlan,autoRbPlans, sysInstance, true);
                alg = (AdjacencyListGraph)obj[0];
                root = (GenericNode)obj[1];
                s.push(root);
                q = GraphExecution.executeGraphByOrderingLinks(alg, s, false, "");
                if (q == null || q.size() == 0) {
                }
                else {
                    OLogger.println("\n"+OPatchOMSEnv.getPatcher()+" failed to validate some of the deployment prerequisite checks.");
                    OPatchAutoLogger.println("OMSPatcher failed to validate configuration & deployment prerequisite checks. Please refer log file(s) for more details.");
                    throw new RuntimeException("OMSPatcher failed to validate configuration & deployment prerequisite checks. Please refer log file(s) for more details.");
                }

            }


            OPatchOMSEnv.setSilent(silent);

            // Sub-patches that failed their checks stop a report run. In other runs the user is
            // shown the failed list and asked whether to apply the rest.
            if (!OracleHomePatchMapUtil.isFailurePatchListEmpty()) {
                if(OPatchOMSEnv.isReport()) {
                    OPatchAutoLogger.println(OPatchOMSEnv.getPatcher()+" failed to validate some or all of patches binary prerequisite checks. Please refer log file(s) for more details.");
                    throw new RuntimeException(OPatchOMSEnv.getPatcher()+" failed to validate some or all of patches binary prerequisite checks. Please refer log file(s) for more details.");
                } else {
                    if(!OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-68028", new Object[]{OracleHomePatchMapUtil.getFailurePatchListMessage(),"apply"})))) {
                        OPatchAutoLogger.println("Patcher stopped on user request.");
                        throw new ExitOPatchautoException("Patcher stopped on user request.");
                    }
                }
            }

            // When a standby OMS exists and either plan bounces the OMS, the user must confirm;
            // the first two message arguments are swapped depending on whether this run is on the
            // standby.
            if(!OPatchOMSEnv.isBitOnly() && BuildExecutionGraphUtil.isStandByOMSConfigured(sysInstance) && (BuildExecutionGraphUtil.isOMSBounceDefined(autoPlan) || BuildExecutionGraphUtil.isOMSBounceDefined(autoRbPlans)))
            {
                if(!OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-68035", OPatchOMSEnv.isStandBy() ? (new Object[]{"stand by", "primary", BuildExecutionGraphUtil.getRecommendedOperationWithStandBy(sysInstance, ohPath, OPatchOMSEnv.isStandBy())}) : (new Object[]{"primary", "stand by", BuildExecutionGraphUtil.getRecommendedOperationWithStandBy(sysInstance, ohPath, OPatchOMSEnv.isStandBy())}))))){
                    OPatchAutoLogger.println("Patcher stopped on user request.");
                    throw new ExitOPatchautoException("Patcher stopped on user request.");
                }
            }

            if (!OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")) {
                // The plugin dependency list is read from pluginDep.txt in the patch location and
                // normalised by checkFormat before the graph is built.
                String filePath = patchLocation + File.separator + "pluginDep.txt";
                OPatchOMSEnv.setFileList(OMSSessionHelper.readFile(filePath));
                checkFormat();
            }

            /*------------------------------------------------------------------------------------------------------------------
             *Getting execute nodes.
            ------------------------------------------------------------------------------------------------------------------*/
            if((auto && BuildExecutionGraphUtil.isMultiOMS(sysInstance))||(!OPatchOMSEnv.isBitOnly() && BuildExecutionGraphUtil.isOperatedOnStandBy(sysInstance)))
            {
                // For multi-OMS automation or a standby host the apply graph is not executed here;
                // only its remaining steps are rendered as text. AUTO_FILE_LOC points at
                // .omspatcher_storage for the first patch's cooked ID under getOracleHome().
                StringBuffer tempBuf = new StringBuffer();
                tempBuf.append(OPatchOMSEnv.getOracleHome());
                tempBuf.append(File.separator).append(".omspatcher_storage");
                tempBuf.append(File.separator).append(patchobjects[0].getCookedPatchID());
                OPatchOMSEnv.getOPatchProperties().setProperty("AUTO_FILE_LOC", tempBuf.toString());

                obj = BuildExecutionGraph.buildGraph(patchobjects, null, ohPath, autoPlan, autoRbPlans, autoRollbackPlan, sysInstance, auto, false, true, isIgnoreAutomationMode);
                alg = (AdjacencyListGraph)obj[0];
                root = (GenericNode)obj[1];

                Stack<GenericNode> remainNodeStack = new Stack<GenericNode>();
                remainNodeStack.push(root);

                if(!OPatchOMSEnv.isReport())
                {
                    // Outside report mode the user is warned that the steps must be run by hand;
                    // the inserted text depends on the standby option.
                    OLogger.warn("OUI-67124", new Object[]{OPatchOMSEnv.isStandBy() ? OLogger.getString("OUI-68037") : OLogger.getString("OUI-67965")});
                }

                textSteps = GraphExecution.getRemainSteps(patchobjects, alg, remainNodeStack);
            }
            else
            {
                // For a multi-OMS setup without automation the user must confirm before the local
                // apply, unless this is a report run.
                if(!auto && BuildExecutionGraphUtil.isMultiOMS(sysInstance) && !OPatchOMSEnv.isReport() && !OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-67966"))))
                {
                    OPatchAutoLogger.println("Patcher stopped on user request.");
                    throw new ExitOPatchautoException("Patcher stopped on user request.");
                }

                // Before execution, and only outside report mode, the plugin file is merged,
                // states are printed, the user confirms (except in downtime), the agent is stopped
                // unless this is an RU install, and the job queue is set to zero for automation
                // runs that are neither bit-only nor NZDT.
                obj = BuildExecutionGraph.buildGraph(patchobjects, null, ohPath, autoPlan, autoRbPlans, autoRollbackPlan, sysInstance, auto, false, true, isIgnoreAutomationMode);
                OLogger.println("");

                OPatchOMSEnv.setSilent(silent);
                if(!OPatchOMSEnv.isReport()) {
                    OMSSessionHelper.mergePluginFile();
                    OPatchAutoStateManagerFactory.getInstance().printFollowingStates(ohPath, patchobjects, false);

                    if (!OPatchOMSEnv.isDowntimeMode() && (!OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer("")))) {
                        throw new ExitOPatchautoException("");
                    }
                    /*----------------------------------------------------------------------------------------------------------------------
                    Custom step for stopping agent if agent is present in the system.
                    ----------------------------------------------------------------------------------------------------------------------*/
                    try
                    {
                        if(!OPatchOMSEnv.isRuInstall())
                        {
                            OMSSessionHelper.startStopAgent(ohPath, "stop", null);
                        }
                    }
                    catch(Exception e)
                    {
                        OLogger.printStackTrace(e);
                        RuntimeException re = new RuntimeException(e.getMessage());
                        throw re;
                    }
                    /*----------------------------------------------------------------------------------------------------------------------
                    The job queue is not set to zero in nzdt mode
                    ----------------------------------------------------------------------------------------------------------------------*/
                    if(auto && !OPatchOMSEnv.isBitOnly() && !OPatchOMSEnv.isNZDTMode())
                    {
                        OMSSessionHelper.setJobQueueToZero(ohPath);
                    }
                }

                OPatchAutoStateManagerFactory.getInstance().setCurrentState("Patch and deploy artifacts");

                alg = (AdjacencyListGraph)obj[0];
                root = (GenericNode)obj[1];

                s.push(root);

                // A report run also renders the remaining steps as text; in every run the graph is
                // then executed from its root.
                if(OPatchOMSEnv.isReport()) {
                    textSteps = GraphExecution.getRemainSteps(patchobjects, alg, s);
                }
                s.push(root);
                q = GraphExecution.executeGraphByOrderingLinks(alg, s, true,"");
                if (q == null || q.size() == 0) {
                }
                else {
                    OLogger.println("");
                    // When the failure happened in the "patch" phase, the failed IDs are quoted,
                    // for example "\"A\" \"B\" ", executed nodes are restored, and any restores
                    // that failed are listed per home.
                    String patchingPhase = OPatchOMSEnv.getPatchApplicationState();
                    if(patchingPhase.equals("patch")) {
                        String[] failedApplyPatchIds = OPatchOMSEnv.getFailedApplyPatchIds();
                        StringBuffer failedApplyPatchIdsMsg = new StringBuffer("");
                        for(int i=0;i<failedApplyPatchIds.length;i++) {
                            failedApplyPatchIdsMsg.append("\"");
                            failedApplyPatchIdsMsg.append(failedApplyPatchIds[i]).append("\" ");
                        }
                        String msg = OLogger.getString("OUI-67971",new Object[]{failedApplyPatchIdsMsg.toString(),OPatchOMSEnv.getPatcher()});
                        OLogger.println(msg);
                        OPatchAutoLogger.println(msg);
                        // Restore the executed nodes
                        GraphExecution.restoreExecutedNode();
                        Map failedRestorePatchIds = OPatchOMSEnv.getFailedRestorePatchIds();
                        Set keys = failedRestorePatchIds.keySet();
                        if(keys == null || keys.size() == 0) {

                        }
                        else{
                            StringBuffer failedRestorePatchIdsMsg = new StringBuffer();
                            Iterator it = keys.iterator();
                            while(it.hasNext()) {
                                String failedRestoreOracleHomePath = (String)it.next();
                                List failedPatchIds = (ArrayList)failedRestorePatchIds.get(failedRestoreOracleHomePath);
                                failedRestorePatchIdsMsg.append("Oracle home: ").append(failedRestoreOracleHomePath).append("\n");
                                failedRestorePatchIdsMsg.append("Patch(es): ");
                                Iterator idIt = failedPatchIds.iterator();
                                while(idIt.hasNext()) {
                                    failedRestorePatchIdsMsg.append("").append((String)idIt.next()).append("  ");
                                }
                                failedRestorePatchIdsMsg.append("\n");
                            }
                            OLogger.println(OLogger.getString("OUI-67973",new Object[]{OPatchOMSEnv.getPatcher()}));
                            OLogger.println(failedRestorePatchIdsMsg.toString());
                            OPatchAutoLogger.println(OLogger.getString("OUI-67973",new Object[]{OPatchOMSEnv.getPatcher()}));
                            OPatchAutoLogger.println(failedRestorePatchIdsMsg.toString());

                        }
                    }
                    // The steps still to run are kept in textSteps so that the finally block
                    // writes them out before the exception reaches the caller.
                    Stack<GenericNode> remainNodeStack = new Stack<GenericNode>();
                    remainNodeStack.push(root);
                    String remainSteps = GraphExecution.getRemainSteps(patchobjects, alg, remainNodeStack);
                    textSteps = remainSteps;
                    throw new RuntimeException(OPatchOMSEnv.getPatcher()+" failed to execute some of the "+OPatchOMSEnv.getProd()+" operations. Please refer log file(s) for details.");
                }


                // For multi-OMS setups the steps for the remote OMS nodes are generated from the
                // apply plan after the local apply succeeds.
                if(BuildExecutionGraphUtil.isMultiOMS(sysInstance)) {
                    //generate execution plan for remote OMS nodes
                    OPatchOMSSessionHelper.generatePatchingStepsWithExecutionPlanForRemoteNodes(autoPlan);
                }



                /*--------------------------------------------------------------------------------------------------------------------
                  After calling apply apis, if we see some subpatch failing when treat_as_single_oms is set to true
                ---------------------------------------------------------------------------------------------------------------------*/
                if (!OracleHomePatchMapUtil.isFailurePatchListEmpty()) {
                    // Sub-patches can fail while the graph still reports success, so the failure
                    // list is checked again after the apply.
                    throw new RuntimeException(OPatchOMSEnv.getPatcher()+" failed to apply some of the sub-patches of System patch. Please refer log file(s) for details.");
                }

                /*------------------------------------------------------------------------------------------------------------------
                    This custom step is to start the Agent
                ------------------------------------------------------------------------------------------------------------------*/
                 try
                 {
                     // The agent is started with a fixed set of environment variables copied from
                     // this process; any that are unset are left out rather than passed as empty.
                     // The start is skipped when asked or for an RU install.
                     String home1=System.getenv("HOME");
                     String logname1=System.getenv("LOGNAME");
                     String user1=System.getenv("USER");
                     String emdroot1=System.getenv("EMDROOT");
                     String emstate1=System.getenv("EMSTATE");
                     String perl5lib1=System.getenv("PERL5LIB");
                     String javahome1=System.getenv("JAVA_HOME");
                     String pwd1=System.getenv("PWD");
                     String shell1=System.getenv("SHELL");
                     String tz1=System.getenv("TZ");
                     String oraclehome1=System.getenv("ORACLE_HOME");
                     String path1=System.getenv("PATH");
                     String ld_library_path1=System.getenv("LD_LIBRARY_PATH");
                     Map<String,String>envs = new HashMap<String,String>();
                     envs.put("HOME",home1);
                     envs.put("LOGNAME",logname1);
                     envs.put("USER",user1);
                     envs.put("EMDROOT",emdroot1);
                     envs.put("EMSTATE",emstate1);
                     envs.put("PERL5LIB",perl5lib1);
                     envs.put("JAVA_HOME",javahome1);
                     envs.put("PWD",pwd1);
                     envs.put("SHELL",shell1);
                     envs.put("TZ",tz1);
                     envs.put("ORACLE_HOME",oraclehome1);
                     envs.put("PATH",path1);
                     envs.put("LD_LIBRARY_PATH",ld_library_path1);
                     ArrayList<String> envplist=new ArrayList<String>();
                     for (Map.Entry<String, String>e : envs.entrySet()){
                        if (e.getValue()!= null) {
                            envplist.add(e.getKey()+"="+e.getValue());
                        }
                     }
                     String []envp= envplist.toArray(new String[envplist.size()]);
                     OPatchAutoLogger.println("skipStartAgent value: "+OPatchOMSEnv.isSkipStartAgent());

                     if (!OPatchOMSEnv.isSkipStartAgent()) {
                        if(!OPatchOMSEnv.isRuInstall())
                        {
                            OMSSessionHelper.startStopAgent(ohPath, "start", envp);
                         }
                     } else {
                        OPatchAutoLogger.println("Skipping Start Agent");
                     }
                 }
                 catch(Exception e)
                 {
                 OLogger.printStackTrace(e);
                 RuntimeException re = new RuntimeException(e.getMessage());
                 throw re;
                 }
            }
        }
        catch (ExitOPatchautoException e) {
            // A user stop is rethrown as is, so it is not turned into a RuntimeException by the
            // handlers below.
            throw e;
        }
        catch (Exception e) {
            OLogger.printStackTrace(e);
            // Other exceptions are rewrapped as RuntimeException with the same message and stack
            // trace but without a chained cause.
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
        catch(Throwable t) {
            OLogger.printStackTrace(t);
            // Throwables that are not Exceptions, such as Errors, are rewrapped the same way.
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
        finally {
            Map processedCookedPatchIds = OPatchOMSEnv.getProcessedCookedPatchIds();
            Set keys = processedCookedPatchIds.keySet();

            if(keys == null || keys.size() == 0)
            {

            }
            else
            {
                Iterator it = keys.iterator();
                while(it.hasNext())
                {
                    String s = (String)it.next();

                }
            }

            // Records this session's log under the current ohPath, which may be the clone, and
            // copies all logs to the core OMS home.
            String logFileLocation = OLogger.getLogFileLocation();
            OPatchOMSEnv.getOMSOHLogMap().add(ohPath, logFileLocation, "");
            NodeUtils.copyAllLogsToOMSCoreHome(isMultiOMS && !OPatchOMSEnv.isReport());

            // A failed report run throws here, after the summary is printed; under Java rules this
            // exception replaces any exception already leaving the try block.
            if(OPatchOMSEnv.isReport()) {
                if(!OracleHomePatchMapUtil.isFailurePatchListEmpty()) {
                    PatchingSummaryUtil.getPatchingSummaryMessage(true);
                    OPatchAutoLogger.println(PatchingSummaryUtil.getPatchingSummaryMessage(false));
                    throw new RuntimeException(OPatchAutoStateManagerFactory.getInstance().getErrorMessage());
                }
            }

            StringBuffer htmlFileLocation = new StringBuffer("");
            // HTML output needs a plan and a report, multi-OMS or standby run. The apply and
            // rollback plans are merged and written to html_output/execution.html under the log
            // directory; mkdir creates only that last directory. Failures here are logged and do
            // not stop the session.
            if (autoPlan != null) {
                if(OPatchOMSEnv.isReport()||BuildExecutionGraphUtil.isMultiOMS(sysInstance)||OPatchOMSEnv.isStandBy()) {

                try {
                    autoPlan=BuildExecutionGraphUtil.mergeAndModifyExecutionPlansForOplan(ohPath, sysInstance, autoPlan, autoRbPlans, true, OPatchOMSEnv.isStandBy());
                    props.setProperty("Operation","apply");
                    props.setProperty("OPlanVersion", OPlan.getInstance().getVersionInfo());
                    OPlan.getInstance().getOPlanEnv().setProperties(props);
                    OPlan.getInstance().setSystemInstance(sysInstance);
                    htmlFileLocation = new StringBuffer(NodeUtils.getAbsoluteLogDir());
                    htmlFileLocation.append(File.separator);
                    htmlFileLocation.append("html_output");
                    File htmlDir = new File(htmlFileLocation.toString());
                    if(!htmlDir.exists()){
                        htmlDir.mkdir();
                    }
                    htmlFileLocation.append(File.separator);
                    htmlFileLocation.append("execution.html");

                    if(!OPatchOMSEnv.isReport()){
                        if(OPatchOMSEnv.isWindows()){
                            OLogger.println(OLogger.getString("OUI-68045"));
                            OPatchAutoLogger.println(OLogger.getString("OUI-68045"));
                        }
                    }else{
                        OPatchAutoLogger.println(OLogger.getString("OUI-68046",new Object[]{OPatchOMSEnv.getPatcher()}));
                    }

                    File htmlFile=new File(htmlFileLocation.toString());
                    try{
                        ReadmeFactory rf = new ReadmeFactory();
                        rf.writePlanToHTML(htmlFile,autoPlan);
                        if(!OPatchOMSEnv.isReport()){
                            if(OPatchOMSEnv.isWindows()){
                                OLogger.println("\nHTML output: "+htmlFileLocation.toString());
                            }
                        }
                        OPatchAutoLogger.println("\nHTML output: "+htmlFileLocation.toString());
                    }catch(Throwable t){
                        if(htmlFile.exists()){
                            OPatchAutoLogger.println("\nHTML output: "+htmlFileLocation.toString());
                        }
                        RuntimeException re = new RuntimeException(t.getMessage());
                        re.setStackTrace(t.getStackTrace());
                        OLogger.printStackTrace(t);
                    }
                } catch (Exception e) {
                    OLogger.printStackTrace(e);
                }

            }
            }

            SessionTracker st = null;
            // Text output is written only for patchers other than AgentPatcher and only when
            // remaining steps were produced; it goes to text_output/execution.txt under the log
            // directory.
            if (!OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")) {
                String[] sessionFiles = {"",""};
                if(textSteps != null) {
                    try{
                        StringBuffer txtFileLocation = new StringBuffer(NodeUtils.getAbsoluteLogDir());
                        txtFileLocation.append(File.separator).append("text_output");
                        File txtDir = new File(txtFileLocation.toString());
                        if(!txtDir.exists()){
                            txtDir.mkdir();
                        }

                        txtFileLocation.append(File.separator).append("execution.txt");

                        try (FileWriter fw = new FileWriter(new File(txtFileLocation.toString()))) {

                            fw.write(textSteps);


                            // On Windows, a pre-downtime NZDT run appends the command to run later
                            // on the primary and saves the edition name into predowntime_success;
                            // other Windows runs may create the add-OMS script and remove the
                            // marker, resume and CloneHome files.
                            if(OPatchOMSEnv.isWindows()) {
                                if (OPatchOMSEnv.isNZDTMode() && (!OPatchOMSEnv.isDowntimeMode())) {
                                    String oracleHome = OPatchOMSEnv.getOriginalHome();
                                    String omspatcherCmd = "\n\nOn Primary oms run below command \n"+oracleHome+File.separator+"OMSPatcher"+File.separator+"omspatcher.bat apply "+OPatchOMSEnv.getPatchloc()+" -oh "+oracleHome+" -nzdt\n";
                                    fw.write(omspatcherCmd);
                                    OMSSessionHelper.saveEditionName(oracleHome+File.separator+"predowntime_success",OPatchOMSEnv.getPatchingEditionName());
                                }
                                else {
                                    if (OPatchOMSEnv.isMultiOMSEnv()) {
                                        OMSSessionHelper.createAddOMSScript(ohPath, "apply", patchLocation);
                                        OLogger.println("Sucessfully created the add oms script");
                                    }
                                    OMSSessionHelper.removeFile(ohPath + File.separator + "predowntime_success");
                                    OMSSessionHelper.removeFile(StringConstants.getResumePropertyFile(ohPath));
                                    OMSSessionHelper.removeFile(ohPath + File.separator + "CloneHome");
                                }
                            }
                        }

                        if(!OPatchOMSEnv.isReport()){
                            if(OPatchOMSEnv.isWindows()){
                                OLogger.println("Text file output: "+txtFileLocation.toString());
                            }
                        }
                        OPatchAutoLogger.println("Text file output: "+txtFileLocation.toString());
                        // The execute file is written into the original home, not the clone, and
                        // is read back there by the downtime branch.
                        OMSUtil.writeExecuteFile(OPatchOMSEnv.getOriginalHome());

                        // On other platforms a non-report run hands execution.txt to a Perl script
                        // that generates the patching scripts. Missing session file names become
                        // empty strings before they are passed on.
                        if (!OPatchOMSEnv.isWindows() && (!OPatchOMSEnv.isReport())) {
                            boolean scriptGeneration = true;
                            String perlLoc = OPatchOMSEnv.getOriginalHome() + File.separator +"perl" + File.separator + "bin" + File.separator +"perl";
                            sessionFiles = OPatchOMSEnv.getPerlScriptSessionLogFiles(ohPath);
                            String executionTrackerFile = OPatchOMSEnv.getExecutionTrackerFilePath(ohPath);
                            String singleOmsScriptPath = OPatchOMSEnv.getSingleOMSScriptFileName(ohPath);

                            for (int sessionFileCount = 0; sessionFileCount < sessionFiles.length; sessionFileCount ++) {
                                if (sessionFiles[sessionFileCount] == null) {
                                    sessionFiles[sessionFileCount] = "";
                                }
                            }
                            String runningDir = System.getProperty("OMSPatcher.RUNNING_DIR");
                            String perlFile = runningDir + File.separator + "oms" + File.separator + "generateMultiOMSPatchingScripts.pl";
                            String parameter = txtFileLocation.toString();
                            String javaPath = System.getProperty("OMSPATCHER.JAVA_PATH");

                            // The script arguments are joined with single spaces in this order:
                            // text file, downtime flag, "apply", patch location, multi-OMS flag,
                            // NZDT flag and home; a space inside any of them would split that
                            // argument.
                            String totalCmd = perlLoc + " " + perlFile + " " + parameter + " " + OPatchOMSEnv.isDowntimeMode() + " apply " + patchLocation + " " + OPatchOMSEnv.isMultiOMSEnv() + " " + OPatchOMSEnv.isNZDTMode() + " " + ohPath;
                            // Slot 4, the master log, is filled after the branch below: the
                            // multi-OMS session log for multi-OMS setups, or this session's log
                            // otherwise.
                            String[] envp = new String[9];
                            envp[0] = "ORACLE_HOME=" + OPatchOMSEnv.getOriginalHome();
                            envp[1] = "OMSPatcher.OMS_LOCAL_HOST=" + ProductDriverWrapper.getLocalHostAddress();
                            envp[2] = "OMSPatcher.OMS_SCRIPTS_DIR=" + scriptStageDir;
                            envp[3] = "OMSPatcher.MULTI_OMS_SESSION_FILE=" + sessionFiles[0];
                            envp[5] = "OMSPatcher.SINGLEOMS_RESUME_SCRIPT=" + singleOmsScriptPath;
                            envp[6] = "OMSPatcher.OMS_JAVA_PATH=" + javaPath;
                            envp[7] = "propertyfile=" + OPatchOMSEnv.getPropertyFile();
                            envp[8] = "isSilent=" + OPatchOMSEnv.isSilent();
                            st = new SessionTracker(ohPath, executionTrackerFile);

                            // The execution tracker records the session logs; for a single OMS it
                            // also stores the remaining steps and the resume script path.
                            if (BuildExecutionGraphUtil.isMultiOMS(sysInstance)) {
                                st.updateDataToExecutionTracker(sessionFiles[0], sessionFiles[1]);
                                envp[4] = "OMSPatcher.OMS_MASTER_LOG_FILE=" + sessionFiles[1];
                            } else {
                                st.updateDataToExecutionTracker(sessionFiles[0], opatchAutoLogFile);
                                st.updateSingleOMSRemainSteps(ohPath, new File(txtFileLocation.toString()), singleOmsScriptPath);
                                envp[4] = "OMSPatcher.OMS_MASTER_LOG_FILE=" + opatchAutoLogFile;
                            }

                            System.out.println("The total command is " +totalCmd);
                            SystemCall.ExecReturn ret = SystemCall.runtimeExec(new String[] {totalCmd}, envp, runningDir);
                            // When the script fails, its output and errors are logged and
                            // OUI-68060 is raised, which the catch below rethrows as a
                            // RuntimeException.
                            if(!ret.isOK()) {
                                OLogger.justlog(OLogger.INFO, ret.getNormalMessage());
                                OLogger.justlog(OLogger.INFO, ret.getErrorMessage());
                                OPatchAutoLogger.println(ret.getNormalMessage());
                                OPatchAutoLogger.println(ret.getErrorMessage());
                                String errorMsg = OLogger.getString("OUI-68060");
                                throw new Exception(errorMsg.toString());
                            }
                            OLogger.println(ret.getNormalMessage());
                            OPatchAutoLogger.println(ret.getNormalMessage());
                            // After a successful multi-OMS downtime run the add-OMS script is
                            // created and the pre-downtime marker and CloneHome files are removed.
                            if (OPatchOMSEnv.isMultiOMSEnv() && OPatchOMSEnv.isDowntimeMode()) {
                                OMSSessionHelper.createAddOMSScript(ohPath, "apply", patchLocation);
                                OMSSessionHelper.removeFile(ohPath + File.separator + "predowntime_success");
                                OMSSessionHelper.removeFile(ohPath + File.separator + "CloneHome");
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        OLogger.printStackTrace(e);
                        RuntimeException re = new RuntimeException(e.getMessage());
                        re.setStackTrace(e.getStackTrace());
                        throw re;
                    }
                }
            }

            // Restores the silent flag and command-line log mode before the patching summary is
            // built and printed.
            OPatchOMSEnv.setSilent(silent);
            OLogger.setOPatchCmdLineMode(true);

            PatchingSummaryUtil.getPatchingSummaryMessage(true);
            OPatchAutoLogger.println(PatchingSummaryUtil.getPatchingSummaryMessage(false));


            if (!OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")) {
                // For a single OMS on a non-Windows host, outside report and standby runs, the
                // user is told which resume script holds the remaining steps.
                if(textSteps != null && !OPatchOMSEnv.isWindows() && !OPatchOMSEnv.isReport() && !BuildExecutionGraphUtil.isMultiOMS(sysInstance) && !OPatchOMSEnv.isStandBy()) {
                    String msg = OLogger.getString("OUI-68062", new Object[]{OPatchOMSEnv.getSingleOMSScriptFileName(ohPath)});
                    OLogger.println(msg);
                }
            }
        }
    }

    /**
     * Leaves the plugin dependency list as is when "targetType:" occurs anywhere in it; otherwise
     * every line gets that prefix and lines are joined with "\n". For example "a\r\nb" becomes
     * "targetType:a\ntargetType:b", and empty content becomes "targetType:".
     */
    private static void checkFormat() {
        String fileContent = OPatchOMSEnv.getFileList();
        StringBuffer strBuf = new StringBuffer();
        String[] lines;
        if (fileContent.indexOf("targetType:") == -1) {
            lines = fileContent.split("\\r?\\n");
            String entry = "";
            for (int i=0;i< lines.length;i++) {
                entry = "targetType:" + lines[i];
                if (i > 0) {
                    strBuf.append("\n");
                }
                strBuf.append(entry);
            }
            OPatchOMSEnv.setFileList(strBuf.toString());
        }
    }

    /**
     * Always true, so callers always offer help for the apply command.
     */
    public boolean helpPresent()
    {
        return true;
    }

    /**
     * Loads agent_apply_help.txt or oms_apply_help.txt depending on the patcher name.
     * getResourceAsStream resolves the name against this class's package. A missing resource gives
     * a null stream, the reader constructor then throws, and the catch prints OUI-67108 with the
     * file name.
     */
    public void displayHelp()
    {
        StringBuffer helpM = new StringBuffer("\n");
        BufferedReader br;
        String helpFile = "";
        if(OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")) {
            helpFile = "agent_apply_help.txt";
        } else {
            helpFile = "oms_apply_help.txt";
        }
        try
        {
            InputStream is = this.getClass().getResourceAsStream(helpFile);
            br = new BufferedReader(new InputStreamReader(is));
            String thisLine;
            while ((thisLine = br.readLine()) != null) {
                helpM.append(thisLine);
                helpM.append("\n");
            }
            OLogger.log(OLogger.INFO, helpM.toString());
            br.close();
            is.close();
        }
        catch(Exception e)
        {
            String msg = OLogger.getString("OUI-67108",new Object[]{helpFile});
            OLogger.println(msg);
        }
    }

}
