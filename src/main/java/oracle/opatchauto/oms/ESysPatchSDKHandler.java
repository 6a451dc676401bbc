package oracle.opatchauto.oms;

import java.io.File;
import java.util.*;

import oracle.opatch.opatchsdk.OPatchPatch;
import model.patchmodel.EngineeredSystemPatch;
import model.patchmodel.PatchPackage;
import oracle.osysmodel.patchsdk.PatchFactory;
import oracle.osysmodel.patchsdk.PatchPackageException;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.opatchauto.oms.patchsdk.OPatchOMSPatch;
import oracle.opatchauto.oms.patchsdk.OPatchPatchFactory;
import oracle.opatchauto.oms.patchsdk.patchrepresentation.OPatchEngineeredSystemVariant;
import oracle.opatchauto.oms.patchsdk.patchrepresentation.OPatchSingletonVariant;

/**
 * Reads a system patch location:
 * <pre>
 * &lt;top&gt;/bundle.xml                          the system patch (id, min_patching_tool_ver)
 * &lt;top&gt;/&lt;sub-patch&gt;/etc/config/inventory.xml   one directory per sub-patch (+ files/ it lays down,
 *                                            etc/config/artifact_apply.xml when it deploys artifacts)
 * &lt;top&gt;/automation/apply_automation.xml      present when the system patch carries automation
 * </pre>
 */
public class ESysPatchSDKHandler {
    public static boolean isSystemPatchLoc(String topLocation) {
        return OPatchPatchFactory.getPatchInstance(topLocation) instanceof OPatchEngineeredSystemVariant;
    }

    public static String getESysPatchIDFromPatchLocation(String topLocation) {
        try {
            // topLocation must be a system patch location, or this cast throws ClassCastException.
            // A package that cannot be read yields null instead.
            EngineeredSystemPatch esysPatch = (EngineeredSystemPatch) getPatchInstance(topLocation);
            return esysPatch.getSystemPatchBundleXML().getId();
        } catch (PatchPackageException e) {
            OLogger.printStackTrace(e);
            return null;
        }
    }

    /**
     * isSystemPatch true: topLocation is a system patch location, which is automated when it holds
     * automation/apply_automation.xml. isSystemPatch false: topLocation is an installed patch (inventory/oneoffs/id),
     * which is automated when it carries deployment data (etc/config/artifact_apply.xml) or the automation of
     * its system patch was saved at apply (&lt;OH&gt;/.omspatcher_storage/&lt;cooked id&gt;/original_patch/etc/config/
     * rollback_automation.xml); its autoDone flag is then recorded with OPatchOMSEnv.setAutoDone.
     */
    public static boolean isAutoPatch(String topLocation, boolean isSystemPatch) {
        if (isSystemPatch) {
            StringBuffer automation = new StringBuffer(topLocation);
            automation.append(File.separator).append("automation").append(File.separator).append("apply_automation.xml");
            return new File(automation.toString()).isFile();
        }
        // Setting autoDone is a side effect of every installed-patch call, whatever this method
        // returns.
        OPatchPatch installed = new OPatchPatch(topLocation);
        OPatchOMSEnv.setAutoDone(new OPatchOMSPatch(installed).isAutoDone());
        // topLocation is <OH>/inventory/oneoffs/<id>, so three parents up is the home. Example:
        // /u01/oh/inventory/oneoffs/30000002 gives /u01/oh.
        File oracleHome = new File(topLocation).getAbsoluteFile().getParentFile().getParentFile().getParentFile();
        StringBuffer savedAutomation = new StringBuffer(OPatchOMSEnv.getPatchBackupDirectoryPath(oracleHome.getPath(), installed.getCookedPatchID()));
        savedAutomation.append(File.separator).append("etc").append(File.separator).append("config");
        savedAutomation.append(File.separator).append("rollback_automation.xml");
        return new File(getDataXmlLocation(topLocation)).isFile() || new File(savedAutomation.toString()).isFile();
    }

    /** The sub-patches of OPatchOMSEnv.getPatchTopLocation(), without those of OPatchOMSEnv.getSkipPatchIDs(). */
    public static OPatchPatch[] getPatchObjects() {
        List<String> skip = new ArrayList<String>();
        // A null skip list means no sub-patch is skipped.
        if (OPatchOMSEnv.getSkipPatchIDs() != null) {
            skip.addAll(Arrays.asList(OPatchOMSEnv.getSkipPatchIDs()));
        }
        List<OPatchPatch> patches = new ArrayList<OPatchPatch>();
        try {
            for (OPatchPatch p : getPatchObjects(getPatchInstance(OPatchOMSEnv.getPatchTopLocation()))) {
                if (skip.contains(p.getPatchId())) {
                    OLogger.debug("Skipping sub-patch " + p.getPatchId());
                } else {
                    patches.add(p);
                }
            }
        } catch (PatchPackageException e) {
            OLogger.printStackTrace(e);
            // Only the message is carried into the RuntimeException. The stack trace goes to the
            // log above.
            throw new RuntimeException(e.getMessage());
        }
        OPatchPatch[] arr = new OPatchPatch[patches.size()];
        patches.toArray(arr);
        return arr;
    }

    /**
     * apply true: true when the system patch carries automation or one of the sub-patches carries
     * deployment data (etc/config/artifact_apply.xml).
     */
    public static boolean isSystemPatchAutoOperation(OPatchPatch[] patchobjects, boolean apply) {
        boolean deploys = isAutoPatch(OPatchOMSEnv.getPatchTopLocation(), true);
        for (OPatchPatch p : patchobjects) {
            // Any single sub-patch with deployment data makes the whole operation automated.
            deploys |= new File(getDataXmlLocation(p.getPatchLocation())).isFile();
        }
        return deploys;
    }

    /**
     * The patch OPlan plans from, made under tempMergedPatchPath from a system patch location:
     * &lt;temp&gt;/&lt;top name&gt;/automation/ (the automation files of &lt;top&gt;/automation/) and
     * &lt;temp&gt;/&lt;top name&gt;/&lt;sub-patch&gt;/etc/config/artifact_apply.xml (apply true) or artifact_rollback.xml
     * of each listed sub-patch that has one.
     *
     * @return the location of the made patch
     */
    public static String createTempPatchForOplan(String topLocation, String tempMergedPatchPath, List<String> validPatchIDList, boolean apply) {
        // The temp patch is named after the system patch directory and rebuilt from scratch on
        // every call.
        File dest = newTempPatch(tempMergedPatchPath, new File(topLocation).getName());
        copyAutomation(new File(topLocation, "automation"), dest);
        String dataXml = getDataXmlFileName(apply);
        for (String id : validPatchIDList) {
            // Sub-patches without the data file are skipped inside copyDataXml.
            copyDataXml(new File(new File(topLocation, id), "etc" + File.separator + "config" + File.separator + dataXml), dest);
        }
        return dest.getPath();
    }

    /**
     * The same from the backup of an installed patch (&lt;OH&gt;/.omspatcher_storage/&lt;cooked id&gt;/original_patch,
     * automation and data files under etc/config/, see OMSSessionHelper.savePatchToOMSBackupLocation).
     */
    public static String createTempPatchForOplan(String autoRbPatchBackupLoc, String tempMergedPatchPath, boolean apply) {
        File config = new File(autoRbPatchBackupLoc, "etc" + File.separator + "config");
        // autoRbPatchBackupLoc ends in .../<cooked id>/original_patch, so the parent name is the
        // cooked ID.
        File dest = newTempPatch(tempMergedPatchPath, new File(autoRbPatchBackupLoc).getParentFile().getName());
        copyAutomation(config, dest);
        copyDataXml(new File(config, getDataXmlFileName(apply)), dest);
        return dest.getPath();
    }

    /**
     * The same from a patch (system patch location or backup of an installed patch) and the data files of
     * its sub-patches given by path (applyDataXmlList for apply, rollbackDataXmlList for rollback).
     */
    public static String createTempPatchForOplan(String patchTop, String tempMergedPatchPath, List<String> applyDataXmlList, List<String> rollbackDataXmlList, boolean apply) {
        File top = new File(patchTop);
        // A backup top (.../<cooked id>/<backup name>) is named after its cooked ID, matching the
        // naming copyDataXml uses.
        File dest = newTempPatch(tempMergedPatchPath, top.getName().equals(OPatchOMSEnv.getPatchBackupName()) ? top.getParentFile().getName() : top.getName());
        File automation = new File(top, "automation");
        // A system patch location keeps its automation in automation/. A backup keeps it in
        // etc/config/.
        copyAutomation(automation.isDirectory() ? automation : new File(top, "etc" + File.separator + "config"), dest);
        // Both lists are copied whatever apply is, and a null list counts as empty.
        List<String> dataXmls = new ArrayList<String>(applyDataXmlList == null ? new ArrayList<String>() : applyDataXmlList);
        if (rollbackDataXmlList != null) {
            dataXmls.addAll(rollbackDataXmlList);
        }
        for (String dataXml : dataXmls) {
            copyDataXml(new File(dataXml), dest);
        }
        return dest.getPath();
    }

    private static File newTempPatch(String tempMergedPatchPath, String name) {
        File dest = new File(tempMergedPatchPath, name);
        // Files left by an earlier run are removed first so they do not mix into the new plan.
        // automation/ always exists afterwards, even when nothing is copied into it.
        removeTree(dest);
        new File(dest, "automation").mkdirs();
        return dest;
    }

    private static void removeTree(File f) {
        // listFiles returns null for a plain file or a missing path, so this works on both. A
        // failed delete is ignored.
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            removeTree(children[i]);
        }
        f.delete();
    }

    /* Copies the automation files (apply/rollback automation, messages) found in dir to <dest>/automation/. */
    private static void copyAutomation(File dir, File dest) {
        for (String name : new String[]{"apply_automation.xml", "rollback_automation.xml", "messages.properties"}) {
            File src = new File(dir, name);
            // Missing automation files are skipped. The target automation/ directory is made by
            // newTempPatch.
            if (src.isFile()) {
                SystemCall.copyFile(src, new File(new File(dest, "automation"), name));
            }
        }
    }

    /*
     * Copies the data file <x>/etc/config/<name> of a sub-patch to <dest>/<x>/etc/config/<name>, x being the
     * sub-patch directory or, for a backup (.../<cooked id>/original_patch), the cooked ID.
     */
    private static void copyDataXml(File dataXml, File dest) {
        if (!dataXml.isFile()) {
            return;
        }
        // The data file is <x>/etc/config/<name>, so three parents up is the sub-patch directory
        // x.
        File patchDir = dataXml.getParentFile().getParentFile().getParentFile();
        String name = patchDir.getName().equals(OPatchOMSEnv.getPatchBackupName()) ? patchDir.getParentFile().getName() : patchDir.getName();
        File target = new File(new File(dest, name), "etc" + File.separator + "config" + File.separator + dataXml.getName());
        SystemCall.copyFile(dataXml, target);
    }

    private static String getDataXmlFileName(boolean apply) {
        // In NZDT mode the data file depends on the phase (downtime or pre-downtime) as well as
        // the direction.
        if (OPatchOMSEnv.isNZDTMode()) {
            if (apply) {
                return OPatchOMSEnv.isDowntimeMode() ? StringConstants.OMS_APPLY_DOWNTIME_DATA_FILENAME : StringConstants.OMS_APPLY_PREDOWNTIME_DATA_FILENAME;
            }
            return OPatchOMSEnv.isDowntimeMode() ? StringConstants.OMS_ROLLBACK_DOWNTIME_DATA_FILENAME : StringConstants.OMS_ROLLBACK_PREDOWNTIME_DATA_FILENAME;
        }
        return apply ? StringConstants.OMS_APPLY_DATA_FILENAME : StringConstants.OMS_ROLLBACK_DATA_FILENAME;
    }

    public static PatchPackage getPatchInstance(String patchLocation) throws PatchPackageException {
        return new PatchFactory().getInstance(patchLocation);
    }

    /** The sub-patch directories of the system patch, in the order of their names. */
    public static List<String> getSingletonPatchLocations(PatchPackage pp) {
        List<String> locations = new ArrayList<String>();
        File[] dirs = new File(pp.getPatchLocation()).listFiles();
        // An unreadable or missing location gives an empty list.
        if (dirs == null) {
            return locations;
        }
        // Sorted by File.compareTo, which is lexicographic on the path.
        Arrays.sort(dirs);
        for (File dir : dirs) {
            // Only directories the factory sees as single patches count, so bundle.xml and
            // automation/ are left out.
            if (OPatchPatchFactory.getPatchInstance(dir.getPath()) instanceof OPatchSingletonVariant) {
                locations.add(dir.getPath());
            }
        }
        return locations;
    }

    public static List<OPatchPatch> getPatchObjects(PatchPackage patchInstance) {
        List<OPatchPatch> patches = new ArrayList<OPatchPatch>();
        for (String location : getSingletonPatchLocations(patchInstance)) {
            patches.add(new OPatchPatch(location));
        }
        return patches;
    }

    private static String getDataXmlLocation(String patchLocation) {
        StringBuffer dataXml = new StringBuffer(patchLocation);
        dataXml.append(File.separator).append("etc").append(File.separator).append("config");
        dataXml.append(File.separator).append(StringConstants.OMS_APPLY_DATA_FILENAME);
        return dataXml.toString();
    }
}
