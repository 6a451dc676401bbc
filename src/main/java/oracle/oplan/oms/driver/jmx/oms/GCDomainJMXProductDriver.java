package oracle.oplan.oms.driver.jmx.oms;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.UserPrincipal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import model.BaseClass;
import model.SystemInstance;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.DB;
import model.fafmw.J2EEApplication;
import model.fafmw.WLAdminServer;
import model.fafmw.WLServer;
import model.oms.EMConsole;
import model.oms.EMPlatform;
import model.oms.OMS;
import model.oms.OMSHome;
import model.oms.OMSSystem;
import model.oms.PluginHome;

import oracle.jdbc.driver.OracleDriver;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.oplan.oms.oplan.OMSOPlanEnv;
import oracle.osysmodel.driver.sdk.productdriver.LocalInfo;
import oracle.osysmodel.driver.sdk.productdriver.OUIDriver;
import oracle.osysmodel.driver.sdk.productdriver.ProductDriver;
import oracle.osysmodel.driver.sdk.productdriver.ProductDriverException;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiix.OiixFileOps;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.jmx.MBeanServerInvocationHandler;
import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;

public class GCDomainJMXProductDriver extends ProductDriver {

	private static Logger logger = Logger
			.getLogger(GCDomainJMXProductDriver.class.getName());

	protected WLAdminServer adminServer = null;
	protected String oracleHomePath = "";

	private List<FeatureSetEntity> featureSets = new ArrayList<FeatureSetEntity>();

	private FeatureSetEntity coreFeatureSet = null;

	private char[] omsRepositoryPassword = new char[0];
	private boolean repoDriverMode = false;
	private boolean singleOMSConfig = false;
	// cache the instance
	private SystemInstance instance = null;

	// JMX connections to adminServer
	private static MBeanServerConnection connection = null;

	private static JMXConnector connector = null;
	private LocalInfo localInfo = null;
	/**
	 * Static and filled in by initConnection. fetchOMSInfo compares each repository row's
	 * domain_name against it to decide which OMSes belong to this domain.
	 */
	private static String dName = "";

	// JMX ObjectNames
	private static final ObjectName emgc, repository, appDeployement, server;

	// db credentials
	private static final String getCredOperationName;
	private static final Object[] getCredOperationArg;
	/**
	 * These are static, so every instance shares them. The last constructor or fetchReposInfo call
	 * to run decides which credentials fetchOMSInfo logs in with.
	 */
	private static String tempDBUser, tempDBPwd;

	// cache PS3 OMS Home
	private static boolean ps3OMSHome = false;

	static {
		// These names are constant. A parse failure becomes AssertionError, so class
		// initialization fails instead of leaving the ObjectNames null.
		try {
			emgc = new ObjectName("com.bea:Name=emgc,Type=AppDeployment");
			repository = new ObjectName(
					"com.oracle.jps:type=JpsCredentialStore");
			appDeployement = new ObjectName("com.bea:Name=*,Type=AppDeployment");
			server = new ObjectName("com.bea:Name=*,Type=Server");
			getCredOperationName = "getGenericCredential";
			getCredOperationArg = new Object[] { "EM", "REPOS_DETAILS" };
		} catch (MalformedObjectNameException e) {
			printStackTrace(e);
			throw new AssertionError(e.getMessage());
		}
	}

	public GCDomainJMXProductDriver() {

	}

	/**
	 * Repository mode uses the fixed user sysman with the given password. It also overwrites the
	 * static credentials shared with other instances.
	 */
	public GCDomainJMXProductDriver(char[] omsRepositoryPassword,
			String oracleHomePath) {
		this.omsRepositoryPassword = omsRepositoryPassword;

		// special marker to distinguish from jmx mode
		repoDriverMode = true;
		// Only this constructor sets singleOMSConfig, which limits the primary list to OMSes on
		// local addresses.
		singleOMSConfig = true;

		this.oracleHomePath = oracleHomePath;

		tempDBUser = "sysman";
		tempDBPwd = new String(omsRepositoryPassword);
	}

	public GCDomainJMXProductDriver(String protocol, String listenAddress,
			int listenPort, String user, String password, String oracleHomePath) {
		adminServer = new WLAdminServer();
		adminServer.setProtocol(protocol);
		adminServer.setListenAddress(listenAddress);
		adminServer.setListenPort(listenPort + "");
		adminServer.setUserName(user);
		adminServer.setPassword(password);

		this.oracleHomePath = oracleHomePath;

		repoDriverMode = false;
	}

	public GCDomainJMXProductDriver(String listenAddress, int listenPort,
			String user, String password, String oracleHomePath) {
		// Defaults the protocol to t3.
		this("t3", listenAddress, listenPort, user, password, oracleHomePath);
	}

	public SystemInstance constructConfigGraph()
			throws ProductDriverException {
		// The graph is built only once per instance. Later calls return the cached SystemInstance
		// without reconnecting or querying again.
		if (null == instance) {
			if (!repoDriverMode) {
				initConnection(adminServer.getProtocol(),
						adminServer.getListenAddress(),
						Integer.parseInt(adminServer.getListenPort()),
						adminServer.getUserName(), adminServer.getPassword());
			}

			// The collection container for system entities to construct
			// SystemInstance from.
			List<BaseClass> systemEntities = new ArrayList<BaseClass>();

			// Fetch Repos either with the given repository password or
			// through JMX resource access
			DB db = null;
			OMSSystem omsSystem = null;
			// The repository must be resolved before fetchOMSInfo, because this step also sets the
			// static tempDBUser and tempDBPwd that fetchOMSInfo uses for its JDBC login.
			try {
				if (repoDriverMode) {
					db = fetchReposInfo(omsRepositoryPassword);
				} else {
					db = fetchReposInfo();
				}

				// builds basic OMSSystem which contains DB, OMSs, OMSs employ
				// WLServer and EMPlatform, etc
				omsSystem = fetchOMSInfo(db);
			} finally {
				// the JMX connection to the admin server is used no further
				disconnect();
			}

			// OMSHome holds OracleHome & plugins installed in it
			OMSHome omsHome = fetchOMSHome(oracleHomePath);
			setPS3OMSHome(oracleHomePath);
			// fetchOMSInfo throws when no primary OMS is found, so a returned omsSystem always has
			// a non-empty primary list.
			assert omsSystem.getPrimaryOMSs() != null;
			for (OMS oms : omsSystem.getPrimaryOMSs()) {
				oms.setOMSHome(omsHome);
			}
			// The standby list is set only when it is non-empty, so it can be null here.
			if (omsSystem.getStandByOMSs() != null) {
				for (OMS oms : omsSystem.getStandByOMSs()) {
					oms.setOMSHome(omsHome);
					oms.setIsStandBy(true);
				}
			}

			systemEntities.add(omsSystem);

			instance = new SystemInstance(systemEntities, null);
		}
		return instance;
	}

	private void initConnection(String protocol, String hostname, int port,
			String username, String password) {
		logger.fine("GCDomainJMXProductDriver.initConnection called");

		if (null == protocol || protocol.equals("")) {
			protocol = "t3";
		}

		String jndiroot = "/jndi/";
		String mserver = "weblogic.management.mbeanservers.domainruntime";
		try {
			JMXServiceURL serviceURL = new JMXServiceURL(protocol,
					hostname, port, jndiroot + mserver);

			Hashtable h = new Hashtable();
			h.put(Context.SECURITY_PRINCIPAL, username);
			h.put(Context.SECURITY_CREDENTIALS, password);
			h.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES,
					"weblogic.management.remote");

			connector = JMXConnectorFactory.connect(serviceURL, h);

			connection = connector.getMBeanServerConnection();

			DomainRuntimeServiceMBean drsMBean = (DomainRuntimeServiceMBean) MBeanServerInvocationHandler
					.newProxyInstance(connection, new ObjectName(
							DomainRuntimeServiceMBean.OBJECT_NAME));
			drsMBean.getDomainRuntime();
			DomainMBean dc = drsMBean.getDomainConfiguration();

			dName = dc.getName();
			logger.info("Domain name retrieved from DomainruntimeMBean::: "
					+ dName);
		} catch (Exception e) {
			printStackTrace(e);
			InvalidCredentialException re = new InvalidCredentialException(
					e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		} catch (Throwable t) {
			printStackTrace(t);
			RuntimeException re = new RuntimeException(t.getMessage());
			re.setStackTrace(t.getStackTrace());
			throw re;
		}
	}

	private void disconnect() {
		try {
			if (connector != null)
				connector.close();
		} catch (IOException e) {
			printStackTrace(e);
			logger.severe("Failed to cloase connection to GCDomain JMX Resource.\n");
		}
	}

	private List<J2EEApplication> fetchManagedServerAppInfo(WLServer mServer) {

		logger.fine("GCDomainJMXProductDriver.fetchManagedServerAppInfo try to get the information for all the J2EEApplications that deployed in the server "
				+ mServer.getName() + "\n");

		List<J2EEApplication> appList = new ArrayList<J2EEApplication>();

		try {
			Set appDeploymentObjs = connection.queryNames(appDeployement, null);
			Iterator it = appDeploymentObjs.iterator();
			while (it.hasNext()) {
				ObjectName appObjs = (ObjectName) it.next();
				// skip the AppDeployment generated by Location MBean
				if (!appObjs.getCanonicalName().contains("Location=")) {
					ObjectName targetRT[] = (ObjectName[]) connection
							.getAttribute(appObjs, "Targets");

					for (int i = 0; i < targetRT.length; i++) {
						String listenAddress = null;
						Integer listenPort = null;

						// Targets without ListenAddress, such as clusters, throw
						// AttributeNotFoundException and are skipped.
						try {
							listenAddress = (String) connection.getAttribute(
									targetRT[i], "ListenAddress");
							listenPort = (Integer) connection.getAttribute(
									targetRT[i], "ListenPort");
						} catch (AttributeNotFoundException e) {
							// target may be cluster, just skip and go with
							// next.
						}

						// check if the WLServer resource name and its port are
						// equal
						if (listenAddress != null
								&& listenAddress.equals(mServer
										.getListenAddress())
								&& (new String(listenPort.intValue() + ""))
										.equals(mServer.getListenPort())) {
							String appName = (String) connection.getAttribute(
									appObjs, "ApplicationName");
							String appType = (String) connection.getAttribute(
									appObjs, "Type");
							J2EEApplication app = new J2EEApplication();
							app.setName(appName);
							app.setType(appType);
							app.setWLServer(mServer);
							appList.add(app);

							// Each deployment adds at most one J2EEApplication per server, even
							// when several of its targets match.
							break; // No need to run for rest of targets (if
									// any) of this Application
						}
					}
				}
			}
			return appList;
		} catch (Exception e) {
			logger.severe("Failed to fetch J2EEApplication list for server "
					+ mServer.getName() + "\n");
			printStackTrace(e);
			RuntimeException re = new RuntimeException(e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}
	}

	/**
	 * <p>
	 * Returns the List object of FeatureSetEntity object of all EM plugin
	 * features set and one core feature set.
	 * </p>
	 * 
	 * @return List This method returns List object of FeatureSetEntity object
	 */
	public List<FeatureSetEntity> getPlatformPluginFeaturesets() {
		return featureSets;
	}

	/**
	 * <p>
	 * Returns the FeaturSetEntity object which represents core features set.
	 * </p>
	 * 
	 * @return FeatureSetEntity This method returns FeatureSetEntity object that
	 *         represents core feature set
	 */
	public FeatureSetEntity getPlatformFeatureSet() {
		return coreFeatureSet;
	}

	/**
	 * <p>
	 * Queries OMS repository and populates OMSSystem object with DB object and
	 * List object out of OMS objects. The DB object contains connect string,
	 * while OMS object is populated with EMPlatform & EMConsole objects. These
	 * two objects completes one OMS object, while two or more such OMS objects
	 * will be added to the OMS collection (List).
	 * </p>
	 * 
	 * 
	 * @param DB
	 *            db
	 * @return OMSSystem This methods returns the OMSSystem object.
	 */
	public OMSSystem fetchOMSInfo(DB db) {

		OMSSystem omsSystem = new OMSSystem();

		List<OMS> primaryOMSList = new ArrayList<OMS>();
		List<OMS> standByOMSList = new ArrayList<OMS>();

		Connection conn = null;
		try {
			// Setup Thin Driver to be used for OMS repository connection
			logger.info("Driver to be registered...");
			// The Oracle driver is registered again on every call, before the thin URL is built as
			// jdbc:oracle:thin:@ followed by the repository descriptor.
			DriverManager.registerDriver(new OracleDriver());

			// Gets connectString for OMS Repository
			String reposConnDesc = db.getConnectionString();

			logger.info("OMS reposistory connect descriptor:" + reposConnDesc);

			String jdbcConnStr = "jdbc:oracle:thin:@" + reposConnDesc;

			// Opens connection to OMS repository using thin driver
			conn = DriverManager.getConnection(jdbcConnStr,
					tempDBUser, tempDBPwd);
			PreparedStatement ps = conn
					.prepareStatement("select domain_name as value, server_name, host_name, status from EM_MTM_EM_INFO where application_type='pbs'");
			ResultSet rs = ps.executeQuery();

			// Go through each record of EM_MTM_EM_INFO & query GC Domain
			// accordingly
			logger.info("Querying OMS repository....");
			while (rs.next()) {
				logger.info("Retrieving host address  & domain name");
				String hostName = rs.getString("host_name");
				String domainName = rs.getString("value");

				logger.info("Host address --- Domain name: " + hostName
						+ " --- " + domainName);
				WLServer ms = new WLServer();
				ms.setListenAddress(hostName);

				// Set EMPlatform
				EMPlatform platformApp = new EMPlatform();
				platformApp.setName("empbs");
				platformApp.setType("AppDeployment");
				platformApp.setWLServer(ms);

				// Set EMConsole
				EMConsole consoleApp = new EMConsole();
				consoleApp.setName("emgc");
				consoleApp.setType("AppDeployment");
				consoleApp.setWLServer(ms);

				// Set OMS
				OMS oms = new OMS();
				oms.setEMplatform(platformApp);
				oms.setEMConsole(consoleApp);

				// When the property is unset, new Boolean(null) is false. Any case of "true" gives
				// true.
				String standByRef = System
						.getProperty("OMSPatcher.OMS_STAND_BY");
				boolean isStandBy = new Boolean(standByRef);

				// Check if found domain name do match with that of searched
				// one; If so, add current server as a member of WLServer list
				// in WLDomain##No member in WLDomain represents cluster yet
				if ((domainName != null && dName != null && domainName
						.equals(dName)) || repoDriverMode) {
					if (connection != null) {
						ObjectName emgcTargetRT[] = (ObjectName[]) connection
								.getAttribute(emgc, "Targets");
						// Try to set WlServerName and its ListenPort
						for (int i = 0; i < emgcTargetRT.length; i++) {
							String listenAddress = (String) connection
									.getAttribute(emgcTargetRT[i],
											"ListenAddress");
							if (listenAddress.equals(hostName)) {
								ms.setName((String) connection.getAttribute(
										emgcTargetRT[i], "Name"));
								ms.setListenPort(((Integer) connection
										.getAttribute(emgcTargetRT[i],
												"ListenPort")).intValue() + "");
							}
						}
					}

					oms.setIsStandBy(isStandBy);
					oms.setDB(db);

					// The single-OMS configuration keeps only rows whose host resolves to a local
					// interface address; the other rows are dropped.
					if (singleOMSConfig) {
						if (isLocalHost(hostName)) {
							primaryOMSList.add(oms);
						}
					} else {
						if (isStandBy) {
							standByOMSList.add(oms);
						} else {
							primaryOMSList.add(oms);
						}
					}

					// Fetch applications information the OMS (host)
					// participates in Managed Server
					if (connection != null) {
						List<J2EEApplication> appList = fetchManagedServerAppInfo(ms);
						ms.setJ2EEApplications(appList);
					}
				} else {
					// OMSes from other domains get the role opposite to this run's. If this run is
					// standby, they become primary; otherwise they become standby.
					if (!singleOMSConfig) {
						// let's add the other OMSes with the opposite standby
						// role
						if (isStandBy) {
							primaryOMSList.add(oms);
							oms.setIsStandBy(!isStandBy);
						} else {
							standByOMSList.add(oms);
							oms.setIsStandBy(true);
						}
					}
					oms.setDB(db);
				}
			}

			// This RuntimeException is caught below and rethrown as
			// GCDomainRepositoryDownException with the same message.
			if (primaryOMSList.size() == 0) {
				logger.severe("No OMS found to be deployed in the Domain. Please make sure you specified a correct GCDomain with emgc and empbs deployed on it and run the program again.\n");
				throw new RuntimeException(
						"No OMS found to be deployed in the Domain. Please make sure you specified a correct GCDomain with emgc and empbs deployed on it and run the program again.\n");
			}

			omsSystem.setPrimaryOMSs(primaryOMSList);
			if (standByOMSList.size() > 0) {
				omsSystem.setStandByOMSs(standByOMSList);
			}
		} catch (Exception e) {
			printStackTrace(e);
			logger.info(e.getMessage());
			GCDomainRepositoryDownException re = new GCDomainRepositoryDownException(
					e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		} finally {
			// closing the connection closes its statement and result set
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				printStackTrace(e);
			}
		}
		return omsSystem;
	}

	private DB fetchReposInfo(char[] reposPassword) {
		DB db = null;
		try {
			String reposUser = "sysman";
			String reposConnDesc = getFallBackReposConnectStr(oracleHomePath);
			String reposPwd = new String(reposPassword);

			// Sets connectString for OMS Repository
			db = new DB();
			db.setConnectionString(reposConnDesc);
		} catch (Exception e) {
			printStackTrace(e);
			logger.info(e.getMessage());
			GCDomainRepositoryDownException re = new GCDomainRepositoryDownException(
					e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}
		return db;
	}

	/**
	 * <p>
	 * Fetches DB connection string for such as sysman user of OMS repository.
	 * This method fetches from the JpsCredentialStoreMBean.
	 * </p>
	 * 
	 * 
	 * @return DB This methods returns DB object populated with repository
	 *         properties.
	 */
	private DB fetchReposInfo() {
		logger.info("Fetch OMS repository database properties...through JMX");
		DB db = null;
		try {
			// Only the first JpsCredentialStore MBean returned is used.
			Set credObjs = connection.queryNames(repository, null);
			Iterator it = credObjs.iterator();

			if (it.hasNext()) {
				ObjectName objName = (ObjectName) it.next();
				HashMap hm = (HashMap) connection.invoke(objName,
						getCredOperationName, getCredOperationArg,
						new String[] { "java.lang.String",
								"java.lang.String" });

				if (hm != null) {
					// The credential map is expected to hold reposConnDesc, reposUser and
					// reposPwd, with reposPwd as a char[].
					String reposConnDesc = (String) hm.get("reposConnDesc");

					// if connection string is not available from JMXResource
					// fall back using perl utility implementation
					if (reposConnDesc == null || reposConnDesc.trim().equals("")) {
						reposConnDesc = getFallBackReposConnectStr(oracleHomePath);
					}

					String reposUser = (String) hm.get("reposUser");
					tempDBUser = reposUser;

					String reposPwd = new String((char[]) hm.get("reposPwd"));
					tempDBPwd = reposPwd;

					// Sets connectString for OMS Repository
					db = new DB();
					db.setConnectionString(reposConnDesc);
				}
			}
			// Having no credential store MBean or a null map both end here and become
			// GCDomainRepositoryDownException.
			if (db == null) {
				throw new Exception("OMS repository details are not found in the credential store of the GC domain.");
			}
		} catch (Exception e) {
			printStackTrace(e);
			logger.info(e.getMessage());
			GCDomainRepositoryDownException re = new GCDomainRepositoryDownException(
					e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}
		return db;
	}

	/**
	 * Builds the OMSHome together with the plugin homes installed in it.
	 * 
	 * @param omsOracleHome
	 *            path of the OMS Oracle home
	 */
	public OMSHome fetchOMSHome(String omsOracleHome) {
		List<PluginHome> pluginOracleHomeList = new ArrayList<PluginHome>();

		StringBuffer invPtrBuff = new StringBuffer("");

		// An inventory pointer set in OMSOPlanEnv wins. Otherwise the pointer is
		// <home>/oraInst.loc; for example, /u01/oms gives /u01/oms/oraInst.loc.
		if (OMSOPlanEnv.getInvPtrLoc() != null
				&& !OMSOPlanEnv.getInvPtrLoc().equals("")) {
			
			invPtrBuff.append(OMSOPlanEnv.getInvPtrLoc());
		} else {
			invPtrBuff.append(omsOracleHome);
			invPtrBuff.append(java.io.File.separator);
			invPtrBuff.append("oraInst.loc");
		}
		// This JVM-wide property must be set before the inventory is read below.
		System.setProperty("oracle.installer.invPtrLoc",
				invPtrBuff.toString());

		NGOUIInventoryUtil util = null;
		DistributionEntity dobj = null;
		// get the (P)S patch level information (implicit for C)
		try {
			setPS3OMSHome(omsOracleHome);
		} catch (Throwable t) {
			throw new OUIInitException(
					"OMSProductDriver::Not able to get version of the OMS platform target.");
		}

		try {
			util = NGOUIInventoryFactory
					.getInventoryUtil(omsOracleHome);
			dobj = util.getDistributionEntity();
		} catch (final Exception e1) {
			printStackTrace(e1);
			OUIInitException oie = new OUIInitException(
					"Not able to get inventory object to read featuresets & components.");
			oie.setStackTrace(e1.getStackTrace());
			throw oie;
		}
		if (util == null) {
			throw new OUIInitException(
					"Inventory utility object is <null>. Please check if OUI inventory is proper.");
		}
		if (dobj == null) {
			throw new OUIInitException(
					"Distribution entity that represents OUI distribution is <null>.");
		}
		OMSHome omsHome = new OMSHome();
		try {
			omsHome.setPath(omsOracleHome);
			omsHome.setHomeName(OPatchOMSEnv.getTopComp());
			try {
				// An explicit OMSPatcher.OMS_USER value overrides file ownership. Otherwise the
				// owner comes from bin\emctl.pl on Windows, or from the inventory pointer file
				// elsewhere.
				String omsUserInput = System
						.getProperty("OMSPatcher.OMS_USER");
				if (omsUserInput != null && !omsUserInput.equals("")) {
					omsHome.setOwner(omsUserInput);
				} else {
					if (OUIDriver.isWindows()) {
						omsHome.setOwner(checkFileOwnerInWindows(omsOracleHome
								+ "\\bin", "emctl.pl"));
					} else {
						omsHome.setOwner(OUIDriver.checkFileOwner(new File(
								invPtrBuff.toString())));
					}
				}
			} catch (Throwable t) {
				printStackTrace(t);
				OMSUserNotFoundException oie = new OMSUserNotFoundException(
						"OMS installed user cannot be retrieved by default.");
				oie.setStackTrace(t.getStackTrace());
				throw oie;
			}
			final List<FeatureSetEntity> fseList = dobj.getFeatureSets();

			for (final Iterator<FeatureSetEntity> itr = fseList.iterator(); itr
					.hasNext();) {
				final FeatureSetEntity fse = itr.next();
				String fsName = fse.getFeatureSetName();
				String fsVersion = fse.getFeatureSetVersion();
				// featureSets is only ever appended to, so each call adds the plugin feature sets
				// again, followed by the core set.
				featureSets.add(fse);

				PluginHome pluginHome = new PluginHome();

				// Set path to be used in ExecuteOPlanDriver
				Set<String> path = util.getProductDirectories(fsName, fsVersion,
						"em.plugin.common.symbol");
				Iterator<String> pathItr = path.iterator();
				// For example, home /u01/oms, first product directory "plugins", name "abc" and
				// version "1.0" give /u01/oms/plugins/abc_1.0. An empty directory set makes next()
				// throw, which surfaces as OUIInitException.
				pluginHome.setPath(omsOracleHome + File.separator
						+ pathItr.next() + File.separator + fsName + "_"
						+ fsVersion);
				pluginHome.setName(fse.getFeatureSetName());
				pluginHome.setHomeOMS(omsHome);
				pluginOracleHomeList.add(pluginHome);
			}

			// finally put the platform as well
			featureSets.add(dobj.getCoreFeatureSet());
			coreFeatureSet = dobj.getCoreFeatureSet();

			// log the features sets
			logger.info("\n");
			logger.info(featureSets.toString());

			omsHome.setHomePlugins(pluginOracleHomeList);
			return omsHome;

		} catch (OMSUserNotFoundException oie) {
			throw oie;
		} catch (Exception e) {
			printStackTrace(e);
			OUIInitException oie = new OUIInitException(e.getMessage());
			oie.setStackTrace(e.getStackTrace());
			throw oie;
		}
	}

	/**
	 * <p>
	 * This method is for unit testing only.
	 * </p>
	 * 
	 */
	public static void main(String[] args) throws Exception {

		GCDomainJMXProductDriver pd = new GCDomainJMXProductDriver("t3",
				"omshost.example", 7001, "weblogic", "<password>",
				"/scratch/omsuser/OracleHomes/Middleware/oms");
		SystemInstance instance = pd.constructConfigGraph();

		instance.writeFile(new File("/scratch/omsuser/configuration.xml"));

		return;
	}

	public OracleHome copyHome(OracleHome oh) {
		return null;
	}

	/**
	 * This reads the cached instance, so constructConfigGraph must have run first. Only the first
	 * primary OMS contributes its home.
	 */
	public LocalInfo getLocalInfo() {
		if (localInfo == null) {
			localInfo = new LocalInfo();

			String localHostName = null;
			try {
				localHostName = InetAddress.getLocalHost().getCanonicalHostName();
			} catch (Exception e) {
				localHostName = null;
			}

			localInfo.setOracleHomes(new ArrayList<OracleHome>());

			// iterate through the filtered entities of this driver and get the
			// lone OMSSystem
			for (BaseClass b : instance.getEntities()) {
				if (b instanceof OMSSystem) {
					OMSSystem omsSystem = (OMSSystem) b;

					OMS oms = omsSystem.getPrimaryOMSs().get(0);

					OMSHome omsHome = oms.getOMSHome();

					localInfo.getOracleHomes().add(omsHome);

					// When the local host name cannot be resolved, the EMPlatform listen address
					// is used instead, which is the repository row's host_name.
					if (localHostName == null) {
						localHostName = oms.getEMplatform().getWLServer()
								.getListenAddress();
					}
				}
			}

			Host host = new Host();
			host.setHostName(localHostName);
			localInfo.setLocalHostName(localHostName);
			localInfo.setLocalHost(host);
		}

		return localInfo;
	}

	/**
	 * <p>
	 * Indicates if installed version of OMS home is 12.1.0.4.0 or more recent.
	 * </p>
	 * 
	 * 
	 * @return boolean This methods returns boolean value if OMS home is
	 *         12.1.0.4.0 or newer.
	 */
	public boolean isPS3OMSHome() {
		return ps3OMSHome;
	}
	
	/**
	 * <p>
	 * Records whether installed version of OMS home is 12.1.0.4.0 or more
	 * recent.
	 * </p>
	 */
	private void setPS3OMSHome(String home) {
		OiiiVersion reqVersion = new OiiiVersion("12.1.0.4.0");
		OiiiVersion installVersion;
		try {
			installVersion = getOMSHomeVersion(home);

			// A home with no usable top-component entry is reported as a RuntimeException rather
			// than treated as older.
			if (null == installVersion) {
				throw new Exception("Exception occured in getting version of OMS Home.");
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// True when the installed version equals 12.1.0.4.0 or is later. The result is static, so
		// it is shared by all instances.
		ps3OMSHome = reqVersion.equals(installVersion)
				|| installVersion.laterThan(reqVersion);
	}

	private String checkFileOwnerInWindows(String filePath, String fileName) {

		Path path = Paths.get(filePath, fileName);
		String fileOwner = "";
		String nameString = "";


		try {
			UserPrincipal owner = Files.getOwner(path,
					LinkOption.NOFOLLOW_LINKS);

			if (null != owner && null != owner.getName()) {
				nameString = owner.getName();

				// strip the domain part of the owner name before returning it.
				if (nameString.contains("\\")) {
					final String[] nameArray = nameString.split("\\\\");
					if (nameArray.length > 1) {
						fileOwner = nameArray[1];
                    } else {
						fileOwner = nameArray[0];
                    }
                } else {
	                fileOwner = nameString;
                }
            }

		} catch (final Exception e) {
			System.out.println("Exception occured in checkFileOwnerInWindows method: " + e.getMessage()
                    + ", File Owner is :" + nameString);
			e.printStackTrace();
		} finally {
			// A blank owner, including one left blank after any exception above, always ends in
			// OMSUserNotFoundException.
			if (fileOwner.trim().isEmpty()) {
				final OMSUserNotFoundException ex = new OMSUserNotFoundException("Not able to get file Owner name!!");
                throw ex;
            }
        }
		return fileOwner;
	}

	/**
	 * <p>
	 * This private method returns the installed OMS Oracle Home version in the
	 * form of OiiiVersion object.
	 * </p>
	 * 
	 * 
	 * @return OiiiVersion Object representing the installed OMS version.
	 */
	private OiiiVersion getOMSHomeVersion(String omsOracleHome) {

		StringBuffer invPtrBuff = new StringBuffer("");

		if (OMSOPlanEnv.getInvPtrLoc() != null
				&& !OMSOPlanEnv.getInvPtrLoc().equals("")) {
			invPtrBuff.append(OMSOPlanEnv.getInvPtrLoc());
		} else {
			invPtrBuff.append(omsOracleHome);
			invPtrBuff.append(java.io.File.separator);
			invPtrBuff.append("oraInst.loc");
		}
		// This sets the same JVM-wide inventory pointer as fetchOMSHome, so the session below
		// reads the intended inventory.
		System.setProperty("oracle.installer.invPtrLoc",
				invPtrBuff.toString());

		OiicStandardInventorySession iSession = null;
		OiiiInstallInventory installInventory = null;
		OiiiOracleHomeInfo oracleHomeInfo = null;
		// Check if the installation is PS level
		try {

			StringBuffer compID = new StringBuffer();
			iSession = new OiicStandardInventorySession("", "");
			iSession.initSession(0);
			OiiiInstallAreaControl installAreaControl = iSession
					.getInstallAreaControl();
			installInventory = installAreaControl.getInstallInventory();

			// Get the HomeInfo for the OMS home
			oracleHomeInfo = installInventory
					.getHomeWithLocation(omsOracleHome);
			int index = oracleHomeInfo.getIndex();

			// Find the version
			Vector compEntries = installInventory.getCompInvEntries(
					OPatchOMSEnv.getTopComp(), index);

			OiiiCompInstallID compId = null;
			OiiiVersion reqVer = null, compVersion = null;

			// Required version.
			reqVer = new OiiiVersion("12.1.0.4.0");

			if (compEntries == null)
				return null;
			if (compEntries.size() == 0)
				return null;

			// Entries that are null or lack an install ID are skipped. The version of the first
			// usable entry is returned.
			for (int j = 0; j < compEntries.size(); j++) {
				OiiiInstallCompInvEntry cie = (OiiiInstallCompInvEntry) compEntries
						.elementAt(j);

				if (cie == null)
					continue;
				compId = cie.getCompInstallID();
				if (compId == null)
					continue;
				compVersion = compId.getVersion();
				return compVersion;

			}

		} catch (Exception ex) {
			printStackTrace(ex);
			throw new RuntimeException(
					"Unexpected Exception while querying inventory to check for the Version of Installation.");

		} finally {
			// The inventory session is ended on every path, including the early null returns.
			if (iSession != null) {
				iSession.endSession();
			}
		}
		return null;
	}
	
	public SystemInstance buildSystemInstance() {
		return constructConfigGraph();
	}
	
	// returns true if the input address is a local host...local for the
		// point of view controller
		// is running
		// the input address is IP sometimes in IC registration.
		private boolean isLocalHost(String address) {
			try {
				Enumeration<NetworkInterface> enumIter = NetworkInterface.getNetworkInterfaces();
				List<InetAddress> addressList = new ArrayList<InetAddress>();
				while (enumIter.hasMoreElements()) {
					NetworkInterface n = enumIter.nextElement();
					Enumeration ee = n.getInetAddresses();
					while (ee.hasMoreElements()) {
						InetAddress i = (InetAddress) ee.nextElement();
						addressList.add(i);
					}
				}

				// The address may be a host name or an IP. It is resolved and compared against
				// every address on every local interface.
				InetAddress fromRep = InetAddress.getByName(address);
				if (!addressList.contains(fromRep)) {
					return false;
				}
				return true;
			} catch (Exception e) {
				// if there is a problem, just assume this is not running on local
				// host.
				logger.info("Exception while trying to figure out if input address \""
						+ address + "\" is a local host.");
			}
			// Resolution or interface errors count as not local.
			return false;
		}
		
		private String getFallBackReposConnectStr(String platformHome) {

			logger.info("Fallback to get connectString of OMS repository through EM perl utility...");

			// For example, home /u01/oms on Unix runs "/u01/oms/perl/bin/perl
			// /u01/oms/.omspatcher_storage/oms/getReposConnect.pl" from that directory.
			String perlCmd = platformHome + File.separator + "perl"
					+ File.separator + "bin";
			if (OUIDriver.isWindows()) {
				perlCmd += File.separator + "perl.exe";
			} else {
				perlCmd += File.separator + "perl";
			}
			String perlFile = "/oracle/oplan/oms/driver/jmx/oms/getReposConnect.pl";
			InputStream is = this.getClass().getResourceAsStream(perlFile);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String thisLine = "";
			StringBuffer scriptContent = new StringBuffer("");

			// Read the perl script from the classpath..
			try (br) {
				while ((thisLine = br.readLine()) != null) {
					scriptContent.append(thisLine);
					scriptContent.append("\n");
				}
			} catch (IOException e) {
				printStackTrace(e);
				return "";
			}
			String temporaryArea = platformHome + java.io.File.separator
					+ ".omspatcher_storage" + java.io.File.separator + "oms";

			File tempF = new File(temporaryArea);
			tempF.mkdirs();
			// Create a temporary file to write the perl script to
			String temporaryPerlFile = temporaryArea + java.io.File.separator
					+ "getReposConnect.pl";

			try {

				File fTempFile = new File(temporaryPerlFile);
				// Any existing copy is replaced, so the script run is always the one packaged on
				// the classpath.
				if (fTempFile.exists()) {
					fTempFile.delete();
				}

				fTempFile.createNewFile();
				FileWriter fw = new FileWriter(temporaryPerlFile);
				BufferedWriter outFile = new BufferedWriter(fw);
				// Write the script content to this file
				outFile.write(scriptContent.toString());

				outFile.flush();
				outFile.close();
				if (!OUIDriver.isWindows()) {
					// rwxr-x---
					OiixFileOps.changePermission(temporaryPerlFile, 0750);
				}

			} catch (IOException e) {
				printStackTrace(e);
				return "";
			}

			String systemCmd = perlCmd + " " + temporaryPerlFile;
			String runDir = temporaryArea;

			// The child process gets only ORACLE_HOME and EMDROOT, both set to the platform home.
			String[] envp = new String[2];
			envp[0] = "ORACLE_HOME=" + platformHome;
			envp[1] = "EMDROOT=" + platformHome;

			logger.info("Execute command: " + systemCmd);
			SystemCall.ExecReturn ret = SystemCall
					.executeCommand(systemCmd, runDir, envp);

			// The trimmed standard output is the connect descriptor. A failed run, or an I/O error
			// above, returns "".
			if (ret.isOK()) {
				return ret.getNormalMessage().trim();
			}

			return "";
		}
		
		/**
		 * Logs the message and each stack frame at INFO; the cause chain is not logged.
		 */
		private static void printStackTrace(Throwable t) {
			StackTraceElement[] stackTrace = t.getStackTrace();
			String msgStr = null;
			if(t.getMessage()!=null)
				logger.info(t.getMessage());
			
			for (int i = 0; i< stackTrace.length; i++) {
				logger.info(stackTrace[i].toString());
			}
		}
	}
