/*
 * Holds one product driver for the "gc" product family and the system model it builds, in static
 * fields, and serves OMS home, feature set, repository credential and local host lookups from
 * them. One of two init paths runs first. init opens a JMX connection to the admin server with
 * resolved credentials and builds the config graph; initRepoDriver builds the graph from a
 * repository password instead. Both then read the repository login and connect string from the
 * graph and match repository host names against this machine's addresses to set localHostAddress.
 * The home lookup methods can also run before any init, creating a driver with empty server
 * details that only reads homes.
 */
package oracle.opatchauto.oms.nodeframework;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import model.BaseClass;
import model.SystemInstance;
import model.db_crs.DB;
import model.oms.OMSHome;
import model.oms.OMSSystem;
import model.oms.PluginHome;

import oracle.jdbc.driver.OracleDriver;
import oracle.opatchauto.oms.OPatchAutoStateManagerFactory;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.opatchauto.oms.opatchutil.OPatchOMSSessionHelper;
import oracle.opatchauto.oms.security.WebLogicSecurity;
import oracle.oplan.oms.driver.jmx.oms.FeatureSetEntity;
import oracle.oplan.oms.driver.jmx.oms.GCDomainJMXProductDriver;
import oracle.oplan.oms.driver.jmx.oms.GCDomainRepositoryDownException;
import oracle.oplan.oms.driver.jmx.oms.InvalidCredentialException;
import oracle.oplan.oms.driver.jmx.oms.OMSUserNotFoundException;
import oracle.oplan.oms.driver.jmx.oms.OUIInitException;
import oracle.oplan.oms.driver.jmx.oms.PlatformHomeException;
import oracle.osysmodel.driver.sdk.productdriver.ProductDriver;

/**
 * Every member is static, so one driver, one system model and one connection are shared by the
 * whole process; a later init replaces them.
 */
public class ProductDriverWrapper
{
    /**
     * Replaced by each init path and by initGCProductDriverForHomes; null until one of them has
     * run.
     */
    static GCDomainJMXProductDriver gcdriver = null;
    /**
     * Set only by getAllGCCoreAndPluginHomes, to the owner of the core home.
     */
    static String omsUser = "";
    /**
     * Once this or reposPassword is non-null, getReposUsername and getReposPassword return the
     * cached value instead of querying the credential store.
     */
    static String reposUserName = null;
    static String reposPassword = null;
    /**
     * Repository host name that resolved to one of this machine's addresses, or empty when none
     * matched or the lookup failed.
     */
    static String localHostAddress = "";
    /**
     * Appended after the thin JDBC prefix in setLocalAddress; null when the graph holds no OMS
     * system.
     */
    static String reposConnectString = null;
	
	public static ProductDriver getProductDriver()
    {
		return gcdriver;
	}

	/**
	 * Model returned by constructConfigGraph; getEMReposDetails reads repository details from it.
	 */
	static SystemInstance si = null;
	
	/**
	 * True after a successful init or initRepoDriver, and also after initGCProductDriverForHomes;
	 * the home lookups create a driver only while it is false.
	 */
	static boolean init = false;
	
	/**
	 * Admin server MBean connection set by the admin server path; the repository credential
	 * getters need it whenever their cached values are null.
	 */
	static MBeanServerConnection connection = null;
	
	public static String getLocalHostAddress()
    {
		return localHostAddress;
	}
	
	public static boolean isInit()
    {
		return init;
	}
	
	/**
	 * Builds the driver from the repository password rather than over JMX. On failure it logs the
	 * message and throws RuntimeException with it; the finally restores console output even if an
	 * exception escapes.
	 */
	public static void initRepoDriver(String oracleHomePath, char[] repoPassword)
    {
		String errorMsg = "";
		String productFamily = getProductFamily(oracleHomePath);
		
		try
        {
            OLogger.disableConsoleOutput();

            if (productFamily.equals("gc"))
            {
                errorMsg = initGCProductDriver(repoPassword, oracleHomePath);
            }
            // On failure the check below throws, so a failed run leaves init false.
            init = (errorMsg == null || errorMsg.equals(""));
        }
        finally
        {
           OLogger.enableConsoleOutput();
        }

        // A null or empty message counts as success.
        if(errorMsg != null && !errorMsg.equals(""))
        {
            OLogger.println("\n"+errorMsg+"\n");
            throw new RuntimeException(errorMsg);
        }
		init = true;
	}
	
	/**
	 * Copies tool properties into system properties, then builds the driver through the admin
	 * server path; any failure message is logged and thrown as RuntimeException.
	 */
	public static void init(String oracleHomePath)
	{
		String errorMsg = "";
		String productFamily = getProductFamily(oracleHomePath);

        try
        {
            OLogger.disableConsoleOutput();

            Properties p = OPatchOMSEnv.getOPatchProperties();
            String hostKeyCheck = p.getProperty("OMSPatcher.OMS_DISABLE_HOST_CHECK");

            if(hostKeyCheck != null)
            {
                // Boolean(String) is true only for "true" in any letter case, so a value such as
                // "yes" leaves hostname verification unchanged.
                Boolean b = new Boolean(hostKeyCheck);
                if(b == true)
                {
                    System.setProperty("weblogic.security.SSL.ignoreHostnameVerification","true");
                    System.setProperty("weblogic.security.SSL.enforceConstraints","off");
                }
            }

            String omsUserInput = p.getProperty("OMSPatcher.OMS_USER");
            // An empty OMS_USER is ignored, and any system property already set stays as it was.
            if(omsUserInput != null && !omsUserInput.equals(""))
            {
                System.setProperty("OMSPatcher.OMS_USER",omsUserInput);
            }

            if(OPatchOMSEnv.isStandBy())
            {
                System.setProperty("OMSPatcher.OMS_STAND_BY","true");
            }
            if(OPatchOMSEnv.isBitOnly())
            {
                System.setProperty("OMSPatcher.OMS_BIT_ONLY","true");
            }

            if (productFamily.equals("gc"))
            {
                errorMsg = initGCProductDriver(oracleHomePath);
            }
        }
        finally
        {
            OLogger.enableConsoleOutput();
        }

        if(errorMsg != null && !errorMsg.equals(""))
        {
            OLogger.println("\n"+errorMsg+"\n");
            OPatchAutoLogger.error(errorMsg);
            throw new RuntimeException(errorMsg);
        }
		init = true;
	}
	
	public static String initGCProductDriver(char[] omsRepPassword, String oracleHomePath)
	{	
		StringBuffer errorMsg = new StringBuffer("");
		
		// The password array and home are handed to the driver; no admin server details are needed
		// on this path.
		gcdriver = new GCDomainJMXProductDriver(omsRepPassword, 
    			oracleHomePath);
		
		// Invoking single oms manage APIs
		boolean exceptionOccured = true;
		try {
			// Each exception maps to one message; the catch records the step in the state manager,
			// logs the trace and returns the message for the caller to throw.
			si = gcdriver.constructConfigGraph();
			exceptionOccured = false;
		}
		catch (GCDomainRepositoryDownException rde){
			OPatchAutoStateManagerFactory.getInstance().setCurrentState("Connect to OMS Repository");
			errorMsg.append("OMSPatcher finds that it is not able to connect to OMS repository.");
		
			OLogger.printStackTrace(rde);
			return errorMsg.toString();
		}
		catch(OUIInitException ouiInitEx){
			OPatchAutoStateManagerFactory.getInstance().setCurrentState("Get Central Inventory Information");
			errorMsg.append("OMSPatcher finds that it is not able to read central inventory of OUI to get information on core and plugin homes setup.");
		
			OLogger.printStackTrace(ouiInitEx);
			return errorMsg.toString();
		}
		catch(PlatformHomeException phe){
			OPatchAutoStateManagerFactory.getInstance().setCurrentState("Get Central Inventory Information");
			errorMsg.append("OMSPatcher finds that Oracle Home is not a OMS Core home. Please provide a valid OMS Oracle Home.");
		
			OLogger.printStackTrace(phe);
			return errorMsg.toString();
		}
		
		// "sysman" is the username of the OMS Repository owner.
		reposUserName = "sysman";
		// Kept as a String because setLocalAddress passes it to DriverManager.getConnection.
		reposPassword = new String(omsRepPassword);
		// Must follow constructConfigGraph, because the connect string is read from si.
		reposConnectString = getEMReposConnectionString();
		// A failure here does not fail init: setLocalAddress catches everything and leaves
		// localHostAddress empty.
		setLocalAddress(reposUserName,reposPassword,reposConnectString);
		return errorMsg.toString();
	}
	
	/**
	 * Resolves admin credentials, opens the JMX connection, builds the driver and graph, then
	 * resolves the repository login; returns an empty string on success or the user-facing message
	 * on the first failure.
	 */
	private static String initGCProductDriver(String oracleHomePath)
	{
		StringBuffer errorMsg = new StringBuffer("");
		
		// init weblogic server details for jmx connection
		String adminServerURL = (String)OPatchOMSEnv.getInterviewVariables().get("AdminServerURL");
		// These two entries hold either config and key file paths or, when those files are not
		// both readable, the username and password themselves, which are then used as they stand.
		String adminServerUser = (String)OPatchOMSEnv.getInterviewVariables().get("AdminConfigFile");
		String adminServerPwd = (String)OPatchOMSEnv.getInterviewVariables().get("AdminKeyFile");

        /**
         *  if both config and key files are readable, read username and password from them
         */
        File adminConfigFile = new File ( adminServerUser );
        File adminKeyFile = new File ( adminServerPwd );

        if ( adminConfigFile.exists() && adminConfigFile.canRead()
                && adminKeyFile.exists() && adminKeyFile.canRead() )
        {
           // Element 0 is taken as the username and element 1 as the password.
           String[] credentials = WebLogicSecurity.getCredentials( adminServerUser , adminServerPwd );
            adminServerUser = credentials[0];
            adminServerPwd = credentials[1];

            /**
             *  store the resolved credentials back in the interview table
             */
            OPatchOMSEnv.getInterviewVariables().put("AdminConfigFile", adminServerUser);
            OPatchOMSEnv.getInterviewVariables().put("AdminKeyFile", adminServerPwd);
        }
        
		String[] adminServerInfos = null;
		JMXServiceURL serviceURL;

		try {
			// Elements 0, 1 and 2 are used as protocol, host and port; a non-numeric port throws
			// NumberFormatException, which is reported like a malformed URL.
			adminServerInfos = OPatchOMSSessionHelper.parseServerURL(adminServerURL);
			serviceURL =  new JMXServiceURL(adminServerInfos[0],adminServerInfos[1], 
					Integer.parseInt(adminServerInfos[2]),"/jndi/weblogic.management.mbeanservers.domainruntime");

		}
		// handle any exceptions & return.
		catch(Exception e) {
			OPatchAutoStateManagerFactory.getInstance().setCurrentState("Check weblogic Admin Server URL");
			errorMsg.append("OMSPatcher finds that weblogic admin server URL is not valid (or) malformed.");
			adminServerPwd = null;
			OLogger.printStackTrace(e);
			return errorMsg.toString();
		}
		
		// get jmx connection to weblogic server
		Hashtable h = new Hashtable();
		h.put(Context.SECURITY_PRINCIPAL,adminServerUser);
		h.put(Context.SECURITY_CREDENTIALS,new String(adminServerPwd));
		// Points the JMX connector factory at the weblogic.management.remote provider package so
		// the URL's protocol can be served.
		h.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES,"weblogic.management.remote");
		
		try {		
			connection = JMXConnectorFactory.connect(serviceURL,h).getMBeanServerConnection();		
		}
		// handle any exceptions & return.
		catch(Exception ex) {
			OPatchAutoStateManagerFactory.getInstance().setCurrentState("Prereq validations");
			
			OLogger.printStackTrace(ex);
			// Rebuilds the user's command for the hint below; replaceAll drops every "-auto", so
			// "apply -auto" becomes "apply " before the flag is suggested.
			String cmd = OPatchOMSEnv.getOracleHome()+File.separator+"OMSPatcher"+File.separator+"omspatcher "+OPatchOMSEnv.getOriginalCommand();
			cmd = cmd.replaceAll("-auto","");
			errorMsg.append("\nOMSPatcher failed to establish JMX connection to weblogic server. This could be because of one (or) more of the following reasons:\n");
			errorMsg.append("1. Weblogic admin server URL that manages OMS application may not be right.\n");
			errorMsg.append("2. Weblogic admin server credentials (username, password) may not be right.\n");
			errorMsg.append("3. Virtual host configuration. ");
			errorMsg.append("If OMS, weblogic server are on virtual host configuration, Please make sure to add OMSPatcher.OMS_DISABLE_HOST_CHECK=true to command line and run again. (example: "
					+cmd+" "+"OMSPatcher.OMS_DISABLE_HOST_CHECK"+"=true)\n");
			if(OPatchOMSEnv.isWindows())
			{
				errorMsg.append("4. If property_file option is used for connectivity, Please check that config, key file paths have \\\\ as path separators.");
			}
			errorMsg.append("\nPlease check above conditions and if error(s) still persist, Please contact Oracle support.\n");
			
			adminServerPwd = null;
			OLogger.printStackTrace(ex);
			return errorMsg.toString();
		} 

		// Invoking single oms manage APIs
		gcdriver = new GCDomainJMXProductDriver(adminServerInfos[0],adminServerInfos[1],Integer.parseInt(adminServerInfos[2]),
				adminServerUser,adminServerPwd,oracleHomePath);
		
		boolean exceptionOccured = true;
		try {
			// InvalidCredentialException and OMSUserNotFoundException are caught only on this
			// path; the other three map to the same steps as the repository path.
			si = gcdriver.constructConfigGraph();
			exceptionOccured = false;
		}
		catch (InvalidCredentialException ice){
			OPatchAutoStateManagerFactory.getInstance().setCurrentState("Prereq validations");
			errorMsg.append("OMSPatcher finds that OMS deployed weblogic credentials (admin server URL, username or password) may not be right or admin server is down.");
		
			OLogger.printStackTrace(ice);
			return errorMsg.toString();
		}
		catch (GCDomainRepositoryDownException rde){
			OPatchAutoStateManagerFactory.getInstance().setCurrentState("Connect to OMS Repository");
			errorMsg.append("OMSPatcher finds that it is not able to connect to OMS repository.");
		
			OLogger.printStackTrace(rde);
			return errorMsg.toString();
		}
		catch(OUIInitException ouiInitEx){
			OPatchAutoStateManagerFactory.getInstance().setCurrentState("Get Central Inventory Information");
			errorMsg.append("OMSPatcher finds that it is not able to read central inventory of OUI to get information on core and plugin homes setup.");
		
			OLogger.printStackTrace(ouiInitEx);
			return errorMsg.toString();
		}
		catch(PlatformHomeException phe){
			OPatchAutoStateManagerFactory.getInstance().setCurrentState("Get Central Inventory Information");
			errorMsg.append("OMSPatcher finds that Oracle Home is not a OMS platform home. Please provide a valid OMS platform home through ORACLE_HOME environment variable (or) through -oh option.");
		
			OLogger.printStackTrace(phe);
			return errorMsg.toString();
		} 
		catch(OMSUserNotFoundException omsEx){
			OPatchAutoStateManagerFactory.getInstance().setCurrentState("Get Central Inventory Information");
			errorMsg.append("OMSPatcher could not read installed OMS owner from OUI inventory by itself.\nPlease add OMSPatcher.OMS_USER=<OMS installed user> to command line and try again.\n");
		
			OLogger.printStackTrace(omsEx);
			return errorMsg.toString();
		}
		
		finally {
			// Cleanup.
			if (exceptionOccured) {
				adminServerPwd = null;
			}
		}

		// Both getters return a cached static value if one is set; otherwise they query the
		// credential store over connection, which the connect step above has just set.
		reposUserName = getReposUsername();
		reposPassword = getReposPassword();
		reposConnectString = getEMReposConnectionString();
		setLocalAddress(reposUserName,reposPassword,reposConnectString);
		adminServerPwd = null;
		
		return errorMsg.toString();
	}

	/**
	 * Creates a driver with empty server details, used only to read homes through fetchOMSHome; si
	 * is left as it was, yet isInit reports true afterwards.
	 */
	private static void initGCProductDriverForHomes(String oracleHomePath)
	{
		if(OPatchOMSEnv.isBitOnly())
        {
           System.setProperty("OMSPatcher.OMS_BIT_ONLY","true");
        }
		gcdriver = new GCDomainJMXProductDriver("", 
				"", 0,"", "", oracleHomePath);
		init = true;
	}
	
	/**
	 * Returns the DB of the first primary OMS of the first OMSSystem in the graph, or null when si
	 * is null or holds no OMSSystem.
	 */
	public static DB getEMReposDetails()
	{
		List<BaseClass> systemEntities;
		DB db = null;
		
		if(si != null)
		{
			systemEntities = si.getEntities();

			// the first OMS system found supplies the repository details
			for(BaseClass entity: systemEntities)
			{
				if(entity instanceof OMSSystem)
                {
					OMSSystem omsSystem = (OMSSystem) entity;
					db = omsSystem.getPrimaryOMSs().get(0).getDB();
					break;
				}		
			}
		}
		
		return db;
	}
	
	/**
	 * A null result reaches setLocalAddress as the text "null" in the JDBC URL; the connection
	 * then fails there and localHostAddress is left empty.
	 */
	public static String getEMReposConnectionString()
	{
		DB db = getEMReposDetails();
		if(null != db)
		{
			return db.getConnectionString();
		}
		return null;
	}
	
	/**
	 * getProductFamily returns "gc" for every path, so this always delegates to
	 * getAllGCCoreAndPluginHomes.
	 */
	public static String[] getAllPlatformAndPluginHomes(String oracleHomePath)
	{
		String productFamily = getProductFamily(oracleHomePath);
		if (productFamily.equals("gc"))
		{
			return getAllGCCoreAndPluginHomes(oracleHomePath);
		}
		
		return null;
	}
	
	/**
	 * Fetches the home on every call before reading the feature set; any fetch failure becomes a
	 * RuntimeException naming the product's core platform home.
	 */
	public static FeatureSetEntity getPlatformFeatureSet(String oracleHomePath)
	{
		if(!init)
		{
			initGCProductDriverForHomes(oracleHomePath);
		}
		
		try{
			gcdriver.fetchOMSHome(oracleHomePath);
		} catch(Exception e){
			OLogger.printStackTrace(e);
			throw new RuntimeException("Please set ORACLE_HOME to "+OPatchOMSEnv.getProd()+" Core Platform Home");
		}
		
		return gcdriver.getPlatformFeatureSet();
	}
	
	public static List<FeatureSetEntity> getPlatformPluginFeatureSets(String oracleHomePath)
	{
		if(!init)
		{
			initGCProductDriverForHomes(oracleHomePath);	
		}
		
		try{
			gcdriver.fetchOMSHome(oracleHomePath);
		} catch(Exception e){
			OLogger.printStackTrace(e);
			throw new RuntimeException("Please set ORACLE_HOME to "+OPatchOMSEnv.getProd()+" Core Platform Home");
		}
		
		return gcdriver.getPlatformPluginFeaturesets();
	}
	
	
	/**
	 * Returns the owner of the core home; a fetch failure is rethrown with a fixed message.
	 */
	public static String getOMSUser(String oracleHomePath)
	{
		if(!init)
		{
			initGCProductDriverForHomes(oracleHomePath);
		}
		
		OMSHome omsHome;
		try {
			omsHome = gcdriver.fetchOMSHome(oracleHomePath);
		} catch (Exception e) {
			OLogger.printStackTrace(e);
			throw new RuntimeException("Please set ORACLE_HOME to OMS Core platform home");
		}
		
		return omsHome.getOwner();
	}
	
	/**
	 * Index 0 holds the core home path and the plugin homes follow in list order; with two plugins
	 * the array has length 3.
	 */
	private static String[] getAllGCCoreAndPluginHomes(String oracleHomePath)
	{
		if(!init)
		{
			initGCProductDriverForHomes(oracleHomePath);	
		}		
		
		OMSHome omsHome;
		
		try {
			// Console output is muted during the fetch, and the finally restores it whether or not
			// the fetch throws.
			OLogger.disableConsoleOutput();
			omsHome = gcdriver.fetchOMSHome(oracleHomePath);
		} catch (Exception e) {
			OLogger.printStackTrace(e);
			throw new RuntimeException("Please set ORACLE_HOME to OMS Core platform home");
		}finally{
			OLogger.enableConsoleOutput();
		}
		
		// Side effect: caches the core home owner in omsUser.
		omsUser = omsHome.getOwner();
		
		List<PluginHome> pluginHomes = omsHome.getHomePlugins();
		String[] oracleHomes = new String[1+pluginHomes.size()];
		oracleHomes[0] = omsHome.getPath();
		int pluginHomeNumber = 1;
		for(PluginHome pluginHome:pluginHomes)
		{
			oracleHomes[pluginHomeNumber++] = pluginHome.getPath();
		}
		
		return oracleHomes;
	}
	
	
	/**
	 * Fetches the home by coreOH, then compares oracleHomePath by exact string equality, first
	 * with the core path and then with each plugin path. Returns "" when nothing matches; fetch
	 * errors are rethrown with the original message and stack trace.
	 */
	public static String getHomeName(String coreOH, String oracleHomePath)
	{
		if(!init)
		{
			initGCProductDriverForHomes(coreOH);	
		}		
		
		OMSHome omsHome;
		try {
			omsHome = gcdriver.fetchOMSHome(coreOH);
		} catch (Exception e) {
			OLogger.printStackTrace(e);
			RuntimeException re = new RuntimeException(e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}
		
		if(omsHome.getPath().equals(oracleHomePath))
		{
			return omsHome.getHomeName();
		}
		
		List<PluginHome> pluginHomes = omsHome.getHomePlugins();
		
		for(PluginHome pluginHome:pluginHomes)
		{
			if(pluginHome.getPath().equals(oracleHomePath))
			{
				return pluginHome.getName();
			}
		}
		
		return "";
	}
	
	/**
	 * Fetches the home only while init is false; once it is true, the answer relies on whatever
	 * home the driver fetched earlier.
	 */
	public static boolean isPS3OMSHome(String oracleHomePath)
	{
		if(!init)
		{
			initGCProductDriverForHomes(oracleHomePath);	
			try {
				gcdriver.fetchOMSHome(oracleHomePath);
			} catch (Exception e) {
				throw new RuntimeException("Unable to read platform and plugin homes for OMS system.");
			}
		}

		return gcdriver.isPS3OMSHome();
	}

	public static SystemInstance getSystemInstance()
	{
		return si;
	}
	
	/**
	 * Takes the first name returned for the credential store query and reads the
	 * "EM"/"REPOS_DETAILS" generic credential map from it. Returns null when no store MBean is
	 * found or the map is null; any exception, including a null connection, becomes
	 * RuntimeException.
	 */
	public static String getReposPassword(){
		if(reposPassword != null){
			return reposPassword;
		}
		try{
			ObjectName repository = new ObjectName("com.oracle.jps:type=JpsCredentialStore");
			Set credObjs = connection.queryNames(repository, null);
			Iterator it = credObjs.iterator();
			if(it.hasNext()){
				ObjectName objName = (ObjectName) it.next();				
				HashMap hm = (HashMap) connection.invoke(objName, "getGenericCredential", new Object[] {"EM", "REPOS_DETAILS"}, new String[] {java.lang.String.class.getName(), java.lang.String.class.getName()});
				if(hm == null){
					return null;
				}else{					
					// The map stores the password as a char array under "reposPwd".
					char[] reposPwd = (char[]) hm.get("reposPwd");					
					return new String(reposPwd);
				}
			}							
		}catch(Exception e){			
			throw new RuntimeException("Could not get repository credential automatically");
		}
		return null;
	}
	
	/**
	 * Same lookup as getReposPassword, but reads the "reposUser" String from the map.
	 */
	public static String getReposUsername(){
		if(reposUserName != null){
			return reposUserName;
		}
		try{
			ObjectName repository = new ObjectName("com.oracle.jps:type=JpsCredentialStore");
			Set credObjs = connection.queryNames(repository, null);
			Iterator it = credObjs.iterator();
			if(it.hasNext()){
				ObjectName objName = (ObjectName) it.next();				
				HashMap hm = (HashMap) connection.invoke(objName, "getGenericCredential", new Object[] {"EM", "REPOS_DETAILS"}, new String[] {java.lang.String.class.getName(), java.lang.String.class.getName()});
				if(hm == null){
					return null;
				}else{					
					String reposUsr = (String) hm.get("reposUser");
					return reposUsr;
				}
			}							
		}catch(Exception e){			
			throw new RuntimeException("Could not get repository username automatically");
		}
		return null;
	}
    
    /**
     * Ignores its argument, so every caller's "gc" check passes.
     */
    protected static String getProductFamily(String oracleHomePath)
    {
        return "gc";
    }
	
	/**
	 * The parameters shadow the static fields of the same names, so the JDBC login comes from the
	 * arguments.
	 */
	protected static void setLocalAddress(String reposUserName,String reposPassword,String reposConnectString)
	{
		try
		{
			Enumeration<NetworkInterface> enumIter;
	        
			enumIter = NetworkInterface.getNetworkInterfaces();
			List<InetAddress> addressList = new ArrayList<InetAddress>();
			OLogger.printlnOnLogAndVerbose("List of host address(es) for this machine:");
			while (enumIter.hasMoreElements())
			{
				NetworkInterface n = enumIter.nextElement();
				Enumeration ee = n.getInetAddresses();
				while (ee.hasMoreElements())
				{
					InetAddress i = (InetAddress) ee.nextElement();
					addressList.add(i);
					OLogger.printlnOnLogAndVerbose("Local Host Name ["+i.getHostName()+"] IP ["+i.getHostAddress()+"]");
				}
			}
			
			
			// Registers the driver before DriverManager is asked for a connection.
			DriverManager.registerDriver(new OracleDriver());

			String jdbcConnStr = "jdbc:oracle:thin:@" + reposConnectString;
			// Only the host_name column of the selected rows is read below.
			String query = "select domain_name as value, server_name, host_name, status from EM_MTM_EM_INFO where application_type='pbs'";
			try (Connection conn = DriverManager.getConnection(jdbcConnStr,reposUserName,reposPassword);
			     PreparedStatement ps = conn.prepareStatement(query);
			     ResultSet rs = ps.executeQuery())
			{
		    	// pick the first OMS host from the repository that resolves to a local address
		    	while (rs.next())
		    	{
		    		String hostName = rs.getString("host_name");
		    		InetAddress fromRep = InetAddress.getByName(hostName);
		    		OLogger.printlnOnLogAndVerbose("From OMS rep-Server Host Name ["+fromRep.getHostName()+"] IP ["+fromRep.getHostAddress()+"]");
		    		if(addressList.contains(fromRep))
		    		{
		    			OLogger.printlnOnLogAndVerbose("Local OMS host name set as : "+hostName);
		    			// Stores the repository's host name as written, not the resolved address.
		    			localHostAddress = hostName;
		    			break;
		    		}
		    	}
			}
		}
		catch(Exception e)
		{
			// Any failure, such as an unresolvable name, a refused connection or a query error, is
			// logged and not propagated.
			OLogger.printStackTrace(e);
			localHostAddress = "";
		}
	}
	
	/**
	 * Null or empty input counts as local. Otherwise both names are resolved and compared by
	 * address. When localHostAddress is empty, getByName("") yields the loopback address, so only
	 * loopback inputs then match.
	 */
	public static boolean isLocalHost(String host)
	{
		try
		{
			if(host == null || host.equals(""))
			{
				OLogger.debug("Since host is empty, OMSPatcher till take this as 'local host'.");
				return true;
			}
			
			InetAddress inputAddress = java.net.InetAddress.getByName(host);
			InetAddress setLocalHost = java.net.InetAddress.getByName(getLocalHostAddress());
			
			OLogger.printlnOnLogAndVerbose("Input Host Name ["+inputAddress.getHostName()+"] IP ["+inputAddress.getHostAddress()+"]");
			OLogger.printlnOnLogAndVerbose("Host Name-from PD [" + setLocalHost.getHostName()+"] IP [" + setLocalHost.getHostAddress()+"]");
	
			
			// Equal IP addresses are enough, so two different names that resolve to the same
			// address count as the same host.
			return inputAddress.equals(setLocalHost);
		}
		catch(Exception e)
		{
			OLogger.printStackTrace(e);
			// A name that cannot be resolved is reported as not local.
			return false;
		}
	}
}
