/*
 * Runs a patch rollback from start to finish. It first validates the session and collects
 * interview input. It then works out which requested patch IDs are installed, and in which home
 * and bundle. Next it runs a fixed sequence of node graphs: interview, configuration validation,
 * binary prerequisites, deployment prerequisites against an OPlan execution plan, and the rollback
 * itself. Each graph must finish with an empty failure queue before the next stage starts. Almost
 * all state is shared through static OPatchOMSEnv, BuildExecutionGraphUtil and
 * OracleHomePatchMapUtil setters. A finally block then copies logs, writes HTML and text step
 * files, and runs the multi-OMS script generator, whether the rollback succeeded or failed.
 */
package oracle.opatchauto.oms;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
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
 * Rollback variant of the patching session. process drives the whole rollback, and displayHelp
 * prints a help resource chosen by the patcher name.
 */
public class OMSRollbackSession extends OMSPatchingSession implements Help{
	
	/**
	 * Passes the session name and read-only flag straight to OMSPatchingSession.
	 */
	protected OMSRollbackSession(final String sessionName, final boolean readOnly) {
		super(sessionName, readOnly);
	}
	
	/**
	 * Signals every failure as an unchecked exception, and a user refusal at any prompt as
	 * ExitOPatchautoException. Empty strings in patchIDs are ignored, and the array is reassigned
	 * twice inside the method, first after filtering and then from the rollback report.
	 */
	protected void process(String patchLocation, String[] patchIDs, String oracleHomePath)
			throws RuntimeException, Error {
		OLogger.debug("OMSRollbackSession::process()");
		
		try {
			// The original home is recorded before anything else. On non-Windows hosts, leftovers
			// of an earlier session are checked here. Any exception is rewrapped as a
			// RuntimeException that keeps the original stack trace.
			OPatchOMSEnv.setOriginalHome(oracleHomePath);
			if (!(OPatchOMSEnv.isWindows())) {
				OMSSessionHelper.checkPreviousSessionRemnants(oracleHomePath);
			}
		} catch (Exception e) {
			RuntimeException re = new RuntimeException(e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}
		OPatchOMSEnv.setDelayCleanUp(true);
		// Repo product driver mode is forced off. The same local value is later passed to
		// buildInterviewGraph, so the environment and the interview graph agree.
		boolean isRepoProductDriverMode = false;
		OPatchOMSEnv.setRepoProductDriverMode(isRepoProductDriverMode);
		PatchingSummaryUtil.setSessionType("rollback");
		// Registers the requested IDs with the graph builder now; they are registered again at the
		// filtering step once not-installed IDs are dropped.
		BuildExecutionGraphUtil.setPatchIdsToBeRolledBack(patchIDs);
		// Captured once. The same value is re-applied through setSilent before each later
		// prompting stage, so every prompt runs with the silent setting the session started with.
		boolean silent = OPatchOMSEnv.isSilent();
		// Starts true unless non-rolling was requested. It is then ANDed with the OMS rolling flag
		// of each matched installed patch. Example: two matched patches, one not rolling, gives
		// false, and the plan is built with NON_ROLLING_UPGRADE.
		boolean rollingModeCompatible = !OPatchOMSEnv.isNonRolling();
		boolean isMultiOMS = false;
		// Computed before the main try so the finally block can pass it to the script generator's
		// environment.
		String scriptStageDir = OMSSessionHelper.getMultiOMSScriptStageDir(oracleHomePath);
		// These locals are declared outside the try because the finally block reads them to build
		// the HTML, text and script outputs.
		SystemInstance tobePatchedSystemInstance = null;
		ExecutionPlan executionPlan = null;
		Properties props = new Properties();
		String patchTopForOplan = "";
		String textSteps = null;
		OPlanAccess oplanAccess = null;
		OPlanFacade oplanFacade = null;
		String opatchAutoLogFile = "";
		try {
			// The returned path is printed here and later handed to the session tracker and script
			// environment as the master log file when only one OMS is present.
			opatchAutoLogFile = OPatchAutoLogger.initOPatchAutoLogger(oracleHomePath, "SystemPatch", null, true);
			OLogger.println(OPatchOMSEnv.getPatcher() + " log file: " + opatchAutoLogFile + "\n");
			
			OPatchOMSEnv.getOPatchProperties().setProperty("OMSPatcher.TREAT_AS_SINGLE_OMS", "true");
			OPatchContext oc = null;
			OPatchTarget target = null;
			try{
				// Console output is muted while the context and target are created, and the
				// finally re-enables it even on failure. The stored context serves all later
				// installed-patch lookups, and the target produces the rollback report.
				OLogger.disableConsoleOutput();
				oc = OPatchContext.getInstance(oracleHomePath, oracleHomePath + File.separator + "oraInst.loc");
				target = new OPatchTarget(oc);
				OPatchOMSEnv.setOPatchContext(oc);
				OPatchOMSEnv.setOPatchTarget(target);
			}
			catch (Throwable t){
				OLogger.printStackTrace(t);
				throw new RuntimeException(OPatchOMSEnv.getPatcher() + " was not able to read patches from input patch location.");
			}
			finally{
				OLogger.enableConsoleOutput();
			}
			
			if(OPatchOMSEnv.isBitOnly() && OPatchOMSEnv.getPatcher().equalsIgnoreCase("OMSPatcher"))
			      OLogger.warn("OUI-68056",new Object[] {OPatchOMSEnv.getPatcher(),OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getProd()});
			
			// In debug mode the mandatory states are printed before any graph runs.
			if (OLogger.isDebug()) {
				OPatchAutoStateManagerFactory.getInstance().printMandatoryStates(oracleHomePath, null, false);
			}
			Object[] obj = null;
			AdjacencyListGraph alg = null;
			GenericNode root = null;
			Queue<NodeExecuteVisitor> q = null;
			// One stack is shared by every graph execution, and each stage pushes its own root
			// before executing.
			Stack<GenericNode> s = new Stack<GenericNode>();
			String patchTop = null;
			
			// Interview input is collected only outside downtime and bit-only modes. patchTop is
			// still null at this point, so loadAutomation receives null.
			if(!OPatchOMSEnv.isDowntimeMode() && ! OPatchOMSEnv.isBitOnly()) {			
				Automation automation = OMSSessionHelper.loadAutomation(patchTop, false);
			
			// Silent runs must supply a property file, because the interview cannot prompt.
			if (silent && !OPatchOMSEnv.isPropertyFileSpecified()) {
				throw new RuntimeException(OLogger.getString("OUI-68048", null));
			}
			
			// Graph builders return an Object array holding the graph at index 0 and the root node
			// at index 1. The executor returns the queue of failed nodes, so any non-empty queue
			// here records error code 231 and aborts.
			obj = BuildExecutionGraph.buildInterviewGraph(oracleHomePath, automation, isRepoProductDriverMode);
			alg = (AdjacencyListGraph) obj[0];
			root = (GenericNode) obj[1];
			s.push(root);
			q = GraphExecution.executeGraphByOrderingLinks(alg, s, true, "");

			if (q != null && q.size() != 0) {
				OPatchAutoStateManagerFactory.getInstance().setErrorCode(231);
				OLogger.println("");
				OPatchAutoLogger.println("OMSPatcher failed to process the interview inputs. Please refer 'OMSPatcher' log file for details.");
				throw new RuntimeException("OMSPatcher failed to process the interview inputs. Please refer 'OMSPatcher' log file for details.");	
			}
			
			// These setup calls run only after a successful interview, which means they are
			// skipped in downtime and bit-only modes.
			OPatchOMSSessionHelper.loadFMWRelatedLibFile();
			ProductDriverWrapper.init(oracleHomePath);
			OMSOPlanEnv.setPS3OMSHome(ProductDriverWrapper.isPS3OMSHome(oracleHomePath));
			OMSSessionHelper.getSysPwd();
		}
			
			// Multi-OMS detection is skipped for report and bit-only runs.
			if(!OPatchOMSEnv.isReport() && !OPatchOMSEnv.isBitOnly()){
				OMSSessionHelper.checkIfMultiOMS();
			}
			OPatchOMSEnv.setLocalHost(ProductDriverWrapper.getLocalHostAddress());
			
			// Lists the additional OMS hosts and asks for confirmation, but only in a multi-OMS
			// environment that is not in downtime mode and where auto-patching of added OMS is not
			// skipped.
			if(OPatchOMSEnv.isMultiOMSEnv() && !OPatchOMSEnv.isDowntimeMode() && !OPatchOMSEnv.isSkipAutoPatchAddOMS()) {
			   String agentDetail,agentHost,status;
			   // Selects host name and current status, joined by '|', for agent targets on hosts
			   // that also carry an OMS target whose omsName property is not 'EMGC_OMS1'. The
			   // stringified result is split on ':' into one token per row.
			   String agtDetails = OMSSessionHelper.executeQuery("select mt.HOST_NAME||'|'||current_status from em_current_availability eca, mgmt_targets mt, mgmt_targets mt1,mgmt_target_properties mtp  where mt.target_guid = eca.target_guid and mt.TARGET_TYPE = 'oracle_emd' and mt.HOST_NAME = mt1.host_name  and mt1.target_type = 'oracle_oms' and mt1.target_guid = mtp.target_guid and (mtp.property_name = 'omsName' and mtp.property_value != 'EMGC_OMS1')").toString();
			   agentDetail = agentHost =  status = null;
               StringTokenizer strToken = new StringTokenizer(agtDetails,":");
			   while (strToken.hasMoreTokens())
				 {
					agentDetail = (strToken.nextToken());
					// Each token must contain '|'. The text before the first '|' is the host.
					// Example: "host2|1" gives host "host2", which is added to the active hosts.
					agentHost = agentDetail.substring(0,agentDetail.indexOf('|'));
					status = agentDetail.substring(agentDetail.indexOf('|')+1);
					OPatchOMSEnv.addActiveHosts(agentHost);
				}
			   OLogger.println("\n****************************************");
			   if(OPatchOMSEnv.getActiveHosts().length() > 0) {
				    OLogger.println("The selected patch will be rollback on the below additional OMS along with the primary oms:");
					OLogger.println(OPatchOMSEnv.getActiveHosts());
				}
			  
				OLogger.println("\n****************************************");
				// Declining throws ExitOPatchautoException, which the outer catch rethrows
				// unchanged.
				if (!OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer(""))) 
					throw new ExitOPatchautoException("");
			}
			
			OPatchAutoLogger.println("\nCollect Patch Data: In Progress...");
			
			StringBuffer buff = new StringBuffer("");
			String specifiedOracleHomePath = oracleHomePath;
			StringBuffer patchIDBuff = new StringBuffer("");
			ArrayList<String> patchIDList = new ArrayList<String>();
			ArrayList<String> notInstalledPatchIDList = new ArrayList<String>();
			// Copies only non-empty IDs into the work list that the loop below drains.
			for(int i=0;i<patchIDs.length;i++){
				if(!patchIDs[i].equals(""))patchIDList.add(patchIDs[i]);
			}
			boolean bundleFound=false;
			boolean bundle = false;
			String patchID = "";
			// Each pass takes the head ID and maps it to home paths with their bundle sub-patch
			// lists, then removes every still-requested ID of those lists. The loop relies on ID
			// appearing in at least one list so that it is removed. bundleFound and bundle are
			// never reset, so once set they stay set for later IDs.
			while(!patchIDList.isEmpty()){
				boolean allBundleSpecified = true;
				String ID = patchIDList.get(0);
				HashMap<String, LinkedList<String>> m = OracleHomePatchMapUtil.getRollbackPatchOHMap(oracleHomePath, ID);
				// An empty map means the ID is in no installed bundle; it is remembered as not
				// installed and skipped.
				if(m.size() == 0){
					notInstalledPatchIDList.add(ID);
					patchIDList.remove(ID);
					OLogger.println("Patch \""+ID+"\" is skipped as it is not found in any of the System patch bundles.");
					continue;
				}
				Set<String> oracleHomeSet = m.keySet();
				// A bundle spread over more than one home counts as a bundle even if each list
				// holds a single ID.
				if(oracleHomeSet.size() > 1){
					bundleFound = true;
					bundle = true;
				}
				StringBuffer patchIDString = new StringBuffer(" ");
				boolean isSystemPatchID = true;
				for(String oracleHome : oracleHomeSet){
					LinkedList<String> idList = m.get(oracleHome);
					// When several homes list the ID, the last one iterated wins patchID and
					// specifiedOracleHomePath, which later derive the patch top and inventory
					// paths.
					if(idList.contains(ID)) {
							patchID = ID;
							specifiedOracleHomePath = oracleHome;
						OPatchContext context = null;
						try{
							context = OPatchOMSEnv.getOPatchContext();
							// A failed lookup is printed and ignored, and a null patch leaves the
							// rolling flag unchanged.
							OPatchPatch patch = context.getInstalledActivePatch(patchID);
							OPatchOMSPatch oPatch = new OPatchOMSPatch(patch);
							if ( null != patch) {
								rollingModeCompatible = rollingModeCompatible && oPatch.isOMSRolling();
							}							
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						// Cleared when ID is found as a sub-patch, so it stays true only if ID is
						// in none of the lists; that case is rejected below when ID is one of the
						// ESys patch IDs.
						isSystemPatchID = false;
					}
					if(idList.size() > 1){
						bundleFound = true;
						bundle = true;
					}
					// Example: requested [A, B] and map {h1: [A, B, C]} gives patchIDString " A B
					// ", removes A and B from the work list, and leaves allBundleSpecified false
					// because C was not requested.
					for(String id : idList){
						if(patchIDList.contains(id)){
							patchIDString.append(id);
							patchIDString.append(" ");
							patchIDList.remove(id);
						}else{
							allBundleSpecified = false;
						}
					}
				}
				// More than one ESys patch ID is rejected outside downtime mode. The check repeats
				// on every pass of the loop.
				if (OPatchOMSEnv.getESysPatchIDList().size() > 1 && !OPatchOMSEnv.isDowntimeMode()) {
					OLogger.println(OLogger.getString("OUI-68043", new Object[]{OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getPatcher().toLowerCase()}));
					OPatchAutoLogger.println(OLogger.getString("OUI-68043", new Object[]{OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getPatcher().toLowerCase()}));
					throw new RuntimeException(OLogger.getString("OUI-68043", new Object[]{OPatchOMSEnv.getPatcher(), OPatchOMSEnv.getPatcher().toLowerCase()}));
				}
				
				if (OPatchOMSEnv.getESysPatchIDList().contains(ID) && isSystemPatchID) {
					OLogger.println(OLogger.getString("OUI-68031", new Object[]{ID,"roll back",OPatchOMSEnv.getPatcher()}));
					OPatchAutoLogger.println(OLogger.getString("OUI-68031", new Object[]{ID,"roll back",OPatchOMSEnv.getPatcher()}));
					throw new RuntimeException(OLogger.getString("OUI-68031", new Object[]{ID,"roll back",OPatchOMSEnv.getPatcher()}));
				} 
				// Explains partial bundle rollbacks only for IDs that are not themselves ESys
				// patch IDs, listing each home with its full sub-patch list.
				if(bundle && !allBundleSpecified && !OPatchOMSEnv.getESysPatchIDList().contains(ID)){
					buff.append("\nSub-patch(es) \""+patchIDString.toString()+"\" are part of the " + OPatchOMSEnv.getProd() + " System patch.\n");
					for(String oracleHome : oracleHomeSet){
						LinkedList<String> list = m.get(oracleHome);
						buff.append("Oracle Home: "+oracleHome+", Sub-patch(es): "+list.toString()+"\n");
					}
					buff.append("\n");
				}
				
			}
			// Aborts when the count of not-installed IDs equals the length of patchIDs. The
			// message key depends on whether the patcher is AgentPatcher.
			if(notInstalledPatchIDList.size() == patchIDs.length){
			    String errorStr = "";
			    if (OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")) {
			   	  errorStr = OLogger.getString("OUI-68073", null);
			    } else {
		         errorStr = OLogger.getString("OUI_68050", null);
		         }
			    OLogger.println(errorStr);
			    OPatchAutoLogger.println(errorStr);
				throw new RuntimeException(errorStr);
			}
			// Keeps the remaining IDs in their original order and re-registers the reduced list
			// with the graph builder.
			if(notInstalledPatchIDList.size() != 0){
				List<String> filterPatches = new ArrayList<String>();
				for(int i=0;i<patchIDs.length;i++){
					if(!notInstalledPatchIDList.contains(patchIDs[i])) filterPatches.add(patchIDs[i]);
				}
				patchIDs = filterPatches.toArray(new String[0]);
				BuildExecutionGraphUtil.setPatchIdsToBeRolledBack(patchIDs);
			}
			
			// Space-joins the IDs for the partial-bundle prompt. Example: ["A", "B"] gives "A B".
			for(int i=0;i<patchIDs.length;i++){
				patchIDBuff.append(patchIDs[i]);
				if (i != patchIDs.length-1){
					patchIDBuff.append(" ");
				}
			}
			
			
			ArrayList<OPatchPatch> patchList = new ArrayList<OPatchPatch>();
			// setting the value of rollingModeCompatible to BuildExecutionGraphUtil
			BuildExecutionGraphUtil.setRollingModeCompatible(rollingModeCompatible);
			
			OPatchAutoLogger.println("Collect Patch Data: Completed.\n");
			
			OPatchOMSEnv.setSilent(silent);
			
			// Patch top is home/storage name/cooked ID/backup name, built from the last matched
			// home and patch. It is stored in the environment and later used as the source for the
			// temporary OPlan patch.
			String cookedPatchID = OMSSessionHelper.getCookedPatchID(specifiedOracleHomePath, patchID);
			StringBuffer patchTopLoc = new StringBuffer(specifiedOracleHomePath);
			patchTopLoc.append(File.separator);
			patchTopLoc.append(OPatchOMSEnv.getPatchStorageName());
			patchTopLoc.append(File.separator);
			patchTopLoc.append(cookedPatchID);
			patchTopLoc.append(File.separator);
			patchTopLoc.append(OPatchOMSEnv.getPatchBackupName());
			patchTop = patchTopLoc.toString();
			OPatchOMSEnv.setPatchTopLocation(patchTop);
			if(!OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")) OPatchAutoLogger.println("Patch Top Location is set as: " + patchTop);
			String logFileLocation = OPatchOMSEnv.getLogFileLocation(oracleHomePath);
			// The inventory entry home/inventory/oneoffs/patchID is used both to derive the cooked
			// log directory and to test whether the patch carries automation.
			StringBuffer inventoryPatchLoc = new StringBuffer(specifiedOracleHomePath);
			inventoryPatchLoc.append(File.separator);
			inventoryPatchLoc.append("inventory");
			inventoryPatchLoc.append(File.separator);
			inventoryPatchLoc.append("oneoffs");
			inventoryPatchLoc.append(File.separator);
			inventoryPatchLoc.append(patchID);
			String inventoryPatch = inventoryPatchLoc.toString();
			OPatchAutoLogger.println("Inventory patch Location is set as: " + inventoryPatch);
			String cookedPatchDir = NodeUtils.getCookedTopLogDirectoryName(oracleHomePath, inventoryPatch, false, bundle);
			NodeUtils.setCoreOracleHome(oracleHomePath);
			NodeUtils.setLogFileLocation(logFileLocation);
			
			boolean auto = ESysPatchSDKHandler.isAutoPatch(inventoryPatch,false);
			OPatchAutoLogger.println("Processing for automation= " + auto);
			
			// Bit-only runs never take the automation path. An automation patch whose automation
			// was not done is rejected and pointed to the opatch rollback command instead.
			auto &= !OPatchOMSEnv.isBitOnly();
			if (auto && !OPatchOMSEnv.isAutoDone()) {
				throw new RuntimeException("OMSPatcher finds that this patch was applied with 'opatch apply' command. Please rollback with 'opatch rollback' command.");
			}
			
			// The partial-bundle prompt appears only when a bundle was found and at least one
			// partial explanation was built.
			if(bundleFound && !buff.toString().equals("")){
				OLogger.println(buff.toString());
				if (!OPatchOMSEnv.proceedWithOperationDefaultYes("Do you want to rollback sub-patch(es) \"" + patchIDBuff.toString() + "\" only? [y|n]")) {
					OPatchAutoLogger.println("Patcher stopped on user request.");
					throw new ExitOPatchautoException("Patcher stopped on user request.");
				}
			}
			OPatchOMSEnv.setRollbackAll(false);
			
			// Target data is collected only outside bit-only mode. Any failure records error code
			// 232 and is rethrown with message OUI-67967 and the original stack trace.
			if (!OPatchOMSEnv.isBitOnly()) {
				OPatchAutoStateManagerFactory.getInstance().setCurrentState("Generate configuration context of OMS instance domain");
				try
				{
					OPatchAutoLogger.println("\nCollect Target Data: In Progress...");
					tobePatchedSystemInstance = ProductDriverWrapper.getSystemInstance();
					isMultiOMS = BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance);
					OPatchAutoLogger.println("Collect Target Data: Completed.");
					OMSConfigurationPrinter.printGCDomainConfigurationGraph(oracleHomePath, cookedPatchDir, tobePatchedSystemInstance, true);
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
			
			// A standby run needs a configured standby OMS.
			if (!OPatchOMSEnv.isBitOnly() && OPatchOMSEnv.isStandBy() && !BuildExecutionGraphUtil.isStandByOMSConfigured(tobePatchedSystemInstance))
			{
				OLogger.println(OLogger.getString("OUI-68032"));
				OPatchAutoLogger.println(OLogger.getString("OUI-68032"));
				throw new RuntimeException(OLogger.getString("OUI-68032"));
			}
			
			// The session must run on the correct instance. The message key tells a standby
			// mismatch apart from a primary mismatch.
			if (!OPatchOMSEnv.isBitOnly() && !BuildExecutionGraphUtil.isOperatedOnCorrectInstance(tobePatchedSystemInstance))
			{
				OLogger.println(OLogger.getString(BuildExecutionGraphUtil.isOperatedOnStandBy(tobePatchedSystemInstance) ? "OUI-68033" : "OUI-68034"));
				OPatchAutoLogger.println(OLogger.getString(BuildExecutionGraphUtil.isOperatedOnStandBy(tobePatchedSystemInstance) ? "OUI-68033" : "OUI-68034"));
				throw new RuntimeException(OLogger.getString(BuildExecutionGraphUtil.isOperatedOnStandBy(tobePatchedSystemInstance) ? "OUI-68033" : "OUI-68034"));
			}
			
			// Configuration validation runs outside bit-only and downtime modes. A non-empty
			// failure queue prints the failing nodes and aborts.
			if (!OPatchOMSEnv.isBitOnly() && !OPatchOMSEnv.isDowntimeMode()) 
			{
				
				OPatchAutoLogger.println("\n\nValidate Configuration: In Progress...");
				OPatchAutoStateManagerFactory.getInstance().setCurrentState("Run sub-patch(es) deployment prerequisite checks");
				OPatchPatch[] patches = new OPatchPatch[patchList.size()];
				patchList.toArray(patches);
				obj = BuildExecutionGraph.buildPreDeploymentPrereqGraph(patches, patchIDs, oracleHomePath, executionPlan, tobePatchedSystemInstance, auto, true, false,false);
				alg = (AdjacencyListGraph) obj[0];
				root = (GenericNode) obj[1];
				s.push(root);
				OLogger.debug("<-------Deployment Prerequisite Graph------->");
				OLogger.debug(alg.toString());
				q = GraphExecution.executeGraphByOrderingLinks(alg, s, false, "");
				if (q != null && q.size() != 0) {
					OLogger.printlnOnLog("\n\n" + OPatchOMSEnv.getPatcher() + " failed with following deployment prerequisites check:");
					GraphExecution.printErrorNodesMessage(q);
					OLogger.printlnOnLog("Please check issues and run again.");
					OPatchAutoLogger.println("OMSPatcher failed to validate configuration & deployment prerequisite checks. Please refer log file(s) for more details.");
					throw new RuntimeException("OMSPatcher failed to validate configuration & deployment prerequisite checks. Please refer log file(s) for more details.");	
				}
				OPatchAutoLogger.println("Validate Configuration: Completed.");
				OLogger.println("\nConfiguration Validation: Success\n");
			}
			OPatchOMSEnv.setSilent(silent);
			if(OPatchOMSEnv.isWindows() && OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")){
				OPatchAutoLogger.println(OLogger.getString("OUI-68074"));
				System.out.println(OLogger.getString("OUI-68074"));
			}
			
			OPatchOMSEnv.setSilent(silent);
			// On a standby, the user must confirm message OUI-68038 before binary checks run.
			if (OPatchOMSEnv.isStandBy())
			{
				if (!OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-68038")))) {
					OPatchAutoLogger.println("Patcher stopped on user request.");
					throw new ExitOPatchautoException("Patcher stopped on user request.");
				}
				OLogger.println("");
			}
			
			OPatchAutoStateManagerFactory.getInstance().setCurrentState("Run sub-patch(es) binary prerequisite checks");
			// The last flag is true only for a multi-OMS system, outside report mode, with an
			// automation patch.
			obj = BuildExecutionGraph.buildPatchPrereqGraph(null, patchIDs, oracleHomePath, executionPlan, tobePatchedSystemInstance, auto, true, false,( (isMultiOMS && !OPatchOMSEnv.isReport() && auto)? true : false) );
			alg = (AdjacencyListGraph) obj[0];
			root = (GenericNode) obj[1];
			s.push(root);
			OLogger.debug("<-------Patch Prerequisite Graph------->");
			OLogger.debug(alg.toString());
			q = GraphExecution.executeGraphByOrderingLinks(alg, s, false, "");
			if (q != null && q.size() != 0) {
				OLogger.println("");
				OLogger.printlnOnLog("\n\n" + OPatchOMSEnv.getPatcher() + " finds that patch(es) binary prerequisite checks have failed.");
				GraphExecution.printErrorNodesMessage(q);
				OLogger.println("Please check issue(s) and run again.");
				OPatchAutoLogger.println(OPatchOMSEnv.getPatcher() + " failed to validate some or all of patches binary prerequisite checks. Please refer log file(s) for more details.");
				throw new RuntimeException(OPatchOMSEnv.getPatcher() + " failed to validate some or all of patches binary prerequisite checks. Please refer log file(s) for more details.");	
			}			
						
			// Collects each requested installed active patch, plus the installed active
			// sub-patches of composite patches. Sub-patches that are not installed are skipped.
			List<OPatchPatch> rbList = new ArrayList<OPatchPatch>();
			for (String rbId :patchIDs)
			{
				if (null != rbId && !rbId.isEmpty())
				{
					OPatchPatch rbPatch = OPatchOMSEnv.getOPatchContext().getInstalledActivePatch(rbId);
					rbList.add(rbPatch);
					if (rbPatch.isComposite())
					{
						List<String> subPatchIds = rbPatch.getSubPatchIds();
						for ( String id: subPatchIds)
						{
							OPatchPatch subPatch = OPatchOMSEnv.getOPatchContext().getInstalledActivePatch(id);
							if (null != subPatch)
							{
								rbList.add(subPatch);
							}
						}
					}
				}
				
			}
			
			OPatchPatch[] rbPatchArray = new OPatchPatch[rbList.size()];
			rbList.toArray(rbPatchArray);
			// Console output is muted, and System.out is saved and restored around the rollback
			// report. The report is stored in the environment, and from here on patchIDs holds
			// only the IDs the report says to roll back.
			OLogger.disableConsoleOutput();
			PrintStream out = System.out;
			IAnalysisReport rollbackReport = target.NRollbackReport(rbPatchArray);
			OPatchAutoLogger.println("NRollback Report Log file: " + target.getLastSessionLogFile());
			List<OPatchPatch> rbToGoPatches = rollbackReport.getNRollbackPatches();
			OPatchOMSEnv.setNApplyNRollbackReport(rollbackReport);
			System.setOut(out);
			OLogger.enableConsoleOutput();
			List<String> rbToGoList = new ArrayList<String>();
			for (OPatchPatch rbPatch : rbToGoPatches)
			{
				rbToGoList.add(rbPatch.getPatchId());
			}
			patchIDs = new String[rbToGoList.size()];
			rbToGoList.toArray(patchIDs);
			OPatchAutoLogger.println("Patches obtained from Rollback Report to rollback: " + rbToGoList);
			
			OPatchOMSEnv.setSilent(silent);
			// Only automation patches get an execution plan. A temporary merged patch is created
			// for OPlan from the data XML lists, wrapped as the primary package of a
			// single-package bag, and planned as an in-place manual rollback in OPATCH mode.
			if (auto)
			{				
				OPatchAutoStateManagerFactory.getInstance().setCurrentState("Generate execution steps to apply and deploy the patch(es)");
				try 
				{
				    patchTopForOplan = ESysPatchSDKHandler.createTempPatchForOplan(patchTop, OPatchOMSEnv.getTempMergedPatchPath(oracleHomePath), OracleHomePatchMapUtil.getDataXmlList(patchIDs, oracleHomePath ,true), OracleHomePatchMapUtil.getDataXmlList(patchIDs, oracleHomePath ,false), false);
					OPlanIntgFactory omsOPlanIntgFactory = new OMSOPlanIntgFactory(ProductDriverWrapper.getProductDriver());
					PatchPackagesBag patchesBag = PatchPackageFactory.getInstance(omsOPlanIntgFactory).getPatchPackageBagInstance();
					PatchPackage patch = PatchPackageFactory.getInstance(omsOPlanIntgFactory).getPatchPackageFromDir(new File(patchTopForOplan));
					patchesBag.add(patch);
					patchesBag.setPrimaryPatchPackage(patch);
					// The deployment subtype follows the rolling flag worked out in the patch
					// loop.
					oplanAccess = new OPlanAccess(omsOPlanIntgFactory, tobePatchedSystemInstance, DeploymentType.IN_PLACE, rollingModeCompatible ? DeploymentSubType.ROLLING_UPGRADE : DeploymentSubType.NON_ROLLING_UPGRADE, Operation.ROLLBACK, Strategy.MANUAL, ExecutionMode.OPATCH);
					oplanAccess.setPatches(patchesBag);
					oplanFacade = oplanAccess.getOplanFacade();
					Properties oplanProps = new Properties();
					oplanProps.setProperty("OracleHome", oracleHomePath);
					oplanProps.setProperty("BundlePatchLocation", patchTopForOplan);
					// The home and bundle location properties are set before the plan is
					// generated.
					OMSOPlanEnv.setProperties(oplanProps);
					executionPlan = oplanFacade.generateExecutionPlan();
				} 
				catch (Exception e) 
				{
					// Any planning failure records error code 239 and is rethrown with message
					// OUI-67968.
					OLogger.printStackTrace(e);
					OPatchAutoStateManagerFactory.getInstance().setErrorCode(239);
					String msg = OLogger.getString("OUI-67968");
					OPatchAutoLogger.println(msg);
					RuntimeException re = new RuntimeException(msg);
					re.setStackTrace(e.getStackTrace());
					throw re;
				}
				finally {
					OLogger.enableConsoleOutput();
				}
			}
			
			OPatchOMSEnv.setSilent(silent);
			
			if (auto)
			{
				// Deployment prerequisites are checked against the generated plan, so this step
				// runs only for automation patches.
				obj = BuildExecutionGraph.buildDeploymentPrereqGraph(null, patchIDs, oracleHomePath, executionPlan, null, tobePatchedSystemInstance, true);
				alg = (AdjacencyListGraph) obj[0];
				root = (GenericNode) obj[1];
				s.push(root);
				q = GraphExecution.executeGraphByOrderingLinks(alg, s, false, "");
				if (q != null && q.size() != 0) {
					OLogger.println("\n" + OPatchOMSEnv.getPatcher() + " failed to validate some of the deployment prerequisite checks.");
					OPatchAutoLogger.println("OMSPatcher failed to validate configuration & deployment prerequisite checks. Please refer log file(s) for more details.");
					throw new RuntimeException("OMSPatcher failed to validate configuration & deployment prerequisite checks. Please refer log file(s) for more details.");	
				}
			}
			
			OPatchOMSEnv.setSilent(silent);
			// If some sub-patches are on the failure list, the user must confirm before continuing
			// with the rest.
			if (!OracleHomePatchMapUtil.isFailurePatchListEmpty() && !OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-68028", new Object[]{OracleHomePatchMapUtil.getFailurePatchListMessage(), "roll back", OPatchOMSEnv.getPatcher()})))) {
				OPatchAutoLogger.println("Patcher stopped on user request.");
				throw new ExitOPatchautoException("Patcher stopped on user request.");
			}
			if (!OPatchOMSEnv.isBitOnly())
			{
				// When a standby OMS is configured and the plan bounces the OMS, a recommendation
				// is shown. The first two arguments are swapped depending on whether this session
				// runs on the standby.
				if (BuildExecutionGraphUtil.isStandByOMSConfigured(tobePatchedSystemInstance) && BuildExecutionGraphUtil.isOMSBounceDefined(executionPlan)) {
				if (!OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-68035", OPatchOMSEnv.isStandBy() ? new Object[]{"stand by", "primary", BuildExecutionGraphUtil.getRecommendedOperationWithStandBy(tobePatchedSystemInstance, oracleHomePath, OPatchOMSEnv.isStandBy())} : new Object[]{"primary", "stand by", BuildExecutionGraphUtil.getRecommendedOperationWithStandBy(tobePatchedSystemInstance, oracleHomePath, OPatchOMSEnv.isStandBy())})))) {
							OPatchAutoLogger.println("Patcher stopped on user request.");
							throw new ExitOPatchautoException("Patcher stopped on user request.");
						}
					}
			}
			
			// Multi-OMS automation runs and standby runs execute nothing locally. They only render
			// the remaining steps as text for the generated scripts, and warn about this unless in
			// report mode.
			if ((auto && BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance)) || (!OPatchOMSEnv.isBitOnly() && BuildExecutionGraphUtil.isOperatedOnStandBy(tobePatchedSystemInstance)))
			{
				obj = BuildExecutionGraph.buildGraph(null, patchIDs, oracleHomePath, executionPlan, null, null, tobePatchedSystemInstance, auto, false, false, OMSSessionHelper.isIgnoreAutomationExecution());
				alg = (AdjacencyListGraph) obj[0];
				root = (GenericNode) obj[1];
				Stack<GenericNode> remainNodeStack = new Stack<GenericNode>();
				remainNodeStack.push(root);
				if (!OPatchOMSEnv.isReport())
				{
					OLogger.warn("OUI-67124", new Object[]{OPatchOMSEnv.isStandBy() ? OLogger.getString("OUI-68037") : OLogger.getString("OUI-67965")});
				}
				textSteps = GraphExecution.getRemainSteps(null, alg, remainNodeStack);
			}
			else
			{
				// For a non-automation patch on a multi-OMS system outside report mode, the user
				// must confirm message OUI-67966 first.
				if (!auto && BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance) && !OPatchOMSEnv.isReport() && !OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-67966")))) {
					OPatchAutoLogger.println("Patcher stopped on user request.");
					throw new ExitOPatchautoException("Patcher stopped on user request.");
				}
				
				obj = BuildExecutionGraph.buildGraph(null, patchIDs, oracleHomePath, executionPlan, null, null, tobePatchedSystemInstance, auto, true, false, OMSSessionHelper.isIgnoreAutomationExecution());
				OLogger.println("");
				OPatchOMSEnv.setSilent(silent);
				if(!OPatchOMSEnv.isReport()){
					OPatchAutoStateManagerFactory.getInstance().printFollowingStates(oracleHomePath, null, false);
					// Outside downtime mode the user gives final confirmation. For automation
					// patches outside bit-only mode the job queue is then set to zero before
					// execution.
					if (!OPatchOMSEnv.isDowntimeMode()) {
						if (!OPatchOMSEnv.proceedWithOperationDefaultYes(new StringBuffer(""))) {
							throw new ExitOPatchautoException("");
						}
						if (auto && !OPatchOMSEnv.isBitOnly()) {
							OMSSessionHelper.setJobQueueToZero(oracleHomePath);
						}
					}		
				}
				
				OPatchAutoStateManagerFactory.getInstance().setCurrentState("Patch and deploy artifacts");
				alg = (AdjacencyListGraph) obj[0];
				root = (GenericNode) obj[1];
				s.push(root);
				// In report mode the steps are rendered from the shared stack before execution.
				// The root is then pushed again so execution starts from it.
				if (OPatchOMSEnv.isReport())
				{
					textSteps = GraphExecution.getRemainSteps(null, alg, s);
				}
				s.push(root);
				q = GraphExecution.executeGraphByOrderingLinks(alg, s, true, "");
				// On failure, if the phase is "patch", the failed rollback IDs are listed, for
				// example "A" "B", executed nodes are restored, and restore failures are listed
				// per home. The remaining steps are then kept in textSteps so the finally block
				// still writes them.
				if (q != null && q.size() != 0) {
					OLogger.println("");
					String patchingPhase = OPatchOMSEnv.getPatchApplicationState();
					if (patchingPhase.equals("patch"))
					{
						String[] failedRollbackPatchIds = OPatchOMSEnv.getFailedRollbackPatchIds();
						StringBuffer failedRollbackPatchIdsMsg = new StringBuffer("");
						for (int i = 0; i < failedRollbackPatchIds.length; i++)
						{
							failedRollbackPatchIdsMsg.append("\"");
							failedRollbackPatchIdsMsg.append(failedRollbackPatchIds[i]);
							failedRollbackPatchIdsMsg.append("\" ");
						}
						String msg = OLogger.getString("OUI-67977", new Object[]{failedRollbackPatchIdsMsg.toString(), OPatchOMSEnv.getPatcher()});
						OLogger.println(msg);
						GraphExecution.restoreExecutedNode();
						Map failedRestorePatchIds = OPatchOMSEnv.getFailedRestorePatchIds();
						Set keys = failedRestorePatchIds.keySet();
						
						if (!(keys == null || keys.size() == 0))
						{
							StringBuffer failedRestorePatchIdsMsg = new StringBuffer();
							Iterator it = keys.iterator();
	
							while (it.hasNext())
							{
									String failedRestoreOracleHomePath = (String) it.next();
									List failedPatchIds = (ArrayList) failedRestorePatchIds.get(failedRestoreOracleHomePath);
									failedRestorePatchIdsMsg.append("Oracle home: ");
									failedRestorePatchIdsMsg.append(failedRestoreOracleHomePath);
									failedRestorePatchIdsMsg.append("\n");
									failedRestorePatchIdsMsg.append("Patch(es): ");
									Iterator idIt = failedPatchIds.iterator();
									while (idIt.hasNext())
									{
										failedRestorePatchIdsMsg.append("");
										failedRestorePatchIdsMsg.append((String) idIt.next());
										failedRestorePatchIdsMsg.append("  ");
									}
									failedRestorePatchIdsMsg.append("\n");
									
							}
							OLogger.println(OLogger.getString("OUI-67973", new Object[]{OPatchOMSEnv.getPatcher()}));
							OLogger.println(failedRestorePatchIdsMsg.toString());
							OPatchAutoLogger.println(OLogger.getString("OUI-67973", new Object[]{OPatchOMSEnv.getPatcher()}));
							OPatchAutoLogger.println(failedRestorePatchIdsMsg.toString());
						}
					}
					
					Stack<GenericNode> remainNodeStack = new Stack<GenericNode>();
					remainNodeStack.push(root);
					String remainSteps = GraphExecution.getRemainSteps(null, alg, remainNodeStack);

					if (OPatchOMSEnv.isWindows())
					{
						OLogger.println(OLogger.getString("OUI-68004"));
						OLogger.println(remainSteps);
					}
					textSteps = remainSteps;					
					if (OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")) {
					   System.out.println(OLogger.getString("OUI-68074"));
					}
					throw new RuntimeException(OPatchOMSEnv.getPatcher() + " failed to execute some of the " + OPatchOMSEnv.getProd() + " operations. Please refer log file(s) for details.");
				}
				// After a successful local run on a multi-OMS system, steps for the remote nodes
				// are generated from the plan.
				if(BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance)) {
					OPatchOMSSessionHelper.generatePatchingStepsWithExecutionPlanForRemoteNodes(executionPlan);
				}
				// Sub-patches on the failure list make the session fail even though the graph
				// itself succeeded.
				if (!OracleHomePatchMapUtil.isFailurePatchListEmpty()) {
					throw new RuntimeException(OPatchOMSEnv.getPatcher() + " failed to rollback some of the System patch sub-patches. Please refer log file(s) for details.");
				}
			}
		}
		catch(ExitOPatchautoException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			OLogger.printStackTrace(e);
			RuntimeException re = new RuntimeException(e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}
		catch(Throwable t)
		{
			RuntimeException re = new RuntimeException(t.getMessage());
			re.setStackTrace(t.getStackTrace());
			throw re;
		}
		finally
		{
			// This block runs on success and on failure alike. If it throws, its exception
			// replaces any exception already propagating from the try.
			Map processedCookedPatchIds = OPatchOMSEnv.getProcessedCookedPatchIds();
			Set keys = processedCookedPatchIds.keySet();
			if (!(keys == null || keys.size() == 0))
			{
				Iterator it = keys.iterator();
				while (it.hasNext())
				{
					String s = (String) it.next();
				}
			}
			//Add master log file
			String logFileLocation = OLogger.getLogFileLocation();
			// The master log is registered for this home before all logs are copied into the core
			// home.
			OPatchOMSEnv.getOMSOHLogMap().add(oracleHomePath, logFileLocation, "");
			NodeUtils.copyAllLogsToOMSCoreHome(isMultiOMS && !OPatchOMSEnv.isReport());
			// A report run with failed sub-patches prints the summary and ends with the state
			// manager's error message, skipping the HTML and text outputs.
			if (OPatchOMSEnv.isReport() && !OracleHomePatchMapUtil.isFailurePatchListEmpty())
			{
				PatchingSummaryUtil.getPatchingSummaryMessage(true);
				OPatchAutoLogger.println(PatchingSummaryUtil.getPatchingSummaryMessage(false));
				throw new RuntimeException(OPatchAutoStateManagerFactory.getInstance().getErrorMessage());
			}
			StringBuffer htmlFileLocation = new StringBuffer("");
			// HTML is written only when a plan exists and the run is a report, multi-OMS or
			// standby. The plan is first merged, and the OPlan singleton receives properties, the
			// system instance and the product driver.
			if (executionPlan != null && (OPatchOMSEnv.isReport()|| BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance) || OPatchOMSEnv.isStandBy()))
			{
				try
				{
					executionPlan = BuildExecutionGraphUtil.mergeAndModifyExecutionPlansForOplan(oracleHomePath, tobePatchedSystemInstance, executionPlan, null, false, OPatchOMSEnv.isStandBy());
					props.setProperty("BundlePatchLocation",  patchTopForOplan);
					props.setProperty("OPlanVersion", OPlan.getInstance().getVersionInfo());
					OPlan.getInstance().getOPlanEnv().setProperties(props);
					OPlan.getInstance().setSystemInstance(tobePatchedSystemInstance);
					OPlan.getInstance().setProductDriver(ProductDriverWrapper.getProductDriver());
					// The output goes to html_output/execution.html under the absolute log
					// directory. mkdir creates only that last directory level.
					htmlFileLocation = new StringBuffer(NodeUtils.getAbsoluteLogDir());
					htmlFileLocation.append(File.separator);
					htmlFileLocation.append("html_output");
					File htmlDir = new File(htmlFileLocation.toString());
					if (!htmlDir.exists())
					{
						htmlDir.mkdir();
					}
					htmlFileLocation.append(File.separator);
					htmlFileLocation.append("execution.html");
					
					if (!OPatchOMSEnv.isReport())
					{
						if (OPatchOMSEnv.isWindows())
						{
							OLogger.println(OLogger.getString("OUI-68045"));
							OPatchAutoLogger.println(OLogger.getString("OUI-68045"));
						}
					}
					else
					{
						OPatchAutoLogger.println(OLogger.getString("OUI-68046", new Object[]{OPatchOMSEnv.getPatcher()}));
					}
					try
					{
						// A failure to write the HTML is only logged, so the text output and
						// summary still follow.
						new ReadmeFactory().writePlanToHTML(new File(htmlFileLocation.toString()), executionPlan);
						if (!OPatchOMSEnv.isReport() && OPatchOMSEnv.isWindows())
						{
							OLogger.println("\nHTML output: " + htmlFileLocation.toString());
						}
						OPatchAutoLogger.println("\nHTML output: " + htmlFileLocation.toString());
					}
					catch(Throwable t)
					{
						RuntimeException re = new RuntimeException(t.getMessage());
						re.setStackTrace(t.getStackTrace());
						OLogger.printStackTrace(re);
					}
				}
				catch(Exception e)
				{
					OLogger.printStackTrace(e);
				}
			}
			
			
			//Create execution.txt and session tracker file
			SessionTracker st = null;
			// Defaults to two empty entries in case the script branch below is skipped.
			String[] sessionFiles = {"",""};
			
			// The text output text_output/execution.txt is written only when steps were rendered
			// and the patcher is not AgentPatcher.
			if (!OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher") && (textSteps != null))
			{
				try 
				{
					StringBuffer txtFileLocation = new StringBuffer(NodeUtils.getAbsoluteLogDir());
					txtFileLocation.append(File.separator);
					txtFileLocation.append("text_output");
					File txtDir = new File(txtFileLocation.toString());
					if (!txtDir.exists())
					{
						txtDir.mkdir();
					}
					txtFileLocation.append(File.separator);
					txtFileLocation.append("execution.txt");
					FileWriter fw = new FileWriter(new File(txtFileLocation.toString()));
					fw.write(textSteps);
					fw.close();
					if (!OPatchOMSEnv.isReport() && OPatchOMSEnv.isWindows())
					{
						OLogger.println("Text file output: " + txtFileLocation.toString());
					}
					OPatchAutoLogger.println("Text file output: " + txtFileLocation.toString());
					OMSUtil.writeExecuteFile(oracleHomePath);
					
					// Example: Arrays.toString gives "[A, B]". Stripping the brackets gives "A,
					// B", and the replace gives "A,B".
					String arrPatchIDs = Arrays.toString(OPatchOMSEnv.getUserSuppliedPatchIDs());		
					arrPatchIDs = arrPatchIDs.substring(arrPatchIDs.indexOf('[') + 1 , arrPatchIDs.indexOf(']'));
					arrPatchIDs = arrPatchIDs.replaceAll(", ", ",");
					// code added for generating add oms script.
					if(OPatchOMSEnv.isWindows() && OPatchOMSEnv.isMultiOMSEnv())
					{
						OMSSessionHelper.createAddOMSScript(oracleHomePath,"rollback",arrPatchIDs);
						OLogger.println("Sucessfully created the add oms script");
					}
					// The script generator runs only on non-Windows, non-report, non-AgentPatcher
					// sessions.
					if (!OPatchOMSEnv.isWindows() && !OPatchOMSEnv.isReport() && !OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher"))
					{
						boolean scriptGeneration = true;
						// The generator runs with the home's bundled perl.
						String perlLoc = oracleHomePath + File.separator +"perl" + File.separator +"bin"+ File.separator+ "perl";
						sessionFiles = OPatchOMSEnv.getPerlScriptSessionLogFiles(oracleHomePath);
						String executionTrackerFile = OPatchOMSEnv.getExecutionTrackerFilePath(oracleHomePath);
						String singleOmsScriptPath ="";
					    if(!BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance)) {
					    	singleOmsScriptPath = OPatchOMSEnv.getSingleOMSScriptFileName(oracleHomePath);
					    }
					    // Null session file entries are replaced by "" so the environment strings
					    // never contain "null".
					    for (int sessionFileCount = 0; sessionFileCount < sessionFiles.length; sessionFileCount++)
						{
							if (sessionFiles[sessionFileCount] == null)
							{
								sessionFiles[sessionFileCount] = "";
							}
						}
						String runningDir = System.getProperty("OMSPatcher.RUNNING_DIR");
                        String perlFile = runningDir + File.separator + "oms" + File.separator + "generateMultiOMSPatchingScripts.pl";
						String parameter = txtFileLocation.toString();
						String javaPath = System.getProperty("OMSPATCHER.JAVA_PATH");
						// Example: "/h/perl/bin/perl /r/oms/generateMultiOMSPatchingScripts.pl
						// /log/text_output/execution.txt false rollback A,B true false /h".
						String totalCmd = perlLoc + " " + perlFile + " " + parameter +" false rollback " + arrPatchIDs+" "+OPatchOMSEnv.isMultiOMSEnv() +" false "+oracleHomePath;
						
						// There are nine slots, and slot 4 is filled in the branch below.
						// Multi-OMS passes the second session file as master log; single OMS
						// passes this session's log file and also records the remaining steps for
						// the resume script.
						String [] envp = new String[9];
						envp[0] = "ORACLE_HOME=" + oracleHomePath;
						System.out.println("ORACLE_HOME="+oracleHomePath);
						envp[1] = "OMSPatcher.OMS_LOCAL_HOST="+ ProductDriverWrapper.getLocalHostAddress();
						System.out.println("OMSPatcher.OMS_LOCAL_HOST="+ProductDriverWrapper.getLocalHostAddress());
						envp[2] = "OMSPatcher.OMS_SCRIPTS_DIR="+scriptStageDir;
						System.out.println("OMSPatcher.OMS_SCRIPTS_DIR="+scriptStageDir);
						envp[3] = "OMSPatcher.MULTI_OMS_SESSION_FILE="+sessionFiles[0];
						System.out.println("OMSPatcher.MULTI_OMS_SESSION_FILE="+sessionFiles[0]);
						envp[5] = "OMSPatcher.SINGLEOMS_RESUME_SCRIPT=" + singleOmsScriptPath;
						System.out.println("OMSPatcher.SINGLEOMS_RESUME_SCRIPT="+ singleOmsScriptPath);
						envp[6] = "OMSPatcher.OMS_JAVA_PATH=" + javaPath;
						System.out.println("OMSPatcher.OMS_JAVA_PATH="+ javaPath);
						envp[7] = "propertyfile="+OPatchOMSEnv.getPropertyFile();
						envp[8] = "isSilent="+OPatchOMSEnv.isSilent();
						st = new SessionTracker(oracleHomePath, executionTrackerFile);
						if(BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance)) {
							st.updateDataToExecutionTracker(sessionFiles[0], sessionFiles[1]);
							envp[4] = "OMSPatcher.OMS_MASTER_LOG_FILE="+sessionFiles[1];
							System.out.println("OMSPatcher.OMS_MASTER_LOG_FILE="+sessionFiles[1]);
					    }
					    else 
					    {
					      st.updateDataToExecutionTracker(sessionFiles[0], opatchAutoLogFile);
					      st.updateSingleOMSRemainSteps(oracleHomePath, new File(txtFileLocation.toString()), singleOmsScriptPath);
					      envp[4] = "OMSPatcher.OMS_MASTER_LOG_FILE="+opatchAutoLogFile;
					      System.out.println("OMSPatcher.OMS_MASTER_LOG_FILE="+opatchAutoLogFile);
					    }
						System.out.println("The total command is "+totalCmd);
						// A failed run logs both output streams and throws with message OUI-68060,
						// which the catch below rewraps as a RuntimeException.
						SystemCall.ExecReturn ret = SystemCall.runtimeExec(new String[]{totalCmd},envp, runningDir);
						if(!ret.isOK()) {
							OLogger.justlog(OLogger.INFO, ret.getNormalMessage());
							OLogger.justlog(OLogger.INFO, ret.getErrorMessage());
							OPatchAutoLogger.println(ret.getNormalMessage());
							OPatchAutoLogger.println(ret.getErrorMessage());
							String errorMsg = OLogger.getString("OUI-68060");
							throw new Exception(errorMsg.toString());
						}
						else {
							OLogger.println(ret.getNormalMessage());
							OPatchAutoLogger.println(ret.getNormalMessage());
							// After a successful run in a multi-OMS environment in downtime mode,
							// the add-OMS script is also created.
							if(OPatchOMSEnv.isMultiOMSEnv() && OPatchOMSEnv.isDowntimeMode()) {
								OMSSessionHelper.createAddOMSScript(oracleHomePath, "rollback", arrPatchIDs);
							}
						}
						
					}
				}
				catch (Exception e)
				{
					OLogger.printStackTrace(e);
					RuntimeException re = new RuntimeException(e.getMessage());
					re.setStackTrace(e.getStackTrace());
					throw re;
				}
			}
			// The patching summary is printed both to the console and to the session log.
			OPatchOMSEnv.setSilent(silent);
			OLogger.setOPatchCmdLineMode(true);
			PatchingSummaryUtil.getPatchingSummaryMessage(true);
			OPatchAutoLogger.println(PatchingSummaryUtil.getPatchingSummaryMessage(false));
		// Single-OMS non-Windows runs that produced steps, outside report and standby, are told
		// the resume script name.
		if (!OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher") && (textSteps != null) && !OPatchOMSEnv.isWindows() && !OPatchOMSEnv.isReport() && !BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance) && !OPatchOMSEnv.isStandBy()) {
	        	String msg = OLogger.getString("OUI-68062", new Object[]{OPatchOMSEnv.getSingleOMSScriptFileName(oracleHomePath)                                                     
	        	                                                         });	
	        	OLogger.println(msg);	        }			
		}
		
	}

	/**
	 * Loads a help text named by the patcher and logs it at INFO. The resource name is relative,
	 * so it is resolved against this class's package. A missing resource yields null, the reader
	 * construction then throws, and the catch prints OUI-67108 with the file name.
	 */
	@Override
	public void displayHelp() {
		StringBuffer helpM = new StringBuffer("\n");
		String helpFile = "";
		if (OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")) {
			helpFile = "agent_rollback_help.txt";
		} else {
			helpFile = "oms_rollback_help.txt";
		}
		try {
			// 1. read help.txt/properties
			InputStream is = getClass().getResourceAsStream(helpFile);
			
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String thisLine;
			// 2. display content
			while (((thisLine = br.readLine()) != null)) {
				helpM.append(thisLine);
				helpM.append("\n");
			}
			OLogger.log(OLogger.INFO, helpM.toString());
			br.close();
			is.close();
		} catch (Exception e) {
			// No resource found for this flow.
			String msg = OLogger.getString("OUI-67108", new Object[]{helpFile});
			OLogger.println(msg);
		}
		
		
	}
}
