/*
 * Keeps process-wide static state that ties OMS patches to the Oracle Homes they belong to, and
 * builds the home-to-patch maps that the apply, rollback and commit flows use. For apply,
 * getApplyPatchOHMap checks each patch with getListOfCompatibleHomesForPatch, caches the result in
 * the static ohp and records each patch's home in omsPatchMap. Later lookups such as
 * getListOfPatchObjects and getCorrespondingOracleHomePath read that cache, and
 * removeApplyPatchObject moves a home's patches into the failure list. The rollback and commit
 * builders ask ESysPatchMetadataCommit for per-home patch lists, and they also write into
 * omsPatchMap. Because the cache is built only once, resetOMSPatchMap must run before a new set of
 * patches can be mapped.
 */
package oracle.opatchauto.oms.nodeframework;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.opatch.opatchsdk.OPatchComponent;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchTarget;
import oracle.opatchauto.oms.ESysPatchMetadataCommit;
import oracle.opatchauto.oms.OMSSessionHelper;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.PatchingSummaryUtil;
import oracle.opatchauto.oms.invoperation.OMSInstalledComponent;
import oracle.opatchauto.oms.invoperation.OMSInventorySession;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.opatchauto.oms.syspatchrep.Applicability;
import oracle.opatchauto.oms.syspatchrep.OHRep;
import oracle.opatchauto.oms.syspatchrep.SubPatch;
import oracle.oplan.oms.driver.jmx.oms.FeatureSetEntity;

public class OracleHomePatchMapUtil
{
    /**
     * Cached apply map. It is set only when getApplyPatchOHMap finishes with no errors, and it is
     * cleared by resetOMSPatchMap. While it is null, the lookup methods return null, and
     * removeApplyPatchObject cannot be used.
     */
    protected static OracleHomePatchMap       ohp                                     = null;
    /**
     * Patch ID to Oracle Home path, filled by the apply, rollback and commit map builders. A later
     * put for the same ID replaces the earlier home.
     */
    protected static Map<String, String>      omsPatchMap                             = new HashMap<String, String>();
    /**
     * IDs of patches whose home was dropped by removeApplyPatchObject, in the order they were
     * removed. resetOMSPatchMap does not clear this list, so it builds up for the whole run.
     */
    protected static List<String>             failurePatchList                        = new ArrayList<String>();

    protected static List<String>             modifiedPatchingStepCommands            = new ArrayList<String>();
    protected static Map<String, List<String>> modifiedPatchingStepCommandsForAutoRollback = new HashMap<String, List<String>>();

    protected static String                   commitStepCommandString                 = null;

    protected static String                   identicalPatchesUpdateStepCommandString = null;

    protected static StringBuffer             patchAndDeploymentDetail                = new StringBuffer("");

    public static Iterator<OPatchPatch> getListOfPatchObjects()
    {
        // Returns null rather than an empty iterator when no apply map has been built, so callers
        // must check for null.
        if (null != ohp)
        {
            return ohp.getListOfOPatchPatches();
        }
        return null;
    }

    /**
     * Clears the cached apply map, so the next getApplyPatchOHMap call rebuilds it from its
     * arguments. The failure list is kept.
     */
    public static void resetOMSPatchMap()
    {
        ohp = null;
        omsPatchMap.clear();
    }

    public static String getCorrespondingOracleHomePath(OPatchPatch po)
    {
        if (ohp != null)
        {
            // Patches are mapped to the homes from getListOfCompatibleHomesForPatch, which holds
            // at most one path, so the first entry is the patch's home.
            Iterator<String> iter = ohp.getListOfHomes(po);
            if (iter != null && iter.hasNext())
            {
                return iter.next();
            }
        }
        return null;
    }

    public static void removeApplyPatchObject(String oracleHomePath)
    {
        // Precondition: getApplyPatchOHMap must have cached ohp first; while it is null, this line
        // fails with a NullPointerException.
        OPatchPatch[] patches = ohp.remove(oracleHomePath);
        for (OPatchPatch patch : patches)
        {
            // Each patch removed with the home is counted as a failure and leaves omsPatchMap, so
            // later reports no longer tie it to a home.
            failurePatchList.add(patch.getPatchId());
            omsPatchMap.remove(patch.getPatchId());
        }
    }

    public static boolean isFailurePatchListEmpty()
    {
        return failurePatchList.size() == 0;
    }

    public static String getFailurePatchListMessage()
    {
        // Joins the failure IDs with commas and no spaces, e.g. ["101","102"] gives "101,102". An
        // empty list gives "".
        StringBuffer failureMessage = new StringBuffer("");
        for (int i = 0; i < failurePatchList.size(); i++)
        {
            failureMessage.append(failurePatchList.get(i));
            if (i != failurePatchList.size() - 1)
            {
                failureMessage.append(",");
            }
        }

        return failureMessage.toString();
    }

    /*
     * takes the input patches and generates their rollback patch map assuming
     * that there is no failure while rollback. In case an input patch is not
     * present in the OMS home's inventory, an exception is thrown
     */
    public static HashMap<String, LinkedList<String>> getRollbackPatchOHMap(String coreHome, String[] patchIDs) throws Exception
    {
        // Delegates with isRollbackSession set to true, so omsPatchMap is filled and
        // "-rollback_all" can widen the result.
        return getRollbackPatchOHMap(coreHome, patchIDs, true);
    }

    /**
     * Builds one home-to-patches map for many patch IDs. Any ID missing from the core home's
     * inventory stops the whole call with an exception, and nothing is returned for the IDs that
     * came before it.
     */
    public static HashMap<String, LinkedList<String>> getRollbackPatchOHMap(String coreHome, String[] patchIDs, boolean isRollbackSession)
            throws Exception
    {
        HashMap<String, LinkedList<String>> m = new HashMap<String, LinkedList<String>>();
        for (int i = 0; i < patchIDs.length; i++)
        {
            String patchID = patchIDs[i];
            try
            {
                // This value is replaced at once by the metadata lookup below. A fresh map is made
                // for each input patch, so homes from one patch never leak into the next.
                HashMap<String, LinkedList<String>> rollbackMap = new HashMap<String, LinkedList<String>>();
                // Only the core home is searched. The metadata lookup can still return other homes
                // as keys in its result.
                String[] oracleHomes = {coreHome};
                boolean isOMSPatchIn = ESysPatchMetadataCommit.isDesiredPatchAvailableInInventory(oracleHomes, patchID);
                if (!isOMSPatchIn)
                {
                    throw new Exception("The patch \"" + patchID + "\" is not part of any OMS bundle or singleton.");
                }

                rollbackMap = ESysPatchMetadataCommit.getRollbackPatchOracleHomeMap(OPatchOMSEnv.getESysPatchIDList(), oracleHomes, patchID);
                Set<String> oracleHomeSet = rollbackMap.keySet();

                if (isRollbackSession)
                {
                    // The patches are added to the map only in case of
                    // rollback session.
                    for (String oracleHome : oracleHomeSet)
                    {
                        List<String> patchIDList = rollbackMap.get(oracleHome);
                        for (String singlePatchID : patchIDList)
                        {
                            // Records every patch the lookup returns for rollback, not only the
                            // requested one, each against the home that holds it.
                            omsPatchMap.put(singlePatchID, oracleHome);
                        }
                    }
                }

                // Supporting "-rollback_all" feature
                if (!(OPatchOMSEnv.isRollbackAll() && isRollbackSession))
                {
                    // Stays "" when no home's list contains patchID, so such patches are collected
                    // under the empty-string key.
                    String targetOracleHome = "";
                    for (String oracleHome : oracleHomeSet)
                    {
                        List<String> patchIDList = rollbackMap.get(oracleHome);
                        if (patchIDList.contains(patchID))
                        {
                            targetOracleHome = oracleHome;
                            break;
                        }
                    }
                    // The new ID goes first and the patches already gathered for that home follow.
                    // For example, input A then B, both in home H, gives H -> [B, A], which is the
                    // reverse of the input order.
                    LinkedList<String> singlePatchIDList = new LinkedList<String>();
                    singlePatchIDList.add(patchID);
                    if (m.get(targetOracleHome) != null)
                    {
                        singlePatchIDList.addAll(m.get(targetOracleHome));
                    }
                    m.put(targetOracleHome, singlePatchIDList);
                }
                else
                {
                    // Rollback-all in a rollback session keeps the full per-home lists from the
                    // metadata. The first list seen for a home is stored as it is, and later lists
                    // are appended to it.
                    for (String oracleHome : oracleHomeSet)
                    {
                        LinkedList<String> patchIDList = rollbackMap.get(oracleHome);
                        if (m.get(oracleHome) == null)
                        {
                            m.put(oracleHome, patchIDList);
                        }
                        else
                        {
                            m.get(oracleHome).addAll(patchIDList);
                        }
                    }
                }

            }
            catch (Exception e)
            {
                // Rethrows the same exception unchanged, so callers see the original type and
                // message.
                throw e;
            }
        }
        return m;
    }

    /**
     * Single-patch rollback map. Unlike the array overload, a patch missing from the inventory
     * gives an empty map instead of an exception, and omsPatchMap is always filled.
     */
    public static HashMap<String, LinkedList<String>> getRollbackPatchOHMap(String coreHome, String patchID) throws Exception
    {
        try
        {
            HashMap<String, LinkedList<String>> m = new HashMap<String, LinkedList<String>>();
            String[] oracleHomes = {coreHome};
            boolean isOMSPatchIn = ESysPatchMetadataCommit.isDesiredPatchAvailableInInventory(oracleHomes, patchID);
            if (!isOMSPatchIn)
            {
                return m;
            }
            m = ESysPatchMetadataCommit.getRollbackPatchOracleHomeMap(OPatchOMSEnv.getESysPatchIDList(), oracleHomes, patchID);
            Set<String> oracleHomeSet = m.keySet();
            for (String oracleHome : oracleHomeSet)
            {
                List<String> patchIDList = m.get(oracleHome);
                for (String singlePatchID : patchIDList)
                {
                    // Every patch in the rollback set is mapped to its home before the result is
                    // cut down below. So omsPatchMap also lists patches that are left out of the
                    // returned map.
                    omsPatchMap.put(singlePatchID, oracleHome);
                }
            }

            // Supporting "-rollback_all" feature
            if (!OPatchOMSEnv.isRollbackAll())
            {
                String targetOracleHome = "";
                for (String oracleHome : oracleHomeSet)
                {
                    List<String> patchIDList = m.get(oracleHome);
                    if (patchIDList.contains(patchID))
                    {
                        targetOracleHome = oracleHome;
                        break;
                    }
                }
                // Outside rollback-all, the result is cut down to one entry: the first home whose
                // list contains patchID, holding only patchID. If no home matches, the key is "".
                m.clear();
                LinkedList<String> singlePatchIDList = new LinkedList<String>();
                singlePatchIDList.add(patchID);
                m.put(targetOracleHome, singlePatchIDList);
            }

            return m;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * The function returns the <Oracle Home, list of patch IDs> map for the
     * input patch that shall be committed. ESysPatch repos is looked upon to
     * get the subset of patches that shall be committed, keyed by the ORACLE
     * HOME they belong to.
     */
    public static HashMap<String, LinkedList<String>> getCommitPatchOHMap(String coreHome, String patchID) throws Exception
    {
        try
        {
            HashMap<String, LinkedList<String>> m = new HashMap<String, LinkedList<String>>();
            String[] oracleHomes = {coreHome};
            ESysPatchMetadataCommit.isDesiredPatchAvailableInInventory(oracleHomes, patchID);
            // The commit set comes from the ESysPatch metadata for the given patch. Each home's
            // list holds the patches to be committed together.
            m = ESysPatchMetadataCommit.getCommitPatchOracleHomeMap(OPatchOMSEnv.getESysPatchIDList(), oracleHomes, patchID);
            Set<String> oracleHomeSet = m.keySet();
            for (String oracleHome : oracleHomeSet)
            {
                List<String> patchIDList = m.get(oracleHome);
                for (String singlePatchID : patchIDList)
                {
                    omsPatchMap.put(singlePatchID, oracleHome);
                }
            }

            // Uses the rollback-all flag to decide whether the whole commit set is returned or
            // only the requested patch under its own home.
            if (!OPatchOMSEnv.isRollbackAll())
            {
                String targetOracleHome = "";
                for (String oracleHome : oracleHomeSet)
                {
                    List<String> patchIDList = m.get(oracleHome);
                    if (patchIDList.contains(patchID))
                    {
                        targetOracleHome = oracleHome;
                        break;
                    }
                }
                m.clear();
                LinkedList<String> singlePatchIDList = new LinkedList<String>();
                singlePatchIDList.add(patchID);
                m.put(targetOracleHome, singlePatchIDList);
            }

            return m;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    public static OracleHomePatchMap getApplyPatchOHMap(OPatchPatch[] po, String refOH) throws Exception
    {
        // This local shadows the static field. The static cache is always reached as
        // OracleHomePatchMapUtil.ohp, so the two are never confused.
        OracleHomePatchMap ohp = null;
        try
        {
            StringBuffer buff = new StringBuffer("");
            // The cache is built only once. Later calls return the cached map whatever po and
            // refOH are, until resetOMSPatchMap clears it.
            if (OracleHomePatchMapUtil.ohp == null)
            {
                ohp = new OracleHomePatchMap();
                for (int i = 0; i < po.length; i++)
                {
                    // An empty array means the patch is not compatible with refOH. That patch is
                    // left out of the map, and the check itself has already logged it as invalid.
                    String[] oracleHomes = getListOfCompatibleHomesForPatch(po[i], refOH);
                    if (oracleHomes.length > 0)
                    {
                        try
                        {
                            ohp.add(po[i], oracleHomes);
                            // Records the first compatible home, which is also the only one, since
                            // the check looks at refOH alone.
                            omsPatchMap.put(po[i].getPatchId(), oracleHomes[0]);
                        }
                        catch (Exception e)
                        {
                            // Errors from add are gathered so that every patch is tried before
                            // failing. The messages are joined with no separator.
                            buff.append(e.getMessage());
                        }
                    }
                }

                if (!buff.toString().equals(""))
                {
                    // Thrown before the static assignment below, so a failed build leaves the
                    // cache unset and a later call retries from the start.
                    throw new RuntimeException(buff.toString());
                }

                OracleHomePatchMapUtil.ohp = ohp;
            }
            else
            // Get ohp from the static map
            {
                ohp = OracleHomePatchMapUtil.ohp;
            }
            return ohp;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            OLogger.printStackTrace(e);
            OLogger.println(e.getMessage());
            // Any failure, including the combined add errors, is logged and then replaced by one
            // generic exception. The original message reaches only the log.
            throw new Exception("OPatch was not able to get Patch-Oracle Home map.");
        }
    }

    /**
     * Function will replace any globalvariables
     * given in the interview with correspoding
     * values. 
     * 
     * If string does not have any of the global variables,
     * the function will return the same string.
     * 
     * @param oracleHomePath - value used for ORACLE_HOME
     * @param str - string with global variables (if any)
     * @return String - given string with globalvariables replaced with values
     */

    protected static String resolveGlobalVariables(String oracleHomePath, String str)
    {
        if (null == str)
        {
            return null;
        }
        // ORACLE_HOME and PATCH_LOCATION are put into the map returned here before the keys are
        // walked, so they are substituted like any interview variable.
        Map interviewVariables = OPatchOMSEnv.getInterviewVariables();
        interviewVariables.put("ORACLE_HOME", oracleHomePath);
        // adding patch location to interview variables
        interviewVariables.put("PATCH_LOCATION", OPatchOMSEnv.getPatchTopLocation());
        Iterator it = interviewVariables.keySet().iterator();

        // get platform dependent path

        String tmpStr = null;
        try
        {
            // If the platform path conversion fails, the raw string is used instead, so
            // substitution still runs.
            tmpStr = OMSSessionHelper.getPlatformDependentPath(str);
        }
        catch (Exception e)
        {
            tmpStr = str;
        }

        while (it.hasNext())
        {
            String key = (String)it.next();
            // The greedy first group makes each match hit the last %KEY% in the string. The loop
            // matches again after every replacement until none is left. For example,
            // "%ORACLE_HOME%/bin" with ORACLE_HOME=/u01/oms becomes "/u01/oms/bin".
            String patternStr = "(.*)(%" + key + "%)(.*)";
            Pattern GCPATTERN = Pattern.compile(patternStr);
            for (Matcher m = GCPATTERN.matcher(tmpStr); m.find(); m = GCPATTERN.matcher(tmpStr))
            {
                String preText = m.group(1);
                String postText = m.group(3);
                tmpStr = preText + interviewVariables.get(key) + postText;
            }
        }
        return tmpStr;
    }

    /*
     * Groups all the given patches under the platform feature set of the
     * Oracle Home, considering that for platform plugin there is going to be
     * a single feature set
     */
    public static List<FeatureSetPatchMap> getPatchGroup(String oracleHomePath, OPatchPatch[] op)
    {
        // Arrays.asList gives a fixed-size list backed by op, which is read here only.
        List<OPatchPatch> patchList = Arrays.asList(op);
        List<FeatureSetPatchMap> fMap = new ArrayList<FeatureSetPatchMap>();
        List<FeatureSetEntity> fseList = ProductDriverWrapper.getPlatformPluginFeatureSets(oracleHomePath);
        Map<String, FeatureSetEntity> m = new HashMap<String, FeatureSetEntity>();
        for (FeatureSetEntity fse : fseList)
        {
            m.put(fse.getFeatureSetName(), fse);
        }

        boolean platformFlag = false;

        FeatureSetEntity platformFeatureSet = ProductDriverWrapper.getPlatformFeatureSet(oracleHomePath);
        // Every patch goes into this single map for the platform feature set, whatever its own
        // feature set is.
        FeatureSetPatchMap pMap = new FeatureSetPatchMap(platformFeatureSet);

        for (OPatchPatch opPatch : patchList)
        {
            OMSSessionHelper.getMatchedEntity(opPatch, m);
            // Set for any patch, so the result holds one FeatureSetPatchMap when op is non-empty
            // and is an empty list when op is empty.
            platformFlag = true;
            pMap.addPatch(opPatch);
        }
        if (platformFlag)
        {
            fMap.add(pMap);
        }

        return fMap;
    }

    public static Map<String, List<OPatchPatch>> getPatchesOHMap(String platformHome) throws Exception
    {
        Map<String, List<OPatchPatch>> m = new HashMap<String, List<OPatchPatch>>();
        try
        {
            // Only the one given home is mapped. Its patches come from the shared OPatch context,
            // not from a lookup keyed by the path.
            String[] oracleHomes = {platformHome};
            for (int i = 0; i < oracleHomes.length; i++)
            {
                OPatchContext oc = OPatchOMSEnv.getOPatchContext();
                // The list is a fixed-size view over the array from the context, so adding or
                // removing entries in it fails.
                OPatchPatch[] po = oc.getInstalledActivePatches();
                List<OPatchPatch> pList = Arrays.asList(po);
                m.put(oracleHomes[i], pList);
            }
            return m;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /*
     * get Installed Components (Get Inventory Components) during prereq checks
     */
    public static void loadCompatibleHomeForSubPatch(String oracleHomePath, SubPatch sp, OMSInventorySession iSession)
    {
        if (sp == null)
        {
            throw new RuntimeException("SubPatch representative object is <null>. Please provide valid sub-patch object.");
        }
        try
        {
            String[] oracleHomes = {oracleHomePath};

            // Feature sets are keyed by name so that getMatchedEntity can find the set the
            // sub-patch belongs to.
            List<FeatureSetEntity> fseList = ProductDriverWrapper.getPlatformPluginFeatureSets(oracleHomePath);
            Map<String, FeatureSetEntity> m = new HashMap<String, FeatureSetEntity>();
            for (FeatureSetEntity fse : fseList)
            {
                m.put(fse.getFeatureSetName(), fse);
            }

            for (int i = 0; i < oracleHomes.length; i++)
            {
                try
                {
                    File f = new File(oracleHomes[i]);
                    // If the home is missing or is not a directory, the sub-patch is left
                    // unchanged and no exception is raised.
                    if (f.exists() && f.isDirectory())
                    {
                        // Console output stays off for the prereq work. The finally block turns it
                        // back on on every exit path, and any error while doing so is swallowed.
                        OLogger.disableConsoleOutput(true);
                        OPatchContext oc = OPatchOMSEnv.getOPatchContext();
                        OPatchTarget ot = OPatchOMSEnv.getOPatchTarget();
                        OPatchPatch op = sp.getOPatchPatch();
                        if (op == null)
                        {
                            throw new RuntimeException("Please provide valid <OPatchPatch> object. The object obtained through sub-patch is <null>.");
                        }

                        // Enabling PREREQ CHECK for the same OH and patch pair
                        oc.setPrereqPatchesToTest(new OPatchPatch[]
                        {op}, true);

                        FeatureSetEntity fse = OMSSessionHelper.getMatchedEntity(op, m);
                        if (fse != null)
                        {
                            OPatchTarget.StatusCheck sc = ot.checkComponents();
                            if (sc.getStatusCode() == 0)
                            {
                                sp.setOHRep(new OHRep(oracleHomes[i], ""));
                                sp.setApplicableStatus(Applicability.APPLICABLE);
                            }
                        }

                        // Match the components affected by the patch against
                        // the installed components of the Oracle Home.

                        OMSInstalledComponent[] installedComps = iSession.getAllComponents(oracleHomes[i]);
                        OPatchComponent[] patchComp = op.getComponentsAffected();
                        // This component pass runs even when the sub-patch was not marked
                        // applicable above. A version mismatch overrides an earlier APPLICABLE.
                        for (int j = 0; j < patchComp.length; j++)
                        {
                            String name = patchComp[j].getName();
                            String version = patchComp[j].getVersion();
                            for (int k = 0; k < installedComps.length; k++)
                            {
                                String internalName = installedComps[k].getCompName();
                                if (name.equals(internalName))
                                {
                                    String internalVersion = installedComps[k].getCompInternalVersion();
                                    if (!version.equals(internalVersion))
                                    {

                                        sp.setApplicableStatus(Applicability.NOT_APPLICABLE);
                                        sp.setApplicableStatusAsStr("Plugin version mismatch");
                                    }
                                    // Set for every installed component whose name matches,
                                    // whether or not the versions agree. When several match, the
                                    // last one wins.
                                    sp.setComponent(installedComps[k]);

                                }

                            }

                        }

                    }

                }
                catch (Throwable t)
                {
                    OLogger.printStackTrace(t);
                    RuntimeException re = new RuntimeException(t.getMessage());
                    // The wrapper keeps the original stack trace, so logs point at the real
                    // failure even though the type is now RuntimeException.
                    re.setStackTrace(t.getStackTrace());
                    throw re;
                }
                finally
                {
                    try
                    {
                        OLogger.enableConsoleOutput(true);
                    }
                    catch (Exception e)
                    {
                        // ignore

                    }
                }
            }
        }
        catch (Exception e)
        {
            // Rewraps again at the outer level. Callers therefore always get a RuntimeException
            // that carries the innermost message and stack trace.
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    /**
     * Returns an array holding oracleHomePath when the patch passes, and an empty array otherwise.
     * getApplyPatchOHMap uses that difference to decide whether the patch is mapped.
     */
    public static String[] getListOfCompatibleHomesForPatch(OPatchPatch patch, String oracleHomePath)
    {
        if (patch == null)
        {
            throw new RuntimeException("Please provide valid <OPatchPatch> object. The object given is <null>.");
        }

        ArrayList passedHomes = new ArrayList();
        try
        {
            String[] oracleHomes = {oracleHomePath};

            List<FeatureSetEntity> fseList = ProductDriverWrapper.getPlatformPluginFeatureSets(oracleHomePath);
            Map<String, FeatureSetEntity> m = new HashMap<String, FeatureSetEntity>();
            for (FeatureSetEntity fse : fseList)
            {
                m.put(fse.getFeatureSetName(), fse);
            }

            for (int i = 0; i < oracleHomes.length; i++)
            {
                OPatchContext oc = null;
                try
                {
                    oc = OPatchOMSEnv.getOPatchContext();
                    OPatchTarget ot = OPatchOMSEnv.getOPatchTarget();
                    // Enabling PREREQ CHECK for the same OH and patch pair
                    oc.setPrereqPatchesToTest(new OPatchPatch[]
                    {patch}, true);
                    File f = new File(oracleHomes[i]);
                    // The condition holds only when the path exists and is a directory.
                    if (f.exists() && (!f.exists() || f.isDirectory()))
                    {
                        FeatureSetEntity fse = OMSSessionHelper.getMatchedEntity(patch, m);
                        if (fse != null)
                        {
                            // Status code 0 from the component check is the only result counted as
                            // a pass.
                            OPatchTarget.StatusCheck sc = ot.checkComponents();
                            if (sc.getStatusCode() == 0)
                            {
                                passedHomes.add(oracleHomes[i]);
                            }
                        }
                    }
                }
                catch (Throwable t)
                {
                    RuntimeException re = new RuntimeException(t.getMessage());
                    re.setStackTrace(t.getStackTrace());
                    throw re;
                }
            }

            // No passing home: the patch is reported as incompatible, listing the components it
            // needs.
            if (passedHomes.size() == 0)
            {
                Set<String> opComponents = new HashSet<String>();
                boolean incompatiblePatch = true;
                // We have to consider optional components as well
                OPatchComponent[] opComps = patch.getRequiredComponents();
                OPatchComponent[] optionalComps = patch.getOptionalComponents();
                if (optionalComps != null)
                {
                    // Optional components are used only when there are no required components and
                    // at least one optional one exists.
                    if (opComps.length == 0)
                    {
                        if (optionalComps.length != 0)
                        {
                            opComps = optionalComps;
                        }
                    }
                }
                for (int start = 0; start < opComps.length; start++)
                {
                    opComponents.add(opComps[start].getName());
                }

                StringBuffer tempopComponents = new StringBuffer();
                // Loops once for each distinct component name, reading the name and version from
                // opComps at the same index. For example, two required components give "a with
                // version 1,b with version 2".
                for (int start = 0; start < opComponents.size(); start++)
                {
                    tempopComponents.append(opComps[start].getName() + " with version " + opComps[start].getVersion());
                    if (start != opComponents.size() - 1)
                    {
                        tempopComponents.append(",");
                    }
                }

                // Adding this patch to invalid patches
                PatchingSummaryUtil.putInvalidPatch(patch.getPatchId());
                OLogger.warn("OUI-68055", new Object[]
                {patch.getPatchId(), tempopComponents.toString(), OPatchOMSEnv.getProd()}, incompatiblePatch);

            }
        }
        catch (Exception e)
        {
            // Any failure, including a wrapped Throwable from the loop, is printed and rethrown as
            // a RuntimeException with the cause attached.
            e.printStackTrace();
            System.out.println(e.getMessage());
            throw new RuntimeException(e);
        }
        String[] finalList = new String[passedHomes.size()];
        passedHomes.toArray(finalList);
        return finalList;
    }

    public static String getPatchAndDeploymentDetail()
    {
        // Drops everything from the last ';' onwards. For example, "p1:d1;p2:d2;" gives
        // "p1:d1;p2:d2". A buffer with no ';' gives "".
        String patchAndDeploymentDetailStr = patchAndDeploymentDetail.toString();
        int last = patchAndDeploymentDetailStr.lastIndexOf(';');
        patchAndDeploymentDetailStr = patchAndDeploymentDetailStr.substring(0, (last >= 0 ? last : 0));
        return patchAndDeploymentDetailStr;
    }

    public static Map<String, String> getOMSPatchMap()
    {
        // Returns the live static map, not a copy, so changes made by the caller change the shared
        // state.
        return omsPatchMap;
    }

    /**
     * Collects paths to the artifact XML files for the given patches. A path is used only when the
     * file exists.
     */
    public static List<String> getDataXmlList(String[] patchIds, String oracleHomePath, boolean apply) throws Exception
    {
        List<String> dataXmlList = new ArrayList<String>();
        // Uses the rollback overload for both apply and rollback. That overload throws when a
        // patch is missing from the inventory and also fills omsPatchMap.
        HashMap<String, LinkedList<String>> m = getRollbackPatchOHMap(oracleHomePath, patchIds);

        if ((m == null) || (m.size() == 0))
        {
            throw new RuntimeException("OracleHome-Patch Map object is <null> or empty. OPatch was not able to get the map.");
        }

        if (m != null)
        {
            Set homes = m.keySet();
            Iterator<String> itr = homes.iterator();
            while (itr != null && itr.hasNext())
            {
                String oh = itr.next();
                LinkedList patch = m.get(oh);
                ListIterator<String> li = patch.listIterator(0);
                while (li != null && li.hasNext())
                {
                    String selectedPatch = li.next();

                    // The cooked ID, not the raw patch ID, names the patch's folder under the
                    // patch storage directory.
                    String cookedPatchID = OMSSessionHelper.getCookedPatchID(oh, selectedPatch);

                    StringBuffer dataXmlLoc = new StringBuffer(oh);
                    dataXmlLoc.append(File.separator);
                    dataXmlLoc.append(OPatchOMSEnv.getPatchStorageName());
                    dataXmlLoc.append(File.separator);
                    dataXmlLoc.append(cookedPatchID);
                    dataXmlLoc.append(File.separator);
                    dataXmlLoc.append(OPatchOMSEnv.getPatchBackupName());
                    dataXmlLoc.append(File.separator);
                    dataXmlLoc.append("etc");
                    dataXmlLoc.append(File.separator);
                    dataXmlLoc.append("config");
                    dataXmlLoc.append(File.separator);
                    // The file name depends on both the operation and the mode, which gives four
                    // names: apply or rollback, each with or without the downtime_ prefix.
                    if (apply)
                    {
                        if (OPatchOMSEnv.isDowntimeMode())
                        {
                            dataXmlLoc.append("artifact_downtime_apply.xml");
                        }
                        else
                        {
                            dataXmlLoc.append("artifact_apply.xml");
                        }

                    }
                    else
                    {
                        if (OPatchOMSEnv.isDowntimeMode())
                        {
                            dataXmlLoc.append("artifact_downtime_rollback.xml");
                        }
                        else
                        {
                            dataXmlLoc.append("artifact_rollback.xml");
                        }

                    }
                    File dataXml = new File(dataXmlLoc.toString());
                    // A missing file is skipped and not treated as an error, so the result can be
                    // empty even when the map is not.
                    if (!dataXml.exists()) // Checking if the instance
                                           // file exists in the OH
                    {
                        continue;

                    }
                    else
                    {
                        dataXmlList.add(dataXmlLoc.toString());
                    }
                } // End of while (li != null && li.hasNext())
            } // End of while (itr != null && itr.hasNext())
        } // End of if (m!=null)

        return dataXmlList;
    }

}
