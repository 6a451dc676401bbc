/*
 * Gathers the fixed text a patching tool shares across classes: repository SQL, command-line
 * option names with and without a leading dash, system property and environment variable names,
 * file and directory names, help file names and user-facing messages. Static helpers build
 * absolute paths or shell command lines from a home directory passed in, choosing separators
 * through File.separator or OPatchOMSEnv.isWindows(). Three constants embed
 * OPatchOMSEnv.getLocalHost() and so call it while this class is first initialized. G_AUTO_FLAG,
 * SILENT_PAUSE and getEnvScript are the mutable static state; every other field is final.
 */
package oracle.opatchauto.oms;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to store all Strings of constant nature,
 * used throughout the Java Application.
 *
 */

public class StringConstants
{
    //----------------------------------------------------------------------
    // GENERAL STRINGS
    //----------------------------------------------------------------------

    public static final String S_QUERY_ALL_OMS_INSTANCE =
            "select domain_name as value, server_name, host_name, status from " +
                    "EM_MTM_EM_INFO where application_type='pbs'";

    /**
     * Selecting a function call from dual yields exactly one row with one column, so callers can
     * read the active count from the first column of the first row.
     */
    public static final String ACTIVE_OMS_COUNT_QUERY =
            "select sysman.mgmt_failover.get_active_mt_count from dual";

    /**
     * LOWER makes the test independent of stored case, so 'FALSE', 'False' and 'false' all
     * qualify; rows returned are host URLs of entries not flagged as the first one.
     */
    public static final String ADD_OMS_NAMES = "SELECT host_url FROM gc_oms_info WHERE LOWER(is_first_oms) = 'false'";

    /**
     * Returns one row holding the edition name of the current database session, read through
     * sys_context.
     */
    public static final String GET_CURRENT_ED =
            "select sys_context('USERENV','SESSION_EDITION_NAME') from dual";

    /**
     * The text ends at "= " with no value, so a caller must append a quoted edition name;
     * appending "'E1'" gives "... where edition_name = 'E1'", and a count of 0 then means no such
     * edition exists.
     */
    public static final String CHECK_EDITION =
            "select count(*) from all_editions where edition_name = ";

    /**
     * count(*) always yields one row; 0 means the named dictionary view is not visible to this
     * session, anything above 0 means it is.
     */
    public static final String GET_DB_OBJ =
            "SELECT count(*) FROM ALL_OBJECTS WHERE OBJECT_NAME='DBA_EDITION_INHERITED_OBJECTS'";

    /**
     * Sorting by action_time DESC and keeping only the first row returns the newest matching
     * description; when neither LIKE pattern matches, the result set is empty rather than a row
     * with null.
     */
    public static final String CHECK_DBA_REG =
            "select description from  dba_registry_sqlpatch  where " +
                    "description like '%Database Release Update%' or" +
                    " description like  '%Windows Database Bundle Patch%'  order by action_time DESC " +
                    "fetch first 1 rows only";

    /**
     * A static final field is evaluated once at class initialization, so the host name is frozen
     * at that moment; if OPatchOMSEnv.getLocalHost() throws then, initialization fails with
     * ExceptionInInitializerError and later uses of the class fail with NoClassDefFoundError.
     * getAgentHomeQuery builds the same text anew on every call.
     */
    public static final String GET_AGENT_HOME =
            "SELECT property_value agent_oracle_home," +
            "p.property_name name " +
            "FROM mgmt$target_properties p, mgmt$target t " +
            "WHERE t.target_type = 'oracle_emd' " +
            "AND t.host_name = '" + OPatchOMSEnv.getLocalHost() + "' " +
            "AND p.target_guid = t.target_guid " +
            "AND p.property_name = 'OracleHome' ";


    /**
     * Same text as getTargetsQuery but fixed when the class loads; the four target types are
     * matched only for the host returned by OPatchOMSEnv.getLocalHost().
     */
    public static final String GET_TARGETS = "SELECT target_name, target_type FROM mgmt$target WHERE target_type IN"
                                           + " ('oracle_emrep', 'oracle_oms', 'oracle_oms_console', 'oracle_oms_pbs') AND host_name = '"
                                           + OPatchOMSEnv.getLocalHost() + "'";

    /**
     * Returns the agent OracleHome property and host name for every host running an oracle_oms
     * target whose omsName property is not 'EMGC_OMS1', so a host carrying only that OMS is left
     * out.
     */
    public static final String GET_AGT_HOME_HOST =
            "SELECT property_value ," +
            "t.host_name FROM mgmt_target_properties p, mgmt_targets t " +
            "WHERE t.target_type = 'oracle_emd' " +
            "AND p.target_guid = t.target_guid " +
            "AND p.property_name = 'OracleHome' " +
            "AND t.host_name in " +
            "(select mt.host_name from mgmt_targets mt, " +
            "mgmt$target_properties p where mt.target_type = 'oracle_oms' " +
            "and mt.target_guid = p.target_guid and p.property_name = " +
            "'omsName'and p.property_value != 'EMGC_OMS1')";

    /**
     * Property key text; the value stored under it is supplied by whoever writes the properties.
     */
    public static final String CLONED_HOME_PATH_PROP_KEY = "CLONED_HOME_PATH";

    public static final String FILE_SUFFIX = "addoms";

    /**
     * Public, static and not final, so any class can reassign it and the change is seen JVM-wide;
     * it starts false.
     */
    public static boolean G_AUTO_FLAG = false;

    /**
     * Same text as CMD_OPTION_NZDT_MODE and the last SUPPORTED_SESSIONS entry, while NZDT below is
     * upper case; String.equals is case-sensitive, so "nzdt" and "NZDT" do not match.
     */
    public static final String NZDT_MODE = "nzdt";

    /**
     * The leading dot makes this a hidden directory in default Unix listings.
     */
    public static final String AGENTPATCH_STORAGE_DIRECTORY = ".agentpatcher_storage";



    /**
     * Appended by getEmInstanceMappingProperties after the sysman/config directories.
     */
    public static final String EM_INSTANCEMAPPING_PROPERTIES = "emInstanceMapping.properties";

    public static final String NZDT_COMMAND_TYPE = "nzdtCommandType";

    /**
     * Literal token kept as text; the "@&" prefix is shared with RCU_PLUGIN_HOME_PLACEHOLDER, but
     * the differing suffixes mean replacing one token leaves the other untouched.
     */
    public static final String RCU_ORACLE_HOME_PLACEHOLDER = "@&ORACLE_HOME";

    public static final String RCU_PLUGIN_HOME_PLACEHOLDER = "@&PLUGIN_HOME";

    public static final String PATCH_OBJECTS = "patch_objects";

    public static final String PLATFORM_HOME_SYMBOL = "oracle.sysman.top.oms.symbol";

    public static final String PLUGIN_HOME_SYMBOL = "em.plugin.common.symbol";

    public static final String COMPONENT_NAME = "ComponentName";

    public static final String COMPOENT_VERSION = "ComponentVersion";

    public static final String COMPONENT_SYMBOL = "ComponentSymbol";

    public static final String PLUGIN_HOME = "plugin_home";

    /**
     * Holds the same text as HOME_DIRECTORY_NAME, which the emctl command helpers use; keep both
     * in step if the token changes.
     */
    public static final String ORACLE_HOME_PLACEHOLDER = "%ORACLE_HOME%";

    public static final String SYMBOL_PLACEHOLDER = "%SYMBOL%";

    public static final String CORE_HOME = "core";

    public static final String PLUGINS = "plugins";

    /**
     * The two separators match File.pathSeparator on Unix and on Windows respectively, so they
     * split or join values read from the JAVA_CLASS_PATH property.
     */
    public static final String UNIX_CLASSPATH_SEPARATOR = ":";

    public static final String WINDOWS_CLASSPATH_SEPARATOR = ";";

    /**
     * Standard JVM system property holding the launch class path.
     */
    public static final String JAVA_CLASS_PATH = "java.class.path";

    public static final String MW_HOME = "MW_HOME";

    /**
     * Standard JVM system property; its value begins with "Windows" on Windows JVMs.
     */
    public static final String SYSTEM_PROPERTY_OS_NAME = "os.name";

    /**
     * Five storage directory names follow with different texts; PATCH_STORAGE_DIRECTORY is the one
     * the path helpers below place their files under.
     */
    public static final String OPATCH_PATCH_STORAGE_DIRECTORY = ".patch_storage";

    public static final String PATCH_STORAGE_DIRECTORY = ".omspatcher_storage";

    public static final String PATCH_UPDATE_DIRECTORY = "downtime";

    public static final String NZDT_FILES_DIRECTORY = "nzdt_files";

    public static final String OMS_PATCH_STORAGE_DIRECTORY = ".opatchauto_patch_storage";

    public static final String OMS_PATCH_STAGE_DIR = "oms_patch_stage_dir";

    public static final String OMS_ACTIVITY_DIR = "oms_activity_dir";

    public static final String OMS_ACTIVITY_FILE = "oms_activity_file";

    public static final String OMS_PHBASEFILE = "phbasefile.txt";

    public static final String OPATCHAUTO_OMS_DIRECTORY = "opatchauto_oms";

    public static final String OPATCHAUTO_OMS_SESSION_DIRECTORY = "oms_session";

    public static final String SESSION_DIR = "session";

    public static final String EXECUTION_TRACKER_FILE = "execution_tracker";

    /**
     * Both prefixes end with an underscore, so an identifier appended directly gives names such as
     * "oms_session_" + id.
     */
    public static final String OMS_SESSION_FILE = "oms_session_";

    public static final String OMS_SESSION_LOG_FILE = "oms_session_log_";

    /**
     * A ".sh" name, a Unix shell script; no Windows counterpart is declared here.
     */
    public static final String SINGLEOMS_RESUME_SCRIPT_FILE = "run_resume_script.sh";

    public static final String OMS_SCRIPTS = "scripts_";

    /**
     * Always "/", whatever File.separator is on the running platform.
     */
    public static final String UNIX_FILE_SEPARATOR = "/";


    /**
     * Rebuilt on each call, so it calls OPatchOMSEnv.getLocalHost() every time and reflects the
     * host at that moment, unlike the GET_AGENT_HOME constant.
     */
    public static String getAgentHomeQuery() {
        return "SELECT property_value agent_oracle_home," +
               "p.property_name name " +
               "FROM mgmt$target_properties p, mgmt$target t " +
               "WHERE t.target_type = 'oracle_emd' " +
               "AND t.host_name = '" + OPatchOMSEnv.getLocalHost() + "' " +
               "AND p.target_guid = t.target_guid " +
               "AND p.property_name = 'OracleHome' ";
    }

    /**
     * Same per-call behaviour as getAgentHomeQuery; the returned text equals GET_TARGETS only
     * while the host name has not changed since class load.
     */
    public static String getTargetsQuery() {
        return "SELECT target_name, target_type FROM mgmt$target WHERE target_type IN"
               + " ('oracle_emrep', 'oracle_oms', 'oracle_oms_console', 'oracle_oms_pbs') AND host_name = '"
               + OPatchOMSEnv.getLocalHost() + "'";
    }

    /**
     * The home must not be null, since StringBuilder(String) throws NullPointerException on null;
     * for "/u01/oh" on Unix the result is "/u01/oh/.omspatcher_storage/CloneHome.properties".
     */
    public static String getNZDTPatchingPropertyFile(String oracleHomePath) {

        StringBuilder propFile = new StringBuilder(oracleHomePath);
        propFile.append(File.separator);
        propFile.append(StringConstants.PATCH_STORAGE_DIRECTORY);
        propFile.append(File.separator);
        propFile.append("CloneHome" + ".properties");

        return propFile.toString();
    }

    /**
     * Same directory as the clone properties file; the leading dot in ".resume.properties" makes
     * the file hidden on Unix.
     */
    public static String getResumePropertyFile(String oracleHomePath) {
        StringBuilder propFile = new StringBuilder(oracleHomePath);
        propFile.append(File.separator);
        propFile.append(StringConstants.PATCH_STORAGE_DIRECTORY);
        propFile.append(File.separator);
        propFile.append(".resume.properties");

        return propFile.toString();
    }

    /**
     * For "/u01/oh" on Unix the result is "/u01/oh/.omspatcher_storage/lcmLockId.txt".
     */
    public static String getLCMLockIdFile(String oracleHomePath) {
        StringBuilder lockFile = new StringBuilder(oracleHomePath);
        lockFile.append(File.separator);
        lockFile.append(StringConstants.PATCH_STORAGE_DIRECTORY);
        lockFile.append(File.separator);
        lockFile.append("lcmLockId" + ".txt");

        return lockFile.toString();
    }

    /**
     * Joins with a literal "/" rather than File.separator, so the home should have no trailing
     * slash; "/u01/oh" yields "/u01/oh/sysman/...". Each call returns a fresh ArrayList of four
     * paths in fixed order, so callers may alter it without affecting later calls.
     */
    public static List<String> getLCMLockSqlFiles(String oracleHomePath) {
        List<String> sqlFiles = new ArrayList<>();
        StringBuilder filesb;

        filesb = new StringBuilder(oracleHomePath);
        // The four suffixes used here are the same texts as LCM_UPGRADE, LCM_UPGRADE_EVS,
        // LCM_PKG_BODY and LCM_PKG_DEF, so a path change must be made in both places.
        filesb.append("/sysman/admin/emdrep/sql/emregistry/13.5.0.v/13.5.0.1/em_lcm_util_schema_upgrade.sql");
        sqlFiles.add(filesb.toString());

        filesb = new StringBuilder(oracleHomePath);
        filesb.append("/sysman/admin/emdrep/sql/emregistry/13.5.0.v/13.5.0.1/em_lcm_util_schema_upgrade_evs.sql");
        sqlFiles.add(filesb.toString());

        filesb = new StringBuilder(oracleHomePath);
        filesb.append("/sysman/admin/emdrep/sql/emregistry/latest/emlcm_lock_util_pkgbody.sql");
        sqlFiles.add(filesb.toString());

        filesb = new StringBuilder(oracleHomePath);
        filesb.append("/sysman/admin/emdrep/sql/emregistry/latest/emlcm_lock_util_pkgdef.sql");
        sqlFiles.add(filesb.toString());
        return sqlFiles;
    }


    /**
     * For "/u01/oh" on Unix the result is
     * "/u01/oh/sysman/admin/emdrep/sql/emregistry/latest/update_upgrade_flags_values.sql"; a null
     * home throws NullPointerException in the StringBuffer constructor.
     */
    public static String getUpdateFlagFile(String oracleHomePath) {

        StringBuffer sbuff = new StringBuffer(oracleHomePath);
        sbuff.append(File.separator);
        sbuff.append("sysman");
        sbuff.append(File.separator);
        sbuff.append("admin");
        sbuff.append(File.separator);
        sbuff.append("emdrep");
        sbuff.append(File.separator);
        sbuff.append("sql");
        sbuff.append(File.separator);
        sbuff.append("emregistry");
        sbuff.append(File.separator);
        sbuff.append("latest");
        sbuff.append(File.separator);
        sbuff.append("update_upgrade_flags_values.sql");

        return sbuff.toString();
    }

    /**
     * Same directory chain as getUpdateFlagFile; only the final file name differs.
     */
    public static String getResetFlagFile(String oracleHomePath) {
        StringBuffer sbuff = new StringBuffer(oracleHomePath);
        sbuff.append(File.separator);
        sbuff.append("sysman");
        sbuff.append(File.separator);
        sbuff.append("admin");
        sbuff.append(File.separator);
        sbuff.append("emdrep");
        sbuff.append(File.separator);
        sbuff.append("sql");
        sbuff.append(File.separator);
        sbuff.append("emregistry");
        sbuff.append(File.separator);
        sbuff.append("latest");
        sbuff.append(File.separator);
        sbuff.append("reset_upgrade_flag_values.sql");

        return sbuff.toString();
    }

    /**
     * Sits under OMSPatcher/oms in the home rather than under the sysman tree, e.g.
     * "/u01/oh/OMSPatcher/oms/admin_recompile_invalid.sql" on Unix.
     */
    public static String getAdminRecompileFile(String oracleHomePath) {
        StringBuffer sbuff = new StringBuffer(oracleHomePath);
        sbuff.append(File.separator);
        sbuff.append("OMSPatcher");
        sbuff.append(File.separator);
        sbuff.append("oms");
        sbuff.append(File.separator);
        sbuff.append("admin_recompile_invalid.sql");
        return sbuff.toString();
    }


    /**
     * Goes through sql/core/latest/admin, not sql/emregistry/latest like the flag files.
     */
    public static String getSubmitDbmsJobFile(String oracleHomePath) {
        StringBuffer sbuff = new StringBuffer(oracleHomePath);
        sbuff.append(File.separator);
        sbuff.append("sysman");
        sbuff.append(File.separator);
        sbuff.append("admin");
        sbuff.append(File.separator);
        sbuff.append("emdrep");
        sbuff.append(File.separator);
        sbuff.append("sql");
        sbuff.append(File.separator);
        sbuff.append("core");
        sbuff.append(File.separator);
        sbuff.append("latest");
        sbuff.append(File.separator);
        sbuff.append("admin");
        sbuff.append(File.separator);
        sbuff.append("admin_submit_dbms_jobs.sql");

        return sbuff.toString();
    }

    /**
     * The chained appends build the same directory chain as getSubmitDbmsJobFile, ending in
     * admin_remove_dbms_jobs.sql.
     */
    public static String getRemoveDbmsJobsFile(String oracleHomePath) {
        StringBuffer sb = new StringBuffer(oracleHomePath);
        sb.append(File.separator).append("sysman").append(File.separator)
                .append("admin").append(File.separator).append("emdrep")
                .append(File.separator).append("sql")
                .append(File.separator).append("core")
                .append(File.separator).append("latest")
                .append(File.separator).append("admin")
                .append(File.separator).append("admin_remove_dbms_jobs.sql");
        return sb.toString();
    }

    /**
     * Uses the emregistry/latest directory; the file name is taken exactly as written.
     */
    public static String getResetJobQueueFile(String oracleHomePath) {
        StringBuffer sbuff = new StringBuffer(oracleHomePath);
        sbuff.append(File.separator);
        sbuff.append("sysman");
        sbuff.append(File.separator);
        sbuff.append("admin");
        sbuff.append(File.separator);
        sbuff.append("emdrep");
        sbuff.append(File.separator);
        sbuff.append("sql");
        sbuff.append(File.separator);
        sbuff.append("emregistry");
        sbuff.append(File.separator);
        sbuff.append("latest");
        sbuff.append(File.separator);
        sbuff.append("reset_job_queeue_process.sql");

        return sbuff.toString();
    }

    /**
     * For "/u01/oh" on Unix the result is "/u01/oh/sysman/config/emInstanceMapping.properties".
     */
    public static String getEmInstanceMappingProperties(String oracleHomePath) {
        StringBuffer sb = new StringBuffer(oracleHomePath);
        sb.append(File.separator);
        sb.append("sysman");
        sb.append(File.separator);
        sb.append("config");
        sb.append(File.separator);
        //The name of the properties file
        sb.append(StringConstants.EM_INSTANCEMAPPING_PROPERTIES);
        return sb.toString();
    }

    /**
     * Places a file named "edition" directly in the home, while getParentEditionFilePath puts a
     * file of the same name inside the storage directory; the two paths never collide.
     */
    public static String getEditionFilePath(String oh) {
        StringBuffer sb = new StringBuffer(oh);
        sb.append(File.separator);
        sb.append("edition");

        return sb.toString();
    }

    /**
     * For "/u01/oh" on Unix the result is "/u01/oh/.omspatcher_storage/edition".
     */
    public static String getParentEditionFilePath(String oh) {
        StringBuffer sb = new StringBuffer(oh);
        sb.append(File.separator);
        sb.append(StringConstants.PATCH_STORAGE_DIRECTORY);
        sb.append(File.separator);
        sb.append("edition");
        return sb.toString();
    }


    /**
     * Twelve session names; several equal other constants, such as CONFIG_SNAP_SHOT and
     * CHECK_APPLICABLE, and match case-sensitively. Final fixes only the array reference, so any
     * class can still overwrite its elements.
     */
    public static final String[] SUPPORTED_SESSIONS = {"apply", "rollback",
            "saveConfigurationSnapshot", "checkApplicable", "lspatches",
            "commit", "updateidenticalpatches", "updateedition",
            "deployPatchesOnCurrentOMS", "deployPatchesOnAddOMSes",
            "executeCommand", "nzdt"};

    /**
     * The CMD_OPTION_ names carry no leading dash, while the OPTION_ names further down include
     * it.
     */
    public static final String CMD_OPTION_OH = "oh";

    public static final String CMD_OPTION_APPLY = "apply";

    public static final String CMD_OPTION_ROLLBACK = "rollback";

    public static final String CMD_OPTION_BIT_ONLY = "bitonly";

    public static final String CMD_OPTION_RU_INSTALL = "ruinstall";

    public static final String CMD_OPTION_AGENT = "agent";

    public static final String CMD_OPTION_PROPERTY_FILE = "property_file";

    public static final String CMD_OPTION_OPATCHAUTO_SCRIPT = "opatchautoscript";

    public static final String CMD_OPTION_STANDBY = "standby";

    public static final String CMD_OPTION_HELP = "help";

    public static final String CMD_OPTION_HELP_SHORT = "h";

    public static final String CMD_OPTION_JRE = "jre";

    public static final String CMD_OPTION_JDK = "jdk";

    public static final String CMD_OPTION_VERBOSE = "verbose";

    public static final String CMD_OPTION_SILENT = "silent";

    public static final String CMD_OPTION_INVPTRLOC = "invptrloc";

    /**
     * Dash-free form of OPTION_SKIP_OMS_START; the two hold the same word.
     */
    public static final String CMD_OPTION_SKIP_START = "skipstartoms";

    public static final String CMD_OPTION_SKIP_DOWNTIME = "skipdowntime";

    public static final String CMD_OPTION_SKIP_AUTO_ADDOMS = "skipautopatch_addoms";

    public static final String CMD_OPTION_LOCAL = "local";

    public static final String CMD_OPTION_ID = "id";

    public static final String CMD_OPTION_PH = "ph";

    public static final String CMD_OPTION_ANALYZE = "analyze";

    /**
     * MINUS_HELP and MINUS_HELP_SHORT are CMD_OPTION_HELP and CMD_OPTION_HELP_SHORT with a leading
     * dash.
     */
    public static final String MINUS_HELP = "-help";

    public static final String MINUS_HELP_SHORT = "-h";

    public static final String CMD_OPTION_AUTO = "auto";


    /**
     * Option names used as given; their spelling must match the words typed on the command line
     * exactly.
     */
    public static final String CMD_OPTION_CONFIG_FILE = "configFile";
    public static final String CMD_OPTION_PHBASEFILE           = "phbasefile";
    public static final String CMD_OPTION_PATCH_OH_MAP         = "patch_oh_map";
    public static final String CMD_OPTION_SYSTEM_PATCH_RELN    = "system_patch_reln";
    public static final String CMD_OPTION_SKIP_PATCHES         = "skip_patch_ids";

    public static final String CMD_OPTION_SYSTEM_PATCH_ID = "system_patch_id";

    /**
     * Key name "cmdType"; unrelated to the NZDT_COMMAND_TYPE text "nzdtCommandType".
     */
    public static final String CMD_OPTION_CMD_TYPE = "cmdType";

    public static final String CMD_OPTION_NZDT_MODE = "nzdt";

    public static final String CMD_OPTION_SKIP_DBVERSION = "skipdbversion";

    public static final String CMD_OPTION_SKIP_START_AGENT = "skipstartagent";

    // COMMAND LINE ARGUMENTS RELATED

    public static final String OMS_APPLY               = "omsapply";
    /**
     * The OMS_ names prefix "oms" to the plain words, so OMS_APPLY_PREREQ is "omsapplyprereq"
     * while APPLY_PREREQ is "applyprereq".
     */
    public static final String OMS_ROLLBACK            = "omsrollback";
    public static final String OMS_APPLY_PREREQ        = "omsapplyprereq";
    public static final String OMS_ROLLBACK_PREREQ     = "omsrollbackprereq";
    public static final String OMS_DEPLOY              = "omsdeploy";
    public static final String LSPATCHES               = "lspatches";
    public static final String COMMIT                  = "commit";
    public static final String UPDATE_IDENTICAL_PATCHES = "updateidenticalpatches";
    public static final String CONFIG_SNAP_SHOT        = "saveConfigurationSnapshot";
    public static final String DEPLOY_PATCHES_ON_CURRENT_OMS   = "deployPatchesOnCurrentOMS";
    public static final String DEPLOY_PATCHES_ON_ADD_OMSES     = "deployPatchesOnAddOMSes";
    public static final String OMS_LOCAL_MULTI_APPLY_DEPLOY    = "omsLocalMultiApplyDeploy";

    /**
     * APPLY_PREREQ and UPDATE_EDITION are dash-free words; UPDATE_EDITION also appears in
     * SUPPORTED_SESSIONS.
     */
    public static final String APPLY_PREREQ              = "applyprereq";
    public static final String UPDATE_EDITION            = "updateedition";

    /**
     * HELP holds the same text as CMD_OPTION_HELP, and APPLY and ROLLBACK equal CMD_OPTION_APPLY
     * and CMD_OPTION_ROLLBACK.
     */
    public static final String HELP        = "help";
    public static final String VERSION     = "version";
    public static final String APPLY       = "apply";
    public static final String ROLLBACK    = "rollback";
    public static final String UTIL        = "util";
    public static final String PREREQ      = "prereq";
    public static final String ROLLBACK_PREREQ = "rollbackprereq";


    public static final String OPERATION = "Operation";
    public static final String CHECK_APPLICABLE = "checkApplicable";
    public static final String EXECUTE_COMMAND = "executeCommand";

    /**
     * Message text meant for display, not a key.
     */
    public static final String UNKNOWN_OPTION = "Unrecognized Command or Option";


    //----------------------------------------------------------------------
    // OS COMMANDS ON UNIX PLATFORMS
    //----------------------------------------------------------------------

    public static final String ORAINST_LOC = "oraInst.loc";
    /**
     * Absolute paths written with "/", fixed regardless of File.separator.
     */
    public static final String ORAINST_LOC_LINUX = "/etc/oraInst.loc";
    public static final String ORAINST_LOC_DEFAULT = "/var/opt/oracle/oraInst.loc";



    /**
     * Built with File.separator, which is not a compile-time constant, so despite the name a
     * Windows JVM yields "\bin\jar"; the leading separator lets it be appended to a home without a
     * trailing one, e.g. "/opt/jdk" gives "/opt/jdk/bin/jar".
     */
    public static final String JDK_BIN_JAR_CMD_UNIX = File.separator
                                                    + "bin"
                                                    + File.separator
                                                    + "jar";

    /**
     * Same shape as the Unix variant with "jar.exe" as the last element.
     */
    public static final String JDK_BIN_JAR_CMD_WINDOWS = File.separator
                                                       + "bin"
                                                       + File.separator
                                                       + "jar.exe";

    public static final String AR_CMD = "ar";

    public static final String MAKE_CMD = "make";

    /**
     * These four are key names, not command texts; AR_CMD and MAKE_CMD hold the commands
     * themselves.
     */
    public static final String UNIX_AR_CMD = "unix_ar";

    public static final String LINUX_AR_CMD = "linux_ar";

    public static final String UNIX_MAKE_CMD = "unix_make";

    public static final String LINUX_MAKE_CMD = "linux_make";

    public static final String JAR_CMD_WINDOWS = "jar.exe";

    public static final String JAR_CMD_UNIX = "jar";

    public static final String MKPATCH_CMD = "mkpatch";

    public static final String SQLPLUS_CMD = "sqlplus";

    public static final String PTLPATCH_CMD = "ptlpatch";

    public static final String ORACLE_BINARY = "oracle";

    public static final String ORACLE_SID = "ORACLE_SID";

    public static final String FUSER_CMD = "fuser";

      //----------------------------------------------------------------------
  // OS COMMANDS ON WINDOWS PLATFORM
  //----------------------------------------------------------------------

    public static final String CMD_EXTN = ".cmd";

    /**
     * Extension texts include the leading dot, so they append directly to a base name.
     */
    public static final String CSH_EXTN = ".csh";

    public static final String EXE_EXTENSION = ".exe";

    /**
     * Literal placeholder, not a path; getStopOMSCommand and getStartOMSCommand embed it
     * unchanged.
     */
    public static final String HOME_DIRECTORY_NAME = "%ORACLE_HOME%";

    //----------------------------------------------------------------------
    // JAVA HOME RELATED STRINGS
    //----------------------------------------------------------------------

    public static final String JDK_DIRECTORY = "jdk";

    /**
     * Because JDK_BIN_JAR_CMD_UNIX depends on File.separator, it is initialized at run time in
     * declaration order; it must stay declared above, since a simple-name forward reference in an
     * initializer does not compile. On Unix this yields "jdk/bin/jar".
     */
    public static final String JDK_JAR_CMD_UNIX = JDK_DIRECTORY + JDK_BIN_JAR_CMD_UNIX;

    /**
     * Yields "jdk\bin\jar.exe" on Windows, a path relative to whatever directory holds the jdk
     * folder.
     */
    public static final String JDK_JAR_CMD_WINDOWS = JDK_DIRECTORY + JDK_BIN_JAR_CMD_WINDOWS;

    /**
     * System property names; the values are read from or set on the JVM elsewhere.
     */
    public static final String SYSTEM_PROPERTY_JAVA_OH = "OMSPatcher.ORACLE_HOME";

    public static final String JAVA_PATH = "OMSPATCHER.JAVA_PATH";

    //----------------------------------------------------------------------
    // LIST COMMAND
    //----------------------------------------------------------------------

    public static final String LIST_ALL = "ls -l";

    //----------------------------------------------------------------------

  public static String getNewOPlanSourceJlibPath(String oracleHomePath)
  {
      // Plain string concatenation turns a null home into the text "null" instead of throwing;
      // "/u01/oh" gives "/u01/oh/OPatch/jlib/oplan/core/jlib" on Unix.
      String path =  oracleHomePath
              + File.separator
              + "OPatch"
              + File.separator
              + "jlib"
              + File.separator
              + "oplan"
              + File.separator
              + "core"
              + File.separator
              + "jlib";

      return path;


  }

    public static String getOldPlanDestJlibPath(String oracleHomePath)
    {

        // Destination counterpart: "/u01/oh" gives "/u01/oh/OPatch/oplan/jlib", one level
        // shallower than the source path.
        String path = oracleHomePath
                + File.separator
                + "OPatch"
                + File.separator
                + "oplan"
                + File.separator
                + "jlib";

        return path;


    }


    /**
     * The leading "/" makes these absolute from the classpath root when passed to
     * Class.getResource or getResourceAsStream.
     */
    public static final String OMSPATCHER_VERSION_FILE = "/oracle/opatchauto/agent/version.txt";

    public static final String OPTIONS_XML_FILE        = "/oracle/opatchauto/oms/cmdlineparser/CmdLineOptions.xml";

    public static final String OUI_OPATCHAUTO_OMS_COMPATIBILITY_XML = "/oracle/opatchauto/oms/opatchauto_oms_oui_applicable_version.xml";

    /**
     * Key names looked up in a bundle and in an init file respectively.
     */
    public static final String OUI_VERSION_BUNDLE_KEY = "OUIVersion";

    public static final String OUI_VERSION_INIT_KEY = "INSTALLER_VERSION";

 // MISC STRINGS
    public static final String getStopOMSCommand()
    {
        // Returns a command still containing the %ORACLE_HOME% token, which must be replaced
        // before running; "\\" in Java source is one backslash, giving
        // "%ORACLE_HOME%\BIN\emctl.bat stop oms" on Windows and "%ORACLE_HOME%/bin/emctl stop oms"
        // elsewhere.
        if( OPatchOMSEnv.isWindows() ) return ((StringConstants.HOME_DIRECTORY_NAME) + "\\BIN\\emctl.bat stop oms");

        return (StringConstants.HOME_DIRECTORY_NAME + "/bin/emctl stop oms");
    }

    public static final String getStartOMSCommand()
    {
    // Mirror of getStopOMSCommand with "start" as the verb.
    if (OPatchOMSEnv.isWindows()) return(StringConstants.HOME_DIRECTORY_NAME + "\\BIN\\emctl.bat start oms");

    return (StringConstants.HOME_DIRECTORY_NAME + "/bin/emctl start oms");
  }

    public static final String getOPatchLsInvCommand(String oracleHomePath)
    {
        // Program path and the "lsinventory" argument are returned as one string, e.g.
        // "/u01/oh/OPatch/opatch lsinventory" on Unix.
        String cmd = oracleHomePath
                + File.separator
                + "OPatch"
                + File.separator
                + "opatch lsinventory";

        return cmd;
    }

    // Stops every OMS component of the given core home
    public static final String getStopOMSAllCommand(String coreOH)
    {
        // Unlike getStopOMSCommand it inserts the real home and File.separator, picking
        // "BIN"/"emctl.bat" or "bin"/"emctl" through OPatchOMSEnv.isWindows(); "/u01/oh" gives
        // "/u01/oh/bin/emctl stop oms -all".
        String cmd;
        if (OPatchOMSEnv.isWindows()) {
            cmd = coreOH + File.separator + "BIN" + File.separator + "emctl.bat stop oms -all";
        } else {
            cmd = coreOH + File.separator + "bin" + File.separator + "emctl stop oms -all";
        }
        return cmd;
    }

    // Starts only the admin server of the given core home
    public static final String getStartAdminOnlyCommand(String coreOH)
    {
        // Same branching as getStopOMSAllCommand; Unix gives "/u01/oh/bin/emctl start oms
        // -admin_only".
        String cmd;
        if (OPatchOMSEnv.isWindows()) {
            cmd = coreOH + File.separator + "BIN" + File.separator + "emctl.bat start oms -admin_only";
        } else {
            cmd = coreOH + File.separator + "bin" + File.separator + "emctl start oms -admin_only";
        }
        return cmd;
    }

    /**
     * Same file name as OMS_PATCHER_RELEASE_DATE_FILE and the last element of
     * OMSPATCHER_VERSION_FILE.
     */
    public static final String OMSPATCHER_VERSION_FILE_NAME    = "version.txt";

    public static final String NOT_APPLICABLE = "n/a";

    public static final String CURRENT_DIRECTORY = ".";

    /**
     * Lower-case "true", the same text as XML_TAG_TRUE.
     */
    public static final String TRUE              = "true";

    public static final String OSYS_BUILD_FILE = "generated_on";

    public static final String COPY_RIGHT_YEAR = "2017";

    public static final String AGENTPATCHER_COPY_RIGHT_YEAR = "2021";

    public static final String FILES_DIRECTORY = "files";


    /**
     * The tag text reads "AGENTPATCHER_VERSION" though the constant name says OMSPATCHER;
     * OMSPATCHER_VERSION_FILE_DELIM is ":".
     */
    public static final String OMSPATCHER_VERSION_TAG = "AGENTPATCHER_VERSION";

    public static final String OMSPATCHER_VERSION_FILE_DELIM = ":";

    public static final String OMS_PATCHER_RELEASE_DATE_FILE = "version.txt";

    /**
     * Version text kept as a string; any comparison is left to callers.
     */
    public static final String OUI_REQUIRED_VERSION = "13.1";



 // OPATCH DRIVER RELATED
  //-----------------------

  public static final String MSG_ON_SCREEN = "msgOnScreen";

  /**
   * Map key names; each must be spelled the same by the code that writes and the code that reads
   * the map.
   */
  public static final String COMMAND = "command";

  public static final String PATCH_LOC = "patchLoc";

  public static final String FEEDER_PWD = "feederPwd";

  public static final String LOG_UNIQUE_ID = "logUniqueID";

  public static final String OMS_ACTIVITY_ID = "omsActivityID";

  /**
   * System property names share the "OMSPatcher." prefix; the CMD_ switches near the end append
   * "=true" to four of them.
   */
  public static final String SYSTEM_PROPERTY_TREAT_AS_SINGLE_OMS = "OMSPatcher.TREAT_AS_SINGLE_OMS";

  public static final String SYSTEM_PROPERTY_HOST_DISABLE_CHECK = "OMSPatcher.OMS_DISABLE_HOST_CHECK";

  public static final String SYSTEM_PROPERTY_OPATCH_LOCALE = "OPatch.LOCALE";

  public static final String SYSTEM_PROPERTY_JAVA_MW_HOME = "OMSPatcher.MW_HOME";

  public static final String SYSTEM_PROPERTY_OMS_STANDBY = "OMSPatcher.OMS_STAND_BY";

  public static final String SYSTEM_PROPERTY_STAGE_MULTI_OMS_SCRIPTS = "OMSPatcher.OMS_SCRIPTS_DIR";

  public static final String SYSTEM_PROPERTY_OMS_USER = "OMSPatcher.OMS_USER";

  public static final String SYSTEM_PROPERTY_SESSION_FILE = "OMSPatcher.MULTI_OMS_SESSION_FILE";

  public static final String SYSTEM_PROPERTY_SINGLEOMS_RESUME_SCRIPT = "OMSPatcher.SINGLEOMS_RESUME_SCRIPT";

  public static final String SYSTEM_PROPERTY_MASTER_LOG_FILE  = "OMSPatcher.OMS_MASTER_LOG_FILE";

  /**
   * Used to build CMD_REP_DRIVER_SWITCH, so renaming this text changes that switch too.
   */
  public static final String SYSTEM_PROPERTY_CURRENT_OMS_ONLY_REPO_DRIVER_MODE =
    "OMSPatcher.CURRENT_OMS_ONLY_REPO_DRIVER_MODE";

  public static final String SYSTEM_PROPERTY_INVOKED_FROM_EM = "OMSPatcher.INVOKED_FROM_EM";

  public static final String SYSTEM_PROPERTY_BIT_ONLY_OPERATION = "OMSPatcher.OMS_BIT_ONLY";

  public static final String SYSTEM_PROPERTY_IGNORE_AUTOMATION = "OMSPatcher.IGNORE_AUTOMATION";

  public static final String SYSTEM_PROPERTY_OMS_LOCAL_HOST = "OMSPatcher.OMS_LOCAL_HOST";

  public static final String SYSTEM_PROPERTY_JAVA_PATH = "OMSPatcher.OMS_JAVA_PATH";

  public static final String SYSTEM_PROPERTY_OMS_ACTIVITY_ID = "OMSPatcher.OMS_ACTIVITY_ID";

  public static final String SYSTEM_PROPERTY_NZDT_MODE = "OMSPatcher.NZDT_MODE";

  public static final String SYSTEM_PROPERTY_OPATCH_DEBUG = "OMSPatcher.DEBUG";

  /**
   * Properties named with the "OPatch." prefix; the matching environment variable names
   * OPATCH_PATH, OPATCH_PLATFORM_ID and OPATCH_NO_FUSER are declared below.
   */
  public static final String OUI_LOCATION = "OPatch.OUI_LOCATION";

  public static final String OPATCH_USER_DIR = "OMSPatcher.RUNNING_DIR";

  public static final String OPATCH_PATH_PROPERTY = "OPatch.PATH";

  public static final String SYSTEM_PROPERTY_OPATCH_NO_FUSER = "OPatch.NO_FUSER";

  public static final String SYSTEM_PROPERTY_PLATFORM_ID = "OPatch.PLATFORM_ID";

  public static final String SYSTEM_PROPERTY_JAVA_COMMON_COMPONENTS_HOME = "OMSPatcher.COMMON_COMPONENTS_HOME";

  public static final String SYSTEM_PROPERTY_JAVA_FMW_COMPONENT_HOME = "OMSPatcher.FMW_COMPONENT_HOME";

  public static final String SYSTEM_PROPERTY_TOP_COMP = "OMSPatcher.TOP_COMP";

  public static final String SYSTEM_PROPERTY_JAVA_WEBLOGIC_CLASSPATH = "OMSPatcher.WEBLOGIC_CLASSPATH";

  public static final String SYSTEM_PROPERTY_JAVA_CLASSPATH = "OMSPatcher.OPATCH_CLASSPATH";

  /**
   * Lower camel-case field names, unlike the rest, but the values are full system property keys
   * used as given.
   */
  public static final String weblogicHostDisableCheck= "weblogic.security.SSL.ignoreHostnameVerification" ;

  public static final String weblogicSSLEnforceConstraints = "weblogic.security.SSL.enforceConstraints";

  public static final String OMS_PRODUCT_FAMILY = "gc";

  /**
   * Environment variable names, not system property keys.
   */
  public static final String OPATCH_PATH = "PATH";

  public static final String OPATCH_PLATFORM_ID = "OPATCH_PLATFORM_ID";

  public static final String OPATCH_NO_FUSER = "OPATCH_NO_FUSER";

  public static final String ORACLE_HOME = "ORACLE_HOME";

  public static final String PATCH_LOCATION = "PATCH_LOCATION";

        // XML RELATED
  //-------------

  public static final String OPTIONS_NAME = "name";

  /**
   * Attribute names; OPTIONS_NAME1 and OPTIONS_NAME2 differ only in the trailing digit.
   */
  public static final String OPTIONS_NAME1 = "name1";

  public static final String OPTIONS_NAME2 = "name2";

  public static final String XML_TAG_ESYSPATCH_IDS = "esyspatch_ids";

  public static final String XML_TAG_ESYSPATCH_ID = "esyspatch_id";

  public static final String XML_TAG_AUTO_DONE = "autoDone";

  /**
   * "#text" is the node name the W3C DOM gives every text node, so a name test against it picks
   * out text children.
   */
  public static final String XML_TAG_TEXT = "#text";

  public static final String XML_TAG_ID = "id";

  /**
   * XML_TAG_TRUE and XML_TAG_FALSE compare against attribute or element text; string comparison is
   * case-sensitive.
   */
  public static final String XML_TAG_TRUE = "true";

  public static final String ENTITY_ELEMENT = "entity";

  public static final String XML_TAG_OMS_ROLLING_INSTALLABLE = "oms_rolling_installable";

  public static final String XML_TAG_FALSE = "false";

      // COMPOSITE RELATED
  //-----------------------

  public static final String XML_COMPOSITE_SEQUENCE = "sequence";

  /**
   * Element names for the composite sequence, its constituents and the active marker.
   */
  public static final String XML_COMPOSITE_CONSTITUENT = "constituent";

  public static final String XML_COMPOSITE_ACTIVE = "active";

  /**
   * "#comment" is the DOM node name of comment nodes, letting iteration skip them by name.
   */
  public static final String XML_TAG_COMMENT = "#comment";

  /**
   * File and directory names joined elsewhere into inventory paths.
   */
  public static final String COMPOSITE_FILENAME = "composite.xml";

  public static final String INVENTORY = "inventory";

  public static final String ONE_OFFS = "oneoffs";

  public static final String ETC = "etc";

  public static final String XML_DIR = "xml";

  public static final String CONFIG = "config";

        // INVENTORY RELATED
  //-----------------------

  public static final String INVENTORY_FILENAME = "inventory.xml";

  /**
   * Artifact file names for apply and rollback, each in a downtime, predowntime and plain variant.
   */
  public static final String OMS_APPLY_DOWNTIME_DATA_FILENAME = "artifact_downtime_apply.xml";

  public static final String OMS_APPLY_PREDOWNTIME_DATA_FILENAME = "artifact_predowntime_apply.xml";

  public static final String OMS_ROLLBACK_DOWNTIME_DATA_FILENAME = "artifact_downtime_rollback.xml";

  public static final String OMS_ROLLBACK_PREDOWNTIME_DATA_FILENAME = "artifact_predowntime_rollback.xml";

  public static final String OMS_APPLY_DATA_FILENAME = "artifact_apply.xml";

  public static final String OMS_ROLLBACK_DATA_FILENAME = "artifact_rollback.xml";

        // AUTOMATION RELATED
  //------------------------

  public static final String AUTOMATION_DIR = "automation";

  /**
   * File names kept in the automation directory.
   */
  public static final String MESSAGES_PROPERTIES_FILENAME = "messages.properties";

  public static final String ACTIONS_FILENAME = "actions.xml";

  public static final String BUNDLE_XML = "bundle.xml";

    public static final String LIB_DIR  = "lib";

    public static final String OUI_DIR = "oui";

    public static final String PATCH_FILE_DIR = "files";

    /**
     * The "_processed" names pair with the plain apply and rollback SQL names for the output of a
     * processing step.
     */
    public static final String OMS_APPLY_FILES_SQL = "apply_files.sql";

    public static final String OMS_ROLLBACK_FILES_SQL = "rollback_files.sql";

    public static final String OMS_APPLY_FILES_SQL_PROCESSED = "apply_files_processed.sql";

    public static final String OMS_ROLLBACK_FILES_SQL_PROCESSED = "rollback_files_processed.sql";


    /**
     * Automation XML names for apply, rollback and the generic case.
     */
    public static final String APPLY_AUTOMATION_XML = "apply_automation.xml";

    public static final String ROLLBACK_AUTOMATION_XML = "rollback_automation.xml";

    public static final String AUTOMATION_XML = "automation.xml";

        // HELP FILE NAMES
    //-----------------

    public static final String HELP_OPATCHAUTO_APPLY_FILE = "opatchauto_apply_help.txt";

    /**
     * Help file names; each pairs with one command or session name.
     */
    public static final String HELP_OPATCHAUTO_ROLLBACK_FILE = "opatchauto_rollback_help.txt";

    public static final String HELP_OPATCHAUTO_LSPATCHES_FILE = "opatchauto_lspatches_help.txt";

    public static final String HELP_OPATCHAUTO_PREREQ_FILE = "opatchauto_prereq_help.txt";

    public static final String HELP_OPATCHAUTO_OMS_FILE = "opatchauto_oms_help.txt";

    public static final String HELP_OMS_COMMIT_FILE = "oms_commit_help.txt";

    public static final String HELP_OMS_APPLY_FILE = "oms_apply_help.txt";

    public static final String HELP_OMS_ROLLBACK_FILE = "oms_rollback_help.txt";

    public static final String HELP_OMS_IDENTICAL_PATCHES_UPDATE_FILE =
            "oms_identical_patches_help.txt";

    public static final String HELP_OMS_CONFIG_SNAP_SHOT_FILE =
            "gc_saveconfigurationsnapshot_help.txt";

    public static final String HELP_OPATCHAUTO_AGENT_FILE = "opatchauto_agent_help.txt";

    public static final String HELP_AGENT_APPLY_FILE      = "agent_apply_help.txt";

    public static final String HELP_OPATCHAUTO_AGENT_LSPATCHES_FILE = "opatchauto_agent_lspatches_help.txt";

    public static final String HELP_AGENT_ROLLBACK_FILE = "agent_rollback_help.txt";


    /**
     * Tool name text, the same word used in the log directory constants with a different case.
     */
    public static final String AGENT_PATCHER = "AgentPatcher";

    /**
     * Canned answer texts; protected, so visible to subclasses and to classes in this package.
     */
    protected static final String autoAns = " (auto-answered by -force, -silent)";

    protected static final String autoYes = "Y (auto-answered by -silent)";

    protected static final String autoNo  = "N (auto-answered by -silent)";

    protected static final String userYes = "User Responded with: Y";

    protected static final String userNo  = "User Responded with: N";

    /**
     * Prompt suffix listing the accepted answers.
     */
    public static final String YES_NO_OPTION= "[y|n]";

    /**
     * Cache of the last string built by getEnvScriptString; each call overwrites it, and nothing
     * else in the shown code reads it.
     */
    private static String getEnvScript = "";

    /**
     * Windows gets "set" with no newline, other platforms "printenv" followed by "\n"; the result
     * is stored in getEnvScript before being returned.
     */
    public static String getEnvScriptString() {
        StringBuffer envScript = new StringBuffer();
        if( OPatchOMSEnv.isWindows() ) {
            envScript.append("set");
        } else {
            envScript.append("printenv");
            envScript.append("\n");
        }
        getEnvScript = envScript.toString();
        return getEnvScript;
    }

    /**
     * Returns "getEnv.bat" on Windows and "getEnv.sh" otherwise, matching the script text from
     * getEnvScriptString.
     */
    public static String getEnvScriptName()
    {
        if( OPatchOMSEnv.isWindows() ) return("getEnv.bat");

        return "getEnv.sh";
    }


    /**
     * Not final, so any class in the package or a subclass can change the shared value; it starts
     * at 3.
     */
    protected static int SILENT_PAUSE = 3;

    public static final String MERGED_PATCH_TEMP_DIRECTORY = ".automation_temp";

    public static final String PATCH_BACKUP = "original_patch";

    /**
     * CENTRAL_LOG_DIR and CENTRAL_OPATCHAUTO_LOG_DIR hold the same value, "cfgtoollogs/omspatcher"
     * on Unix; the agent pair likewise share "cfgtoollogs/agentpatcher".
     */
    public static final String CENTRAL_LOG_DIR = "cfgtoollogs" + File.separator + "omspatcher";
    public static final String CENTRAL_OPATCHAUTO_LOG_DIR = "cfgtoollogs" + File.separator + "omspatcher";
    public static final String CENTRAL_AGENT_LOG_DIR = "cfgtoollogs" + File.separator +"agentpatcher";

    public static final String CENTRAL_OPATCHAUTO_AGENT_LOG_DIR = "cfgtoollogs" + File.separator + "agentpatcher";


    /**
     * Log name parts: a prefix, presumably a date from DATE_PATTERN, then LOG_FILE_EXTENTION with
     * its leading dot.
     */
    public static final String OPATCHAUTO_LOG_FILE_PREFIX = "omspatcher";
    public static final String OPATCHAUTO_AGENT_LOG_FILE_PREFIX = "agentpatcher";
    public static final String LOG_FILE_EXTENTION = ".log";


    /**
     * In SimpleDateFormat syntax the quoted '_' is a literal and "a" appends the AM/PM marker
     * after the seconds, so 14:05:09 renders as "14-05-09PM" after the underscore.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd'_'HH-mm-ssa";

    public static final String DEFAULT_LOG_NAME = "default_log";
    public static final String LOG_FILE_PREFIX   = "opatch";

    /**
     * History file name, separate from the per-run logs.
     */
    public static final String OPATCH_HISTORY_FILENAME ="omspatcher_history.txt";

    /**
     * Step labels meant for display; they are text, not keys.
     */
    public static final String OPATCH_OMS_DEPLOYMENT_PREREQ_STATE = "Run sub-patch(es) deployment prerequisite checks";

    public static final String OPATCH_OMS_PATCH_PREREQ_STATE      = "Run sub-patch(es) binary prerequisite checks";

    public static final String OPATCH_OMS_AUTO_ROLLBACKABLE_PREREQ_STATE = "auto-rollback validity";

    public static final String OPATCH_OMS_INTERVIEW_STATE         = "Prereq validations";

    public static final String OPATCH_OMS_CHECK_ADMIN_SERVER_URL  = "Check weblogic Admin Server URL";

    public static final String OPATCH_OMS_REPOSITORY_CONNECT      = "Connect to OMS Repository";

    public static final String OPATCH_OMS_OUI_INVENTORY_READ      = "Get Central Inventory Information";

    public static final String OPATCH_OMS_GENERATE_CONFIGURATION_GRAPH_STATE = "Generate configuration context of OMS instance domain";

    public static final String OPATCH_OMS_GENERATE_EXECUTION_STEP_STATE = "Generate execution steps to apply and deploy the patch(es)";

    public static final String OPATCH_OMS_PATCH_AND_DEPLOYMENT_STATE = "Patch and deploy artifacts";

    /**
     * Begins with a space so a caller can prefix the tool name, e.g. "OMSPatcher" + this text.
     */
    public static final String BINARY_PREREQ_FAILURE = " failed to validate some or all of patches "
                                                     + "binary prerequisite checks. Please refer "
                                                     + "log file(s) for more details.";

    public static final String STOPPED_ON_REQUEST = "Patcher stopped on user request.";

    /**
     * Full sentences that name the tool themselves, unlike BINARY_PREREQ_FAILURE.
     */
    public static final String INTERVIEW_FAILURE = "OMSPatcher failed to process the interview inputs. "
                                                 + "Please refer 'OMSPatcher' log file for details.";

    public static final String DEPLOYMENT_PREREQ_FAILURE = "OMSPatcher failed to validate configuration "
                                                         + "& deployment prerequisite checks. Please "
                                                         + "refer log file(s) for more details.";


    public  static final String SYSTEM_PATCH_ERROR = "OMSPatcher supports only System patch format. "
                                                           + "Please check patch location input and re-verify "
                                                           + "that top level directory of System patch with "
                                                           + "sub-patches has been given as input.";

  /**
   * Key names for the admin server URL and its config and key files.
   */
  public static final String ADMIN_SERVER_URL = "AdminServerURL";

  public static final String ADMIN_CONFIG_FILE = "AdminConfigFile";

  public static final String ADMIN_KEY_FILE = "AdminKeyFile";

  public static final String OPLAN_ORACLE_HOME = "OracleHome";

  public static final String OPLAN_VERSION = "OPlanVersion";

  /**
   * OPLAN_BUNDLE_PATCH_LOCATION and BUNDLE_PATCH_LOCATION hold the same text.
   */
  public static final String OPLAN_BUNDLE_PATCH_LOCATION  = "BundlePatchLocation";

  public static final String BUNDLE_PATCH_LOCATION  = "BundlePatchLocation";

  /**
   * Installer system property names.
   */
  public static final String SYSTEM_PROPERTY_OUI_LOC = "oracle.installer.oui_loc";

  public static final String SYSTEM_PROPERTY_INV_PTR_LOC = "oracle.installer.invPtrLoc";

  public static final String SYSTEM_PROPERTY_STARTUP_LOC = "oracle.installer.startup_location";

  public static final String SYSTEM_PROPERTY_LIB_LOC = "oracle.installer.library_loc";

  public static final String OPATCH_RECOMMEND_ACTION_FILE = "opatch_recommend_action.txt";

  /**
   * Node type texts; AUTO_NODE equals CMD_OPTION_AUTO.
   */
  public static final String MULTI_OMS = "multi";

  public static final String AUTO_NODE = "auto";

  public static final String EXECUTION_STEP = "ExecutionStep";

  public static final String ACT_ON_HOST = "actOnHost";

  /**
   * Key names for the repository connection settings.
   */
  public static final String REPOS_CONNECTION_STRING = "connectionString";

  public static final String REPOS_USERNAME = "username";

  public static final String REPOS_REPOSKEY = "reposkey";

  /**
   * Thin-driver JDBC URL prefix ending in "@"; the connect descriptor is appended after it.
   */
  public static final String JDBC_CONN_STRING = "jdbc:oracle:thin:@";

  /**
   * Returns one row from dual, enough to show that a connection can run a query.
   */
  public static final String REPOS_TEST_SQL = "select sysdate from dual";

  /**
   * Returns one column per agent, host name and status joined by '|', e.g. "h1|" followed by the
   * status value, so callers split on '|'; agents are limited to hosts running an OMS whose
   * omsName is not 'EMGC_OMS1'.
   */
  public static final String GET_AGT_STATUS_ON_OMS =
          "select mt.HOST_NAME||'|'||current_status from em_current_availability eca, mgmt_targets mt, mgmt_targets mt1,mgmt_target_properties mtp " +
          " where mt.target_guid = eca.target_guid and mt.TARGET_TYPE = 'oracle_emd' and mt.HOST_NAME = mt1.host_name " +
          " and mt1.target_type = 'oracle_oms' and mt1.target_guid = mtp.target_guid and (mtp.property_name = 'omsName' and mtp.property_value != 'EMGC_OMS1')";

  /**
   * UNION merges OMS and agent storage base paths and drops duplicates, so a path in both tables
   * appears once.
   */
  public static final String GET_SWLIB_LOC =
    "(select BASE_PATH from em_swlib_oms_locations) union (select BASE_PATH from em_swlib_agt_locations)";

  /**
   * Key names used in update, registration and RCU descriptors.
   */
  public static final String OMS_UPDATE_TYPE = "updateType";

  public static final String MRS_SERVICE = "service";

  public static final String MRS_FILE_LIST = "file_list";

  public static final String OMS_HOME_TYPE = "homeType";

  public static final String MRS_REGISTER_FILE = "registerFile";

  public static final String MRS_REGISTER_FILE_LIST = "registerFileList";

  public static final String MRS_PLUGIN_ID = "pluginID";

  public static final String MRS_REGISTER_CMD = "register";

  public static final String MRS_DEREGISTER_CMD = "deregister";

  public static final String OMS_CORE_HOME = "coreOracleHomePath";

  public static final String RCU_REFERENCE = "rcuReference";

  public static final String RCU_PLUGIN_HOME = "pluginHome";

  public static final String LEAF_NODE = "leafNode";

  public static final String OMS_ANALYZE_MODE = "omsAnalyze";

  public static final String OMS_STATUS_CHECK_REQUIRED = "omsStatusChecked";

  /**
   * Component name text compared against inventory entries.
   */
  public static final String OMS_KEY_COMPONENT_NAME = "oracle.sysman.top.oms";

  /**
   * Classpath resource path; the leading "/" resolves from the classpath root.
   */
  public static final String OMS_DEFAULT_AUTOMATION_XML = "/oracle/opatchauto/oms/default_oms_automation.xml";

  /**
   * Version text in five dotted parts, kept as a string.
   */
  public static final String PS2_VERSION = "12.1.0.2.0";

  /**
   * Command words for applying and rolling back RCU patches.
   */
  public static final String OMS_RCU_APPLY_CMD = "applypatch";

  public static final String OMS_RCU_ROLLBACK_CMD = "rollbackpatch";

  public static final String USER = "user";

  public static final String LOCAL = "local";

  /**
   * Key names for phase, action type and interview entries.
   */
  public static final String PATCHING_PHASE = "patchingPhase";

  public static final String ACTION_TYPE = "ActionType";

  public static final String INTERVIEW_KEY = "key";

  public static final String INTERVIEW_PROMPT = "prompt";

  public static final String INTERVIEW_SECURED = "secured";

  public static final String INTERVIEW_REQUIRED = "required";

  public static final String OMS_LIFE_CYCLE_TYPE = "lifecycleType";

  public static final String EXEC_COMMAND = "exec_command";

  public static final String ACTION = "action";

  public static final String SUCCESSFUL = "successful";

  public static final String PROCESSED_REMAIN = "processedRemain";

  /**
   * Upper case, unlike the lower-case keys around it.
   */
  public static final String RUNNING_STATE = "RUNNING";

  /**
   * Match the bin/BIN choice made in the emctl command helpers above.
   */
  public static final String OMS_BIN_LINUX = "bin";

  public static final String OMS_BIN_WINDOWS = "BIN";

    public static final String README_TXT = "README.txt";

    /**
     * Carries its own leading and trailing spaces, so it can sit between two tokens without
     * CMD_SPACE.
     */
    public static final String OMS = " oms ";

    public static final String STOP_OMS = "stop";

    public static final String OMS_EMCTL_WINDOWS = "emctl.bat";

    /**
     * Lists writable storage plugins, those with is_read_only = 0, by name and implementing class.
     */
    public static final String GET_ALL_WRITABLE_SWLIB_PLUGIN_STATEMENT =
        "select name, java_classname from em_swlib_storage_plugins where is_read_only = 0";

    //counts the instances whose job_queue_processes is set to 0
    public static final String CHECK_JOB_QUEUE_PROCESS = "select count(*) from (select value from gv$parameter where name = 'job_queue_processes' and  value = '0')";

    //returns max job_queue_processes across all instances
    public static final String MAX_JOB_QUEUE_PROCESS = "select max(value) from (select TO_NUMBER(value) as value from gv$parameter where name = 'job_queue_processes')";

    //counts the instances whose job_queue_processes is set above 0
    public static final String JOB_QUEUE_PROCESS_GT_ZERO = "select count(*) from (select value from gv$parameter where name = 'job_queue_processes' and  value > '0')";

    //checks if we are running against a cdb with pdbs
    public static final String CHECK_PDB_COUNT = "Select count(*) from DBA_PDBS";

    //get max job_queue_processes from our pdbs, or return 50 as default
    public static final String CHECK_PDB_JOB_QUEUE_PROCESS_IF =
        "select NVL(max(val), '50') from " +
            "(select to_number(value) as val from " +
                "(with targets as " +
                    "(select d.target_guid " +
                    "from mgmt_targets t , gc$assoc_instances a, mgmt_targets d " +
                    "where t.target_name = 'Management Services and Repository' " +
                    "and t.target_type = 'oracle_emrep' " +
                    "and t.target_guid = a.SOURCE_ME_GUID " +
                    "and d.target_guid = a.DEST_ME_GUID " +
                    "and d.target_type = 'oracle_pdb') select p.value " +
                "from mgmt$db_init_params p, targets t " +
                "where p.target_guid = t.target_guid " +
                    "and p.name = 'job_queue_processes'))";

    //gets non-pdb job_queue_processes, or return 50 as default
    public static final String CHECK_PDB_JOB_QUEUE_PROCESS_ELSE =
        "select NVL(max(val), '50') from " +
            "(select to_number(value) as val from " +
                "(with targets as " +
                    "(select d.target_guid " +
                    "from mgmt_targets t , gc$assoc_instances a, mgmt_targets d " +
                    "where t.target_name = 'Management Services and Repository' " +
                    "and t.target_type = 'oracle_emrep' " +
                    "and t.target_guid = a.SOURCE_ME_GUID " +
                    "and d.target_guid = a.DEST_ME_GUID " +
                    "and d.target_type = 'oracle_database') select p.value " +
                "from mgmt$db_init_params p, targets t " +
                "where p.target_guid = t.target_guid " +
                    "and p.name = 'job_queue_processes'))";

  /**
   * Class names compared with the java_classname column of the plugin query.
   */
  public static final String OMS_SWLIB_PLUGIN_JAVA_CLASSNAME = "oracle.sysman.swlib.impl.storage.plugin.OMSStoragePluginImpl";

  /**
   * OMS locations with status 0 and disabled 0; the agent query filters on status 0 and
   * is_external 0.
   */
  public static final String GET_OMS_SWLIB_PLUGIN_STATEMENT = "select name from em_swlib_oms_locations where status = 0 and disabled = 0";

  public static final String AGENT_SWLIB_PLUGIN_JAVA_CLASSNAME = "oracle.sysman.swlib.impl.storage.plugin.AGENTStoragePluginImpl";

  public static final String GET_AGENT_SWLIB_PLUGIN_STATEMENT = "select name from em_swlib_agt_locations where status = 0 and is_external = 0";

  /**
   * Takes three '?' bind parameters in order: job type, major version and minor_version2. Only
   * top-level executions (parent null) with state_type 0 qualify, and the statuses listed are
   * excluded. The jobName and jobOwner aliases match JOB_NAME and JOB_OWNER.
   */
  public static final String GET_ACTIVE_PROCEDURES_STATEMENT = "select job.job_name jobName, job.job_owner jobOwner" + " from mgmt_job job, em_paf_executions pex," + " mgmt_job_exec_summary js, mgmt_job_type_info jt," + " em_paf_states eps" + " where jt.job_type = ? and jt.major_version = ? and jt.minor_version2 = ?" + " and jt.job_type_id = js.job_type_id and job.job_id = js.job_id and pex.execution_guid = js.execution_id" + " and pex.parent_execution_guid is null and pex.execution_guid = eps.execution_guid" + " and eps.state_type = 0" + " and eps.status not in (5, 6, 7, 9)";

  /**
   * Column aliases and key names for the job query.
   */
  public static final String JOB_OWNER = "jobOwner";

  public static final String JOB_NAME = "jobName";

  public static final String JOB_TYPE = "jobType";

  public static final String JOB_MAJOR_VERSION = "majorVersion";

  public static final String JOB_MINOR_VERSION = "minorVersion";

    // OPATCH LOGS FILE
    public static final String LOG_TAG = "OUI-67";

    /**
     * "OUI-" followed by a five-digit number such as LOG_TAG_START is nine characters, the value
     * given here.
     */
    public static final int LOG_TAG_LENGTH = 9;

    public static final int LOG_TAG_START = 67000;


    // KEY CHARACTERS
    //----------------

    public static final String header = "--------------------------------------------------------------------------------";

    /**
     * Separator lines for console and log output.
     */
    public static final String headerincomp = "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++";

    public static final String headerline = "**********************************************************************************";

    public static final String headersmall_line = "*********";

    /**
     * Fully qualified name, equal to String.class.getName().
     */
    public static final String JAVA_LANG_STRING = "java.lang.String";

 /**
  * Suffix text appended to option names.
  */
 public static final String CMD_OPTION_COMMON_END = "_end";
  
  /**
   * Tool and script names; CMD_OPATCHAUTO is the lower-case tool name, CMD_OMSPATCHER the
   * mixed-case one.
   */
  public static final String CMD_OMSPATCHER = "OMSPatcher";

  public static final String CMD_OPATCH = "OPatch";

  public static final String CMD_OPATCHAUTO = "omspatcher";

  public static final String CMD_OPATCH_SCRIPT = "opatch";

    /**
     * Sub-command words placed after the script name.
     */
    public static final String CMD_OPATCH_NAPPLY = "napply";

    public static final String CMD_APPLY = "apply";

    public static final String CMD_COMMIT = "commit";

  /**
   * Single space for joining command tokens.
   */
  public static final String CMD_SPACE = " ";

  /**
   * Dash-prefixed options ready to place in a command line.
   */
  public static final String OPTION_SILENT = "-silent";

  public static final String OPTION_SKIP_OMS_START = "-skipstartoms";

  public static final String OPTION_SKIP_DOWNTIME = "-skipdowntime";

  public static final String OPTION_SKIP_AUTO_ADDOMS = "-skipautopatch_addoms";

  public static final String OPTION_INVPTRLOC = "-invPtrLoc";

  public static final String OPTION_OH = "-oh";

  public static final String OPTION_BITONLY = "-bitonly";

  public static final String OPTION_RUINSTALL = "-ruinstall";

  public static final String OPTION_ID = "-id";

  /**
   * Each yields "name=true", e.g. "OMSPatcher.INVOKED_FROM_EM=true" for CMD_EM_INVOKE_SWITCH.
   */
  public static final String CMD_REP_DRIVER_SWITCH = SYSTEM_PROPERTY_CURRENT_OMS_ONLY_REPO_DRIVER_MODE + "=true";

  public static final String CMD_EM_INVOKE_SWITCH = SYSTEM_PROPERTY_INVOKED_FROM_EM + "=true";

  public static final String CMD_EM_IGNORE_AUTOMATION = SYSTEM_PROPERTY_IGNORE_AUTOMATION + "=true";

  public static final String CMD_EM_TREAT_SINGLE_OMS = SYSTEM_PROPERTY_TREAT_AS_SINGLE_OMS + "=true";

  /**
   * Dash forms of CMD_OPTION_PHBASEFILE and CMD_OPTION_ANALYZE.
   */
  public static final String OMS_PHBASEFILE_CMD_OPTION = "-phbasefile";
  
  public static final String OMS_ANALYZE_CMD_OPTION = "-analyze";
  
  /**
   * The four-letter text "NULL", not a Java null reference.
   */
  public static final String NULL_SYSTEM_PATCH_ID = "NULL";
  
  /**
   * Key names read from other data.
   */
  public static final String OUI_IS_NEXT_GEN = "isNextGen";
  
  public static final String CMD_OPTION_CERTPATH = "custCertPath";
  
  /**
   * Five-part dotted version texts.
   */
  public static final String SUPPORTED_DB_VERSION = "19.0.0.0.0";
  public static final String SUPPORTED_DB_SUB_VERSION = "19.11.0.0.0";
  public static final String SUPPORTED_DB_SUB_VERSION_1912 = "19.12.0.0.0";
  public static final String WIN_RCU_PATCH = "33053642";

  /**
   * Key names for lock status and number.
   */
  public static final String LOCK_STATUS = "lockStatus";

  public static final String LOCK_NUM = "lockNum";

  /**
   * Upper-case mode labels, distinct from the lower-case NZDT_MODE.
   */
  public static final String NZDT = "NZDT";

  public static final String NON_NZDT = "NON_NZDT";

  /**
   * An int, unlike the string constants around it.
   */
  public static final int PATCH_CLIENT_ID = 1;

  /**
   * Returns a row per object named EM_LCMLOCK_UTIL visible in all_objects; a package spec and body
   * are listed separately, so zero rows means it is absent.
   */
  public static final String PACKAGE_QUERY = "select * from all_objects where object_name='EM_LCMLOCK_UTIL'";

  /**
   * Each begins with "/" and is the same text getLCMLockSqlFiles appends to the home.
   */
  public static final String LCM_UPGRADE = "/sysman/admin/emdrep/sql/emregistry/13.5.0.v/13.5.0.1/em_lcm_util_schema_upgrade.sql";

  public static final String LCM_UPGRADE_EVS = "/sysman/admin/emdrep/sql/emregistry/13.5.0.v/13.5.0.1/em_lcm_util_schema_upgrade_evs.sql";

  public static final String LCM_PKG_BODY = "/sysman/admin/emdrep/sql/emregistry/latest/emlcm_lock_util_pkgbody.sql";

  public static final String LCM_PKG_DEF = "/sysman/admin/emdrep/sql/emregistry/latest/emlcm_lock_util_pkgdef.sql";

  /**
   * Characters listed here may not start a name: "1ab" and "_x" fail, "a1_" passes.
   */
  public static final String FIRST_CHARS_NOT_ALLOWED = "0123456789_$ #";

  /**
   * The full set of characters a name may contain: digits, ASCII letters, underscore, space, '#'
   * and '$'.
   */
  public static final String CHARS_ALLOWED = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_ #$";
    
}
