/*
 * Holds the shared string constants of the domain product driver. They cover JMX object names, the
 * credential operation and its arguments, and the pieces of the JNDI service path. They also cover
 * failure messages, system property keys, an SQL query listing OMS instances, a classpath
 * resource, and the feature-set names and types used to read the installed inventory.
 */
package oracle.oplan.oms.driver.jmx.oms;

/**
 * This class contains constants used in product driver.
 */
public class GCDomainJMXProductDriverConstants {
    /**
     * The wildcard names (Name=*) match every application deployment or every server, while the
     * emgc name matches one deployment.
     */
    public static final String emgcObjectName = "com.bea:Name=emgc,Type=AppDeployment";
    public static final String repositoryObjectName = "com.oracle.jps:type=JpsCredentialStore";
    public static final String appDeploymentObjectName = "com.bea:Name=*,Type=AppDeployment";
    public static final String serverObjectName = "com.bea:Name=*,Type=Server";
    /**
     * The credential operation is called with the two arguments that follow, in that order.
     */
    public static final String credOperationName = "getGenericCredential";
    public static final String credOperationArg1 = "EM";
    public static final String credOperationArg2 = "REPOS_DETAILS";
    /**
     * The domain-runtime server name, the JNDI root prefix and the protocol provider package are
     * parts used to build a JMX connection.
     */
    public static final String domainruntime = "weblogic.management.mbeanservers.domainruntime";
    public static final String jndiroot = "/jndi/";
    public static final String jmx_provider_package = "weblogic.management.remote";

    public static final String S_NO_OMS_FOUND =
            "No OMS found to be deployed in the Domain. Please make sure you specified a correct GCDomain with emgc and empbs deployed on it and run the program again.\n";

    public static final String S_FAILED_TO_GET_APP_INFO = "Failed to fetch J2EEApplication list for server ";

    public static final String S_FAILED_TO_BUILD_GRAPH = "Failed to construct configuration graph for GCDomain due to ";
    public static final String S_FAILED_TO_DISCONNECT = "Failed to cloase connection to GCDomain JMX Resource.\n";
    public static final String S_INV_PTR_LOC = "oracle.installer.invPtrLoc";
    public static final String S_ORA_INST_LOC = "oraInst.loc";

    public static final String S_CONTENT_TYPE_PROPERTY = "ContentType";
    public static final String S_OMS_PLUGIN = "OMS Plugin";
    /**
     * Returns one row per pbs application with its domain, server, host and status.
     */
    public static final String S_QUERY_ALL_OMS_INSTANCE =
            "select domain_name as value, server_name, host_name, status from EM_MTM_EM_INFO where application_type='pbs'";
    public static final String COMMAND_SPACE = " ";

    /**
     * Classpath location of a Perl script, so the leading slash resolves from the classpath root.
     */
    public static final String PERL_FILE_RESOURCE = "/oracle/oplan/oms/driver/jmx/oms/getReposConnect.pl";

    /**
     * Keys of system properties that carry the standby, user and bit-only settings.
     */
    public static final String STANDBY_CHECK = "OMSPatcher.OMS_STAND_BY";
    public static final String SYSTEM_PROPERTY_OMS_USER = "OMSPatcher.OMS_USER";
    public static final String SYSTEM_BITONLY_CHECK = "OMSPatcher.OMS_BIT_ONLY";
    public static final String OMS_TOP_COMPONENT_NAME = "oracle.sysman.top.oms";
    public static final String PS3VERSION = "12.1.0.4.0";
    /**
     * NGOUIInventoryUtil keeps a feature set as a plugin only when its type equals PLUGIN_TYPE and
     * its subtype is one of the three values below.
     */
    public static final String PLUGIN_TYPE = "EM Plug-in";
    public static final String PLUGIN_SUB_TYPE = "oms";
    public static final String PLUGIN_SUB_TYPE_AGENT = "agent";
    public static final String PLUGIN_SUB_TYPE_DISCOVERY = "discovery";
    public static final String CORE_FEATURESET_NAME = "em_oms";
    /**
     * The first feature set with this name sets the core version in NGOUIInventoryUtil and adds an
     * AGENTIC_FEATURESET entry.
     */
    public static final String AGENTCORE_FEATURESET_NAME = "em_agent";
    public static final String AGENTIC_FEATURESET = "oracle.sysman.agent.ic";
    public static final String OMS_SYMBOL = "oracle.sysman.top.oms.symbol";
    public static final String PLUGIN_SYMBOL = "em.plugin.common.symbol";
}
