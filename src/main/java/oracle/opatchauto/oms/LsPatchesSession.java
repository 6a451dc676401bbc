package oracle.opatchauto.oms;

import com.oracle.cie.gdr.external.Component;
import com.oracle.cie.gdr.external.FeatureSet;
import com.oracle.cie.gdr.external.InventoryException;
import com.oracle.cie.gdr.external.InventoryFactory;
import com.oracle.cie.gdr.external.OracleHomeInventory;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchTarget;
import oracle.opatchauto.oms.nodeframework.OPatchAutoLogger;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

public class LsPatchesSession extends OMSPatchingSession {

    /**
     * The first four columns are padded to 50, 20, 20 and 20 characters. The description is
     * printed unpadded at the end.
     */
    private static final String HEADER_AND_DATA_FORMAT = "%-50s%-20s%-20s%-20s%s";
    private static int WIDTH = 40;
    private static final String FS                  = File.separator;

    protected LsPatchesSession(String name, boolean readOnly) {
        super(name, readOnly);
    }

    protected void process(String oracleHomePath) throws RuntimeException,
            Error {
        StringBuffer buff = new StringBuffer("LsPatchesSession::process() invoke");
        OLogger.debug(buff);

        try {
            OPatchContext context = OPatchContext.getInstance(oracleHomePath,
                    OPatchOMSEnv.getGlobalInvPtrLoc());
            // Construct the target
            OPatchTarget target   = new OPatchTarget(context);
            // The context and target are stored in OPatchOMSEnv before listing. Any failure while
            // creating them is rethrown as a RuntimeException.
            OPatchOMSEnv.setOPatchContext(context);
            OPatchOMSEnv.setOPatchTarget(target);
        } catch (Throwable t) {
            OLogger.printStackTrace(t);
            throw new RuntimeException(OPatchOMSEnv.getPatcher() + " was not able to instantiate OPatchContext Object");
        }

        printInstalledPatchForAllHomes(oracleHomePath,false);
    }

    private void printInstalledPatchForAllHomes(final String oracleHomePath, boolean bugs)
    {
        OracleHomeInventory inv = null;
        Map<String, String> componentAndType = new HashMap<>();

        try {
            inv = InventoryFactory.getOracleHomeInventory(new File(oracleHomePath));
            Collection<FeatureSet> featureSet = inv.getFeatureSets();
            Iterator<FeatureSet> fsItr = featureSet.iterator();
            while (fsItr.hasNext()) {
                FeatureSet fSet = fsItr.next();
                String type = fSet.getType();
                List<Component> lsComps = fSet.getComponents();
                for(Component comp : lsComps) {

                    // Components in any feature set with a non-null type are listed as Plugin, and
                    // all others as Core. If a component name appears in more than one feature
                    // set, the last one seen decides its type.
                    if(type != null) {
                        componentAndType.put(comp.getName(), "Plugin");
                    } else {
                        componentAndType.put(comp.getName(), "Core");
                    }
                }
            }
        } catch (InventoryException e) {
            e.printStackTrace();
        }
        String[] oracleHomes = {oracleHomePath};
        Map<String, Map<String, Set<OPatchPatch>>> eSysPatchIdsMap = ESysPatchMetadataCommit.getESysPatchIDsMap(oracleHomes);

        // With no patch data for the home, only message OUI-67095 is printed, with no header or
        // footer.
        if (eSysPatchIdsMap.isEmpty() || oracleHomePath == null) {
            OLogger.printlnres("OUI-67095", new Object[] { OPatchOMSEnv.getProd() });
            return;
        }

        String headerFormat = String.format(HEADER_AND_DATA_FORMAT,
                "Component Name/Version",
                "Component Type",
                "System Patch",
                "(Sub)-Patches",
                "Patch Description");

        String style = String.format(HEADER_AND_DATA_FORMAT,
                "------------------------",
                "-------------",
                "-------------",
                "--------------",
                "------------------");

        // print the header format
        OLogger.println(headerFormat);
        // print the style
        OLogger.println(style);
        String componentName = null;
        String componentType = null;

        List<String> subStrList;
        Iterator<String> eSysPatchIdsIter = eSysPatchIdsMap.keySet().iterator();

        while (eSysPatchIdsIter.hasNext()) {

            componentName = eSysPatchIdsIter.next();
            Map<String, Set<OPatchPatch>> patchList = eSysPatchIdsMap.get(componentName);
            componentType = null;

            // The type is looked up by the part of the key before the first "/". Keys without a
            // slash keep a null type.
            if(componentName.contains("/")) {
                String comName = componentName.substring(0, componentName.indexOf("/"));
                componentType = componentAndType.get(comName);
            }

            // A long component name is split into 40-character pieces. The first piece stays in
            // the column and the rest are printed on their own lines. For example, a 95-character
            // name gives i=2: characters 0-39 go in the column, and 40-79 and 80-94 become two
            // extra lines.
            int i = componentName.length()/WIDTH;
            subStrList = new ArrayList<String>();

            if(componentName.length() > WIDTH) {
                for(int start=1; start<=i && WIDTH*start < componentName.length(); start++) {
                    subStrList.add(componentName.substring(WIDTH*start, Math.min(WIDTH*(start+1), componentName.length()))+System.lineSeparator());
                }
                componentName = componentName.substring(0, WIDTH);
            }
            Iterator<String> itr = patchList.keySet().iterator();
            while(itr.hasNext()) {
                String esysId = itr.next();
                Set<OPatchPatch> esysList = patchList.get(esysId);

                for (OPatchPatch patch : esysList) {
                    // An empty system patch ID means a one-off patch and is shown as "N/A", as the
                    // closing note explains.
                    if(!patch.getESysPatchID().isEmpty()) {
                        OLogger.println(String.format(HEADER_AND_DATA_FORMAT, componentName, componentType, patch.getESysPatchID(), patch.getPatchId(),patch.getPatchDescription()));
                    } else {
                        OLogger.println(String.format(HEADER_AND_DATA_FORMAT, componentName, componentType, "N/A", patch.getPatchId(), patch.getPatchDescription()));
                    }
                    // The extra pieces of a wrapped name are printed once, right after the
                    // component's first row.
                    if(!"".equals(componentName) && subStrList.size() != 0){
                        for(String str : subStrList){
                            OLogger.print(str);
                        }
                    }
                    // Only the first row of a component shows its name, type and extra name lines.
                    // Later patch rows under the same component leave these columns blank, and
                    // clearing the list stops the extra lines from repeating.
                    componentName = "";
                    componentType = "";
                    subStrList.clear();
                }
            }
            OLogger.print("\n");
        }

        OLogger.print("\n");
        OLogger.println("NOTE: N/A indicates that the subpatch mentioned in the Subpatches column was applied as a one-off patch and not as part of any system patch.");
        OLogger.print("\n");
        OLogger.println(OPatchOMSEnv.getPatcher() + " has saved inventory details for the above component at below location.");
        OLogger.println("\"" + oracleHomePath + "\"");
        OLogger.print("\n");

        String cmd = StringConstants.getOPatchLsInvCommand(oracleHomePath);
        OLogger.println(
                "For more details on installed patch(es), " + "Please do \"" + cmd + " -details\"");

    }

    public static boolean isPatchApplied(final String oracleHomePath, final String patchNum)
    {
        OPatchAutoLogger.println("Checking if RCU patch available");

        try {
            OPatchContext context = OPatchContext.getInstance(oracleHomePath,
                    OPatchOMSEnv.getGlobalInvPtrLoc());
            // Construct the target
            OPatchTarget target   = new OPatchTarget(context);
            OPatchOMSEnv.setOPatchContext(context);
            OPatchOMSEnv.setOPatchTarget(target);
        } catch (Throwable t) {
            OLogger.printStackTrace(t);
            throw new RuntimeException(OPatchOMSEnv.getPatcher() + " was not able to instantiate OPatchContext Object");
        }

        Map<String, String> componentAndType = new HashMap<>();

        String[] oracleHomes = {oracleHomePath};
        Map<String, Map<String, Set<OPatchPatch>>> eSysPatchIdsMap = ESysPatchMetadataCommit.getESysPatchIDsMap(oracleHomes);

        if (eSysPatchIdsMap.isEmpty() || oracleHomePath == null) {
            OLogger.printlnres("OUI-67095", new Object[] { OPatchOMSEnv.getProd() });
            return false;
        }

        String componentName = null;

        Iterator<String> eSysPatchIdsIter = eSysPatchIdsMap.keySet().iterator();

        while (eSysPatchIdsIter.hasNext()) {

            componentName = eSysPatchIdsIter.next();
            Map<String, Set<OPatchPatch>> patchList = eSysPatchIdsMap.get(componentName);

            Iterator<String> itr = patchList.keySet().iterator();
            while(itr.hasNext()) {
                String esysId = itr.next();
                Set<OPatchPatch> esysList = patchList.get(esysId);

                for (OPatchPatch patch : esysList) {
                    // Patch IDs are compared as strings, ignoring case. The search stops at the
                    // first match in any component or system patch.
                    if (patch.getPatchId().toString().equalsIgnoreCase(patchNum)) {
                        OLogger.println(
                                "Repository Create Utility (RCU) component patch " + patchNum + " exist in the current Oracle Home.");
                        return true;
                    }
                }
            }
        }
        OPatchAutoLogger.println(
                "Repository Create Utility (RCU) component " + patchNum + " does not exist in the current Oracle Home.");
        return false;

    }

    public static boolean checkPatchLevel(final String cloneHomeLoc,
                                          final String orgHomeLoc)
    {

        try {

            String[] orgHomeList = getFilesList(orgHomeLoc);
            String[] cloneHomeList = getFilesList(cloneHomeLoc);

            // The patch directory listings must match entry by entry and in order. If neither
            // directory can be listed, both results are null, and Arrays.equals treats them as
            // equal.
            if(!Arrays.equals(orgHomeList, cloneHomeList)){
                OLogger.println("CHECK PATCH LEVEL : The clone home is not at the same level as the actual home. Creating new clonehome");
                return false;
            }
            Map<String, String> cloneComponentAndType = getComponentAndType(cloneHomeLoc);
            Map<String, String> orgComponentAndType = getComponentAndType(orgHomeLoc);

            // Only the number of components is compared, not their names or types. A null map from
            // a failed inventory read counts as a mismatch.
            if(orgComponentAndType != null && cloneComponentAndType != null
                    && orgComponentAndType.size() == cloneComponentAndType.size())
            return true ;
            else {
                OLogger.println("CHECK COMPONENT LEVEL :  The clone home is not at the same level as the actual home. Creating new clonehome");
                return false;
            }

        } catch (Throwable t) {
            OLogger.printStackTrace(t);
            throw new RuntimeException("OMSPatcher was not able to instantiate OPatchContext Object");
        }

    }

    public static String[] getFilesList(final String oraclehome){

        // File.list returns null when the path is not a directory or cannot be read.
        File folder = new File(oraclehome+FS+"inventory"+FS+"patches");
        String[] fileList = folder.list();
        return fileList;
    }

    /**
     * Returns null on InventoryException so that callers can tell a failed read from an empty
     * inventory.
     */
    private static Map<String, String> getComponentAndType(final String oracleHome)
    {
        OracleHomeInventory inv = null;
        StringBuilder html = new StringBuilder();
        Map<String, String> componentAndType = new HashMap<>();

        try {
            inv = InventoryFactory.getOracleHomeInventory(new File(oracleHome));
            Collection<FeatureSet> featureSet = inv.getFeatureSets();
            Iterator<FeatureSet> fsItr = featureSet.iterator();

            while (fsItr.hasNext()) {
                FeatureSet fSet = fsItr.next();
                String type = fSet.getType();
                List<Component> lsComps = fSet.getComponents();
                for(Component comp : lsComps) {

                    if(type != null) {
                        componentAndType.put(comp.getName(), "Plugin");
                    } else {
                        componentAndType.put(comp.getName(), "Core");
                    }
                }

            }
        } catch (InventoryException e) {
            System.out.println("The exception happened while running getComponentAndType " +e.getMessage());
            return null;
        }
        return componentAndType;

    }


    @Override
    public boolean helpPresent() {
        return true;
    }

    @Override
    public void displayHelp() {

        StringBuffer helpM = new StringBuffer("\n");
        String helpFile = "";

        // The AgentPatcher patcher gets its own help text, and every other patcher shares the
        // default one.
        if(OPatchOMSEnv.getPatcher().equalsIgnoreCase("AgentPatcher")){
            helpFile = "opatchauto_agent_lspatches_help.txt";
        }
        else{
            helpFile = "opatchauto_lspatches_help.txt";
        }
        // The help file is loaded relative to this class's package. If it is missing, the null
        // stream makes the reader fail, and the catch prints OUI-67108 instead.
        try (InputStream is = getClass().getResourceAsStream(helpFile);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {

            String thisLine;
            while ((thisLine = br.readLine()) != null) {
                helpM.append(thisLine);
                helpM.append("\n");
            }
            OLogger.println(helpM.toString());
        }catch(Exception e) {
            String msg = OLogger.getString("OUI-67108", new Object[] { helpFile });
            OLogger.println(msg);
        }
    }

}
