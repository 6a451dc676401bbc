/*
 * Reads the installed distributions of one Oracle home into a DistributionEntity tree of feature
 * sets and components, and forwards product-directory lookups to an InventoryUtil. The constructor
 * does all the reading. It takes the home inventory from NGOUIInventoryFactory and keeps only the
 * management-server or agent distribution, its agent-core feature set and plugin feature sets of
 * the oms, agent or discovery subtype. getProductDirectories finds and calls the InventoryUtil
 * method by reflection at run time.
 */
package oracle.oplan.oms.driver.jmx.oms;

import com.oracle.cie.gdr.external.Component;
import com.oracle.cie.gdr.external.Distribution;
import com.oracle.cie.gdr.external.FeatureSet;
import com.oracle.cie.gdr.external.InventoryException;
import com.oracle.cie.gdr.external.InventoryUtil;
import com.oracle.cie.gdr.external.OracleHomeInventory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.opatchauto.oms.OPatchOMSEnv;

public class NGOUIInventoryUtil {
    /**
     * Kept only as the target of the reflective call in getProductDirectories.
     */
    private InventoryUtil util = null;
    /**
     * Stays null unless the constructor meets a distribution with one of the two accepted names.
     */
    private DistributionEntity entity = null;

    /**
     * Blocks creating an instance without an inventory.
     */
    private NGOUIInventoryUtil() {
    }

    /**
     * Constructor initializes class data from InventoryUtil object
     *
     * @param util
     * @param oracleHomePath
     * @throws InventoryException
     */
    protected NGOUIInventoryUtil(InventoryUtil util, String oracleHomePath) throws InventoryException {

        // Makes only the first em_agent feature set change the core version.
        boolean setCoreAgentversion = false;

        if (util == null)
            throw new RuntimeException("The inventory object <com.oracle.cie.gdr.external.InventoryUtil> is <null>.");

        this.util = util;

        OracleHomeInventory ohInv = NGOUIInventoryFactory.getOracleHomeInventory(oracleHomePath);

        if (ohInv == null)
            throw new RuntimeException("The inventory object <com.oracle.cie.gdr.external.OracleHomeInventory> is <null>.");

        Collection<Distribution> distributions = ohInv.getInstalledDistributions();
        Iterator<Distribution> itr = distributions.iterator();

        while (itr.hasNext()) {
            Distribution db = itr.next();
            if (db == null)
                throw new RuntimeException("Distribution Entity object (that represents distribution-featureset-component relationships)  is <null>");

            // If both names are installed, the later one in iteration order replaces the entity
            // built for the earlier one.
            if (db.getName().equals("Oracle_Management_Server") || db.getName().equals("CloudControl_Agent")) {

                entity = new DistributionEntity(db.getName(), db.getVersion());
                // The core feature set first takes the distribution's version, under the top
                // component name from OPatchOMSEnv.
                entity.setCoreFeatureSet(OPatchOMSEnv.getTopComp(), db.getVersion());

                String coreFsName = db.getName();

                Collection<FeatureSet> fs = db.getFeatureSets();
                Iterator<FeatureSet> fsItr = fs.iterator();
                while (fsItr.hasNext()) {
                    FeatureSet fset = fsItr.next();

                    if (fset != null) {

                        //Featureset representing core/agent top
                        if ((!setCoreAgentversion) && fset.getName().equals(GCDomainJMXProductDriverConstants.AGENTCORE_FEATURESET_NAME)) {
                            entity.setCoreFeatureSet(OPatchOMSEnv.getTopComp(), fset.getVersion());
                            entity.addFeatureSet(new FeatureSetEntity(GCDomainJMXProductDriverConstants.AGENTIC_FEATURESET, fset.getVersion()));
                            setCoreAgentversion = true;
                        }

                        String fsType = fset.getType();
                        String fsSubType = fset.getSubType();

                        // Feature sets without a type or subtype are skipped; a match is added
                        // with all of its components.
                        if (fsType != null && fsSubType != null) {
                            if (fsType.equals(GCDomainJMXProductDriverConstants.PLUGIN_TYPE) && (fsSubType.equals(GCDomainJMXProductDriverConstants.PLUGIN_SUB_TYPE) || fsSubType
                                    .equals(GCDomainJMXProductDriverConstants.PLUGIN_SUB_TYPE_AGENT) || fsSubType.equals(GCDomainJMXProductDriverConstants.PLUGIN_SUB_TYPE_DISCOVERY))) {
                                FeatureSetEntity fse = new FeatureSetEntity(fset.getName(), fset.getVersion());
                                entity.addFeatureSet(fse);

                                List<Component> comp = fset.getComponents();
                                Iterator<Component> compItr = comp.iterator();

                                while (compItr.hasNext()) {
                                    Component component = compItr.next();
                                    ComponentEntity ce = new ComponentEntity(component.getName(), component.getVersion());
                                    fse.addComponent(ce);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * This method returns an object of {@link DistributionEntity}
     *
     * @return DistributionEntity
     */
    public DistributionEntity getDistributionEntity() {
        // Null when the home has no accepted distribution.
        return this.entity;
    }

    /**
     * The method redirect call to getProductDirectories methods of InventoryUtil object
     * This method simply forwards the parameters received to <code>InventoryUtil</code> object.
     *
     * @param compName
     * @param compVersion
     * @param symbolName
     * @return Set of directories
     * @throws InventoryException
     */
    public Set getProductDirectories(String compName, String compVersion, String symbolName) throws InventoryException {
        // Looked up by name and three String parameters at each call, so the call compiles without
        // that method on InventoryUtil's declared type.
        java.lang.Class utilClass = this.util.getClass();
        Class[] paramTypes = new Class[]{String.class, String.class, String.class};
        Set dirs = new HashSet(0);
        try {
            Method method = utilClass.getMethod("getProductDirectories", paramTypes);
            Object obj = this.util;
            dirs = (Set) method.invoke(obj, compName, compVersion, symbolName);
            return dirs;
        } catch (NoSuchMethodException ex) {
            throw new RuntimeException(ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof InventoryException) {
                throw (InventoryException) ex.getCause();
            }
            throw new RuntimeException(ex);
        }
    }
}
