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
            EngineeredSystemPatch esysPatch = (EngineeredSystemPatch) getPatchInstance(topLocation);
            return esysPatch.getSystemPatchBundleXML().getId();
        } catch (PatchPackageException e) {
            OLogger.printStackTrace(e);
            return null;
        }
    }

    /**
     * flag true: topLocation is a system patch location, which is automated when it holds
     * automation/apply_automation.xml. flag false: topLocation is an installed patch (inventory/oneoffs/id),
     * which is automated when it carries deployment data (etc/config/artifact_apply.xml); its autoDone flag is
     * then recorded with OPatchOMSEnv.setAutoDone.
     */
    public static boolean isAutoPatch(String topLocation, boolean flag) {
        if (flag) {
            StringBuffer automation = new StringBuffer(topLocation);
            automation.append(File.separator).append("automation").append(File.separator).append("apply_automation.xml");
            return new File(automation.toString()).isFile();
        }
        OPatchOMSEnv.setAutoDone(new OPatchOMSPatch(new OPatchPatch(topLocation)).isAutoDone());
        return new File(getDataXmlLocation(topLocation)).isFile();
    }

    /** The sub-patches of OPatchOMSEnv.getPatchTopLocation(), without those of OPatchOMSEnv.getSkipPatchIDs(). */
    public static OPatchPatch[] getPatchObjects() {
        List<String> skip = new ArrayList<String>();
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
            throw new RuntimeException(e.getMessage());
        }
        OPatchPatch[] arr = new OPatchPatch[patches.size()];
        patches.toArray(arr);
        return arr;
    }

    /** True when the system patch or one of the sub-patches carries deployment actions. */
    public static boolean isSystemPatchAutoOperation(OPatchPatch[] patchobjects, boolean flag) {
        if (flag && isAutoPatch(OPatchOMSEnv.getPatchTopLocation(), true)) {
            return true;
        }
        for (OPatchPatch p : patchobjects) {
            if (flag && new File(getDataXmlLocation(p.getPatchLocation())).isFile()) {
                return true;
            }
        }
        return false;
    }

    public static String createTempPatchForOplan(String topLocation, String tempMergedPatchPath, List<String> validPatchIDList, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String createTempPatchForOplan(String autoRbPatchBackupLoc, String tempMergedPatchPath, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String createTempPatchForOplan(String patchTop, String tempMergedPatchPath, List<String> dataXmlList, List<String> dataXmlList2, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static PatchPackage getPatchInstance(String patchLocation) throws PatchPackageException {
        return new PatchFactory().getInstance(patchLocation);
    }

    /** The sub-patch directories of the system patch, in the order of their names. */
    public static List<String> getSingletonPatchLocations(PatchPackage pp) {
        List<String> locations = new ArrayList<String>();
        File[] dirs = new File(pp.getPatchLocation()).listFiles();
        if (dirs == null) {
            return locations;
        }
        Arrays.sort(dirs);
        for (File dir : dirs) {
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
