/*
 * Static helpers for an OMS patching session: they read the home's instance-mapping and emgc
 * property files to find the repository, open JDBC connections to it, and run SQL scripts, stored
 * functions, edition changes and job-queue changes there. Other helpers order patches by overlay
 * and prerequisite links, filter composite sub-patch IDs, compare dotted versions, parse
 * automation XML into a ParserObject, build omspatcher and opatch command lines, and print the OMS
 * topology. Shared state lives mostly in OPatchOMSEnv (passwords, edition name, host lists,
 * flags), plus the static fields connection and allAddOmsNames here. The password getters must run
 * first, because the DB-version and job-queue methods later connect as sysman or sys with the
 * stored passwords.
 */
package oracle.opatchauto.oms;

import java.io.BufferedReader;
import java.io.Console;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.stream.Stream;

import model.BaseClass;
import model.SystemInstance;
import model.db_crs.DB;
import model.fafmw.WLServer;
import model.oms.OMS;
import model.oms.OMSHome;
import model.oms.OMSSystem;
import model.oms.PluginHome;
import model.patchmodel.EngineeredSystemPatch;
import model.patchmodel.PatchPackage;

import oracle.jdbc.driver.OracleDriver;
import oracle.opatch.opatchsdk.OPatchComponent;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchException;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.system.automation.AutomationHelper;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.AutomationVariables;
import oracle.opatch.system.automation.jaxb.Command;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.OmsDeregister;
import oracle.opatch.system.automation.jaxb.OmsLifecycleAction;
import oracle.opatch.system.automation.jaxb.OmsRegister;
import oracle.opatch.system.automation.jaxb.OmsRepManager;
import oracle.opatch.system.automation.jaxb.PatchingPhase;
import oracle.opatch.system.automation.jaxb.RcuApply;
import oracle.opatch.system.automation.jaxb.RcuRollback;
import oracle.opatch.system.automation.jaxb.Variable;
import oracle.opatchauto.oms.nodeframework.OPatchAutoLogger;
import oracle.opatchauto.oms.nodeframework.ProductDriverWrapper;
import oracle.opatchauto.oms.nzdtfwk.OMSUtil;
import oracle.opatchauto.oms.omsactivities.OMSActivity;
import oracle.opatchauto.oms.opatchomslogger.LsInventoryFileFormatter;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.opatchauto.oms.patchsdk.OPatchPatchFactory;
import oracle.opatchauto.oms.patchsdk.patchrepresentation.OPatchEngineeredSystemVariant;
import oracle.opatchauto.oms.patchsdk.patchrepresentation.OPatchSingletonVariant;
import oracle.opatchauto.oms.patchsdk.patchrepresentation.PatchVariant;
import oracle.opatchauto.oms.patchverbs.CommandActionEl;
import oracle.opatchauto.oms.patchverbs.GCDeRegisterActionEl;
import oracle.opatchauto.oms.patchverbs.GCLifecycleActionEl;
import oracle.opatchauto.oms.patchverbs.GCRcuApplyActionEl;
import oracle.opatchauto.oms.patchverbs.GCRcuRollbackActionEl;
import oracle.opatchauto.oms.patchverbs.GCRegisterActionEl;
import oracle.opatchauto.oms.patchverbs.GCRepManagerActionEl;
import oracle.opatchauto.oms.patchverbs.InterviewEl;
import oracle.opatchauto.oms.patchverbs.ParserObject;
import oracle.opatchauto.oms.syspatchrep.SubPatch;
import oracle.opatchauto.oms.syspatchrep.SystemPatch;
import oracle.oplan.oms.driver.jmx.oms.FeatureSetEntity;
import oracle.osysmodel.patchsdk.PatchFactory;
import oracle.osysmodel.patchsdk.PatchPackageException;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * 
 *         This is the session helper class for OMS patching sessions.
 * 
 */

public class OMSSessionHelper {

	/**
	 * Shared instance passed as the caller object to OPatchOMSACL.invokeOLogger by closeLogFile
	 * and reInitLogFile; printOnNewLogFile creates fresh instances for the same purpose.
	 */
	private static OMSSessionHelper markerObj = new OMSSessionHelper();

	/**
	 * 
	 * @param sqlFile
	 * @return
	 * @throws SQLException
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static boolean executeSql(Connection conn, String sqlFile)
			throws SQLException, FileNotFoundException, IOException {

		// Reads the whole file with the platform default charset and passes it to one
		// Statement.execute call, without splitting on semicolons. Any failure, such as a missing
		// file or an SQL error, is printed and ends in a false return rather than an exception.
		OLogger.println("The sql file :" + sqlFile);

		boolean isSuccess = false;
		int i = 0;
		String data = "";
		try {
			data = new String(Files.readAllBytes(Paths.get(sqlFile)));
			Statement stmt = conn.createStatement();
			stmt.execute(data);
			stmt.close();

			// isSuccess stays false, so the return inside the try is the only way to get true.
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;

	}

	/**
	 * Loads a script file, drops comment, slash, blank, DEFINE and PROMPT lines, substitutes four
	 * fixed placeholder values and runs the remaining text as one statement. It returns true on
	 * success; any exception is printed and logged and false is returned, so callers such as
	 * validateLCMPackage, resetJobQueueProcess and setJobQueueToZero test the result instead of
	 * catching.
	 */
	public static boolean executeSqlFile(Connection conn, String sqlFile)
			throws SQLException, FileNotFoundException, IOException {

		OPatchAutoLogger.println("The sql file :" + sqlFile);

		boolean isSuccess = false;
		String s = new String();
		StringBuffer sb = new StringBuffer();
		String data = "";

		try {
			FileReader fr = new FileReader(new File(sqlFile));
			BufferedReader br = new BufferedReader(fr);

			// Each line is trimmed before the prefix tests, so indented lines are filtered too.
			// The tests are case-sensitive prefix matches: a line starting "Remove" is dropped
			// like "Rem", "REM" is kept, and any line starting with a slash is dropped. Kept lines
			// are re-joined with the platform line separator.
			while ((s = br.readLine()) != null) {
				s = s.trim();
				if (s.startsWith("Rem") || s.startsWith("/") || s.equals("")
						|| s.isEmpty() || s.startsWith("DEFINE")
						|| s.startsWith("PROMPT"))
					continue;

				sb.append(s);
				sb.append(System.lineSeparator());

			}
			br.close();
			data = sb.toString();
			// j is the first and i the last semicolon position; they are equal only when the text
			// holds exactly one semicolon. Example: "select 1 from dual;" gives i == j == 18, so
			// that character is removed, while text with two statements keeps both semicolons.
			int j = data.indexOf(';');
			int i = data.lastIndexOf(';');

			// A single statement is executed without its trailing semicolon.
			if (i == j && i >= 0) {
				// Deleting from sb keeps the index valid because data was produced from sb and has
				// not changed yet; the placeholder substitution runs afterwards so it cannot shift
				// that index.
				sb.deleteCharAt(i);
				data = sb.toString();
			}

			// Every occurrence of each placeholder becomes the fixed literal shown, whatever
			// session or user runs the script.
			data = data.replace("&RECOMPILE_REPOS_USER", "SYSMAN");
			data = data.replace("&EM_REPOS_USER", "SYSMAN");
			data = data.replace("&UPGRADE_ACTION", "RUAPPLY");
			data = data.replace("&IS_PLATFORM_UPGRADE", "FALSE");

			Statement stmt = conn.createStatement();
			stmt.execute(data);
			stmt.close();

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		 OPatchAutoLogger.println("Exception while executing sql file "+ e.getMessage().toString());
		 
		}

		return isSuccess;

	}

	/**
	 * 
	 * @throws SQLException
	 */
	public static void closeConnection() throws SQLException {
		
		// Acts only on the class-wide connection field, not on the connections that getConnection
		// hands to callers.
		if (connection != null) connection.close();
	}
	
	/**
	 * 
	 * @param oracleHomePath
	 * @return
	 * @throws IOException
	 */
	public static String getEditionNameFromOH(String oracleHomePath)
			throws IOException {

		// Resolves the edition file under the given home, throws RuntimeException when it is
		// missing or unreadable, and returns the trimmed last line read. Each line overwrites
		// editionName, so a file holding "E1" then "E2" yields "E2"; an empty file, or one whose
		// last line is blank, yields the empty string.
		String edFile = StringConstants.getEditionFilePath(oracleHomePath);

		if (!new File(edFile).exists()) {
			throw new RuntimeException("Edition file could not be located: "
					+ edFile);
		}

		if (!new File(edFile).canRead()) {
			throw new RuntimeException(
					"Could not open the file to read: "
							+ edFile
							+ "\n Please check file permissions");
		}

		String editionName = "";
		BufferedReader br = null;
		try {

			// The reader is closed in finally, so an IOException while reading still releases the
			// file.
			br = new BufferedReader(new FileReader(edFile));
			String line = br.readLine();

			while (line != null) {
				editionName = line.trim();
				line = br.readLine();
			}

		} finally {
			if (br != null) {
				br.close();
			}

		}

		return editionName;

	}

	/**
	 * 
	 * @param oracleHomePath
	 * @return
	 * @throws IOException
	 */
	public static Object[] getReposConnectionDetails(String oracleHomePath)
			throws IOException {

		// Two-step lookup: the instance-mapping properties give the path of an emgc properties
		// file under key EMGC_OMS1, and that file supplies the values. Result slots are [0]
		// connect descriptor, [1] repository user and [2] instance host; slot 2 may stay null, but
		// a missing or empty slot 0 or 1 raises RuntimeException.
		Object[] repoDetails = new Object[3];

		String emInstanceMappingProperties = StringConstants
				.getEmInstanceMappingProperties(oracleHomePath);

		if (!new File(emInstanceMappingProperties).exists()) {
			throw new RuntimeException(
					"No OMS is found to be associated with the current Oracle Home. Unable to locate file :"
							+ emInstanceMappingProperties);
		}

		if (!new File(emInstanceMappingProperties).canRead()) {

			throw new RuntimeException("Could not read the file :"
					+ emInstanceMappingProperties
					+ "\n Please check file permissions.");
		}

		// The one fis variable serves both files: the mapping stream is closed before the variable
		// is reassigned, and finally closes whichever stream is current, so an exception thrown
		// before the reassignment still closes the mapping file.
		FileInputStream fis = new FileInputStream(new File(
				emInstanceMappingProperties));
		try {
			Properties props = new Properties();
			props.load(fis);
			String emgcProperties = props.getProperty("EMGC_OMS1");

			if (emgcProperties == null || "".equals(emgcProperties)) {
				throw new RuntimeException("Could not locate emgc.properties file in " + emInstanceMappingProperties);
			}

			if (!new File(emgcProperties).exists()) {
				throw new RuntimeException("File does not exists: "
						+ emgcProperties);
			}
			if (!new File(emgcProperties).canRead()) {
				throw new RuntimeException("Could not read the file :"
						+ emgcProperties
						+ "\n Please check file permissions.");

			}

			fis.close();
			props = new Properties();
			fis = new FileInputStream(new File(emgcProperties));
			props.load(fis);

			// Each property is copied only when present, so an absent key leaves null in its slot
			// rather than an empty string.
			if (props.getProperty("EM_REPOS_CONNECTDESCRIPTOR") != null) {
				repoDetails[0] = (props.getProperty("EM_REPOS_CONNECTDESCRIPTOR"));
			}

			if (props.getProperty("EM_REPOS_USER") != null) {
				repoDetails[1] = (props.getProperty("EM_REPOS_USER"));
			}
			if (props.getProperty("EM_INSTANCE_HOST") != null) {
				repoDetails[2] = (props.getProperty("EM_INSTANCE_HOST"));
			}

			if (repoDetails[0] == null || "".equals(repoDetails[0])
					|| repoDetails[1] == null || "".equals(repoDetails[1])) {
				throw new RuntimeException(
						"Unable to retrieve Repository Connection details");
			}

		} finally {
			fis.close();
		}
		return repoDetails;

	}

	/**
	 * 
	 * @param fileToWrite
	 * @param editionName
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 */
	public static void saveEditionName(String fileToWrite, String editionName)
			throws FileNotFoundException, UnsupportedEncodingException {

		// Overwrites fileToWrite in UTF-8 with the name followed by a line separator. An empty
		// name writes nothing and leaves any existing file as it was; a null name passes the check
		// and PrintWriter writes the text "null".
		if (!"".equals(editionName)) {
			PrintWriter pw = new PrintWriter(fileToWrite, "UTF-8");
			pw.println(editionName);
			pw.close();
		} else {

			OPatchAutoLogger.println("The edition is empty");

		}
	}

	/**
	 * 
	 * @param reposConnStr
	 * @param repoUserName
	 * @param reposPassword
	 * @return
	 * @throws SQLException
	 */
	public static Connection getConnection(String reposConnStr,
			String repoUserName, String reposPassword) throws SQLException {

	
		 // A new driver instance is registered on each call before the thin URL is built; a
		 // descriptor D becomes "jdbc:oracle:thin:@D". The caller owns the returned connection and
		 // must close it.
		 DriverManager.registerDriver(new OracleDriver());

		String jdbcConnStr = "jdbc:oracle:thin:@" + reposConnStr;

		Connection conn = DriverManager.getConnection(jdbcConnStr, repoUserName,
				reposPassword);
		return conn;

	}

	/**
	 * 
	 * @param conn
	 * @param editionName
	 * @param parentEdition
	 * @return
	 * @throws SQLException
	 */
	public static boolean createEdition(Connection conn, String editionName,
			String parentEdition) throws SQLException {

		PreparedStatement pstmt = null;

		try {
			// The edition name is concatenated into the DDL text, so it must already be a valid
			// identifier. The method returns true or propagates the SQLException, and the
			// statement is closed on both paths.
			String psql = "create edition " + editionName;
			pstmt = conn.prepareStatement(psql);
			pstmt.execute();
			return true;

		} finally {
			if (pstmt != null) {
				pstmt.close();
			}

		}

	}

	/**
	 * 
	 * @param con
	 * @param edition
	 * @return
	 * @throws SQLException
	 */
	public static boolean changeEdition(Connection con, String edition)
			throws SQLException {

		PreparedStatement pstmt = null;

		try {
			// Changes the database-wide default edition, which applies to new sessions of every
			// user, not only to this connection; the name is spliced into the DDL as given.
			String query = "alter database default edition=" + edition;
			OPatchAutoLogger.println("changing default edition of db to patching edition, executing query : [" +
				query + "]");
			pstmt = con.prepareStatement(query);
			pstmt.execute();
			return true;

		} finally {
			if (pstmt != null) {
				pstmt.close();
			}

		}

	}

	public static void execProc(Connection conn, String query)
			throws SQLException {

		CallableStatement statement = null;

		try {

			// Runs a call or block with no parameters bound, so query must be complete in itself;
			// any results or out values are discarded. The statement is closed even when execute
			// throws.
			statement = conn.prepareCall(query);
			statement.execute();

		} finally {
			if (statement != null) {
				statement.close();
			}

		}

	}

	/**
	 * Class-wide connection that closeConnection closes; it is separate from the connections the
	 * other methods open.
	 */
	private static Connection connection=null;
	/**
	 * 
	 * @param conn
	 * @param nzdtMode
	 * @param clientId
	 * @return
	 * @throws SQLException
	 */
	public static Map<String, Integer> getLock(Connection conn, String nzdtMode,
			int clientId) throws SQLException {

		// Calls em_lcmlock_util.get_lcm_lock and returns two values in the map: "lockStatus" from
		// the function result and "lockNum" from the third parameter. releaseLock later needs that
		// lock number, which it reads back from the file written by writeLockIdToFile.
		OPatchAutoLogger
				.println("Trying to acquire the lock, nzdtMode :  " + nzdtMode
						+ ", clientId : " + clientId);

		Map<String, Integer> lockMap = new  HashMap<String, Integer>();

		CallableStatement cs = null;
		try {
			try {
				// Parameter positions must match the escape: 1 is the function result, 2 the
				// client id, 3 an out lock number and 4 the mode string.
				cs = conn.prepareCall("{? = call em_lcmlock_util.get_lcm_lock(?,?,?)}");

				cs.registerOutParameter(1, Types.INTEGER);
				cs.setInt(2, clientId);
				cs.registerOutParameter(3, Types.INTEGER);
				cs.setString(4, nzdtMode);
				cs.executeUpdate();


				lockMap.put("lockStatus", cs.getInt(1));
				OPatchAutoLogger.println("The result of EM_LCMLOCK_UTIL.GET_LCM_LOCK :: " + lockMap.get("lockStatus"));

				lockMap.put("lockNum", cs.getInt(3));

			} catch (Exception e) {
			
				OPatchAutoLogger.println("Unable to acquire the lock " +e.getMessage().toString());
				throw new Exception ("Unable to acquire the lock...");

			}


		} catch (Throwable e) {
			if (cs != null) {
				cs.close();
			}
			return lockMap;
		}
		if (cs != null) {
			cs.close();
		}
	
		
		return lockMap;

	}
	
	/**
	 * Opens its own connection as the given user, reads the lock number from lockIdFilePath and
	 * calls em_lcmlock_util.release_lcm_lock with it and clientId. Any failure of the call is
	 * logged and ends in a false return, and the statement and connection are closed on both the
	 * normal and the failure path.
	 */
	public static boolean releaseLock(String repoConnStr, String repoUserName, String repoPasswd, String lockIdFilePath, int clientId) throws SQLException {

				
		Connection conn = getConnection(repoConnStr, repoUserName, repoPasswd);
		String lockString = readFile(lockIdFilePath);
		OPatchAutoLogger.println("\nThe lockString read from file :: "+ lockString);
		
		// readFile returns "" for a missing or unreadable file, and any content that is not a
		// plain integer makes Integer.parseInt throw NumberFormatException here, before the try,
		// straight out of this method.
		int lockNum =Integer.parseInt(lockString);
		
		OPatchAutoLogger.println("Trying to release the lock, lockNum :  " + lockNum
						+ ", clientId : " + clientId);
		boolean isReleased = false;
		
		CallableStatement cs = null;
	try{
		try {

			cs = conn.prepareCall("{? = call em_lcmlock_util.release_lcm_lock(?,?)}");

			cs.registerOutParameter(1, Types.INTEGER);
			cs.setInt(2, lockNum);
			cs.setInt(3, clientId);
			cs.executeUpdate();

			// Only a function result of 0 counts as released; for example a result of 1 leaves
			// isReleased false.
			int released = cs.getInt(1);
			OPatchAutoLogger.println("The result of EM_LCMLOCK_UTIL.RELEASE_LCM_LOCK :: "+released);

		
			if (released == 0)
				isReleased = true;

		} catch (Exception e) {
			
			OPatchAutoLogger
				.println("Unable to release the lock " +e.getMessage().toString());
			throw new Exception ("Unable to release the lock...");

		}

		}
	catch (Throwable e) {

			if (cs != null)
				cs.close();
			if (conn != null)
				conn.close();
			return isReleased;
			}
	if (cs != null)
		cs.close();
	if (conn != null)
		conn.close();
		
    
     return isReleased;
		
		}
	
	/**
	 * 
	 * @param connection
	 * @return
	 * @throws Exception
	 */
	public static boolean validateLCMPackage(Connection connection,String oracleHomePath)
			throws Exception {

		// Ensures the EM_LCMLOCK_UTIL package used by getLock and releaseLock exists. When
		// all_objects has no row for it, every listed SQL file must exist before any is run, and
		// they then run in list order through executeSqlFile. A missing file or a failed run
		// closes the caller's connection and returns false; on success the connection stays open
		// and true is returned.
		boolean isSuccess = false;

		ResultSet rs = executeQuery(connection,
				"select * from all_objects where object_name='EM_LCMLOCK_UTIL'");
		if (!rs.next()) {
			rs.close();
			OPatchAutoLogger
					.println("The package EM_LCMLOCK_UTIL does not exist :: Loading the SQL files...");

			List<String> sqlFiles = StringConstants.getLCMLockSqlFiles(oracleHomePath);
			// All files are checked before any runs, so a missing file stops the load before a
			// partial set of scripts is applied.
			for (String filePath : sqlFiles) {
				File f = new File(filePath);
				if (!f.exists()) {
					OPatchAutoLogger
							.println("Sql file does not exist :: " + filePath);
					connection.close();
					return isSuccess;
				}
			}

			for (String filePath : sqlFiles) {
				if (!executeSqlFile(connection, filePath)) {
					OPatchAutoLogger
							.println("Sql file could not execute :: " + filePath);
					connection.close();
					return isSuccess;
				}
			}

			OPatchAutoLogger.println("Loaded all the sql files properly");

		} else {
			OPatchAutoLogger.println("The package EM_LCMLOCK_UTIL exists");
			rs.close();
		}

		
		  isSuccess = true;
		 
		return isSuccess;

	}
	
	/**
	 * Recreates the lock id file empty, then appends the lock number as decimal text with no
	 * newline, for example 42 becomes the two characters "42". releaseLock parses the whole file
	 * content with Integer.parseInt, so nothing else may be written into it. Failures at each step
	 * are logged rather than thrown.
	 */
	public static void writeLockIdToFile(File lockIdFile, String lockIdFilePath, int lockNum) throws Exception{
		
		if (lockIdFile.exists()) {
			OPatchAutoLogger.println("\nWarning :: The lcmLockId file should not exist....Deleting it anyway...");
			try {
				lockIdFile.delete();
				lockIdFile.createNewFile();
			} catch (Exception e) {
				OPatchAutoLogger.println("\nCould not delete the lockIdFile\n"+e.getMessage().toString());
			}
		} else {
			try {
				lockIdFile.createNewFile();
			} catch (Exception e) {
				OPatchAutoLogger.println("\nCould not create the lockIdFile\n"+e.getMessage().toString());
			}

		}
		
		String lockString = "";
		lockString = lockNum + lockString;
		try {
			   // APPEND without CREATE requires the file to exist, which is why it is created
			   // first; if creation failed, this write fails with NoSuchFileException, an
			   // IOException that is logged here.
			   Files.write(Paths.get(lockIdFilePath),lockString.getBytes(), StandardOpenOption.APPEND);
			} catch (IOException e) {
				
				OPatchAutoLogger.println("Could not append to the file\n"+e.getMessage().toString());
			}
	}
	
	/**
	 * 
	 * @param connection
	 * @param patchLocation
	 * @throws SQLException
	 */
	public static void submitJobOnAddOMS(Connection connection,
			String hostName, String patchLocation, String operType,String skipStartOms) throws SQLException {

		// Calls nzdt_add_oms_job.submit_job_add_oms and stores the returned job name in
		// OPatchOMSEnv. The inactive-host notice reads the list that getAgentsOnOmsStatus fills,
		// so that method has to run first for the notice to list anything.
		CallableStatement cstmt = null;

		try {
			cstmt = connection
					.prepareCall("{? = call nzdt_add_oms_job.submit_job_add_oms(?,?,?,?)}");
			// Parameter positions: 1 is the returned job name, then patch location, host name,
			// operation type and the skip-start flag, in that order.
			cstmt.registerOutParameter(1, Types.VARCHAR);
			cstmt.setString(2, patchLocation);
			cstmt.setString(3, hostName);
			cstmt.setString(4, operType);
			cstmt.setString(5, skipStartOms);
			cstmt.execute();

			OPatchOMSEnv.setJobName(cstmt.getString(1));
			
			if (OPatchOMSEnv.getInActiveHosts().length() > 0) {
				OLogger.println("\n****************************************");
				OLogger.println("The below add omses will not be patched as the agent is down");
				OLogger.println(OPatchOMSEnv.getInActiveHosts());
				OLogger.println("\n****************************************");
					

			}

		} finally {
			if (cstmt != null) {
				cstmt.close();
			}

		}

	}
	

	/**
	 * 
	 * @throws SQLException
	 */
	public static void getAgentsOnOmsStatus() throws SQLException {

		// The query yields one "host|status" value per agent on hosts of OMS targets whose omsName
		// is not EMGC_OMS1, and executeQuery joins the rows with ":", giving text such as
		// "hostA|1:hostB|3:". Splitting on ":" and then at the first "|" gives each host and
		// status; status "1" or "5" puts the host on the active list and any other value on the
		// inactive list.
		String agtDetails = executeQuery("select mt.HOST_NAME||'|'||current_status from em_current_availability eca, mgmt_targets mt, mgmt_targets mt1,mgmt_target_properties mtp  where mt.target_guid = eca.target_guid and mt.TARGET_TYPE = 'oracle_emd' and mt.HOST_NAME = mt1.host_name  and mt1.target_type = 'oracle_oms' and mt1.target_guid = mtp.target_guid and (mtp.property_name = 'omsName' and mtp.property_value != 'EMGC_OMS1')").toString();
		OPatchAutoLogger.println("The agents on the add omses are "+ agtDetails);
		StringTokenizer strToken = new StringTokenizer(agtDetails,":");
		String agentEntry = null;
		String agentHost = null;
		String status = null;
		
		while(strToken.hasMoreTokens()){
			agentEntry = strToken.nextToken();
			agentHost = agentEntry.substring(0,agentEntry.indexOf('|'));
			status = agentEntry.substring(agentEntry.indexOf('|')+1);
			
			if (status.equals("1") || status.equals("5")) {
				OPatchOMSEnv.addActiveHosts(agentHost);
			}else {
				OPatchOMSEnv.addInActiveHosts(agentHost);
			}
			
		}
		
		
	}
	


	/**
	 * Collects the sub-patch IDs of every composite patch in array order; duplicates across
	 * composites are kept, and non-composite patches add nothing.
	 */
	public static List<String> getCompositeSubPatchIds(OPatchPatch[] patch) {
		List<String> prevCompIds = new ArrayList<String>();

		for (int i = 0; i < patch.length; i++) {
			if (patch[i].isComposite()) {
				prevCompIds.addAll(patch[i].getSubPatchIds());
			}
		}
		return prevCompIds;
	}

	/**
	 * The list takes in list of OPatch patch objects
	 * and returns the list of patchids which is going to be consumed by the
	 * parent.
	 * 
	 * @param pis
	 * @return
	 */
	public static List<String> getFilterOutPatchIdsForPatchingCmd(
			List<OPatchPatch> pis) {
		// Two passes: first gather the sub-patch IDs of all composites in the list, then return
		// the IDs of input patches found among them. Example: composite C with sub-patches A and
		// B, plus A and D, gives [A]; C and D are not filtered out.
		List<String> filterOutList = new ArrayList<String>();
		List<String> prevCompositeIds = new ArrayList<String>();
		for (OPatchPatch patch : pis) {
			if (patch.isComposite()) {
				prevCompositeIds.addAll(patch.getSubPatchIds());
			}
		}
		for (OPatchPatch patch : pis) {
			if (prevCompositeIds.contains(patch.getPatchId())) {
				filterOutList.add(patch.getPatchId());
			}
		}

		return filterOutList;
	}

	/**
	 * The flow is same as the previous function and it takes in a Patch ID
	 * array as an input and returns the list of patch ID that should be
	 * filtered out in the command line.
	 * 
	 * @param patchIds
	 *            - array of patch IDs in the sequence in which they are
	 *            supposed to be executed.
	 * @return
	 */
	public static List<String> getFilterOutPatchIdsForPatchingCmd(
			String[] patchIds) {
		// Looks each ID up as an installed active patch in the shared OPatchContext; IDs that are
		// not installed are skipped silently. The same two-pass filter as the list overload then
		// runs on the patches found.
		List<String> filterOutList = new ArrayList<String>();
		List<OPatchPatch> patchObjs = new ArrayList<OPatchPatch>();
		List<String> prevCompIds = new ArrayList<String>();
		OPatchPatch patch = null;
		for (String id : patchIds) {
			try {
				patch = OPatchOMSEnv.getOPatchContext()
						.getInstalledActivePatch(id);
			} catch (OPatchException e) {
				continue;
			}
			patchObjs.add(patch);
			if (patch.isComposite()) {
				prevCompIds.addAll(patch.getSubPatchIds());
			}
		}
		for (OPatchPatch p : patchObjs) {
			if (prevCompIds.contains(p.getPatchId())) {
				filterOutList.add(p.getPatchId());
			}
		}
		return filterOutList;
	}

	/**
	 * Returns the IDs of composite patches and of their sub-patches, kept only when the ID is
	 * itself in the incoming array; a non-composite patch counts only as a member of some
	 * composite. Example: composite C with sub-patches A and B and input [C, A] gives compIdList
	 * [A, B, C], exclude list [B] and result [A, C]. With no composite in the input the result is
	 * empty.
	 */
	public static List<String> getPatchIdListToUpateESysId(OPatchPatch[] patches) {
		List<String> compIdList = new ArrayList<String>();
		List<String> incomingIdList = new ArrayList<String>();
		List<String> excludeList = new ArrayList<String>();
		for (OPatchPatch patch : patches) {
			incomingIdList.add(patch.getPatchId());
			if (patch.isComposite()) {
				compIdList.addAll(patch.getSubPatchIds());
				compIdList.add(patch.getPatchId());
			}
		}
		if (compIdList.isEmpty()) {
			return compIdList;
		}
		for (String patchid : compIdList) {
			if (!incomingIdList.contains(patchid)) {
				excludeList.add(patchid);
			}
		}
		if (!excludeList.isEmpty()) {
			// removeAll reports false only when nothing was removed; every excluded ID was taken
			// from compIdList, so the exception guards that expectation.
			boolean suc = compIdList.removeAll(excludeList);
			if (!suc) {
				throw new RuntimeException(
						"Unable to remove exclude list of patchids from patchidlist while processing post patching steps");
			}
		}
		return compIdList;
	}

	/**
	 * Loads the patch package at patchLocation and reads the minimum patching tool version from
	 * its system patch bundle XML, mapping null to "". The cast requires an engineered-system
	 * patch, so another PatchPackage type fails with ClassCastException, while
	 * PatchPackageException is logged and rethrown as RuntimeException carrying the original stack
	 * trace.
	 */
	public static String getMinPatchingToolVersion(String patchLocation) {
		String minVersion = "";
		PatchFactory patchFactory = new PatchFactory();
		String resolvedVersion;
		try {
			PatchPackage patch = patchFactory.getInstance(patchLocation);
			EngineeredSystemPatch esysPatch = (EngineeredSystemPatch) patch;
			minVersion = esysPatch.getSystemPatchBundleXML()
					.getMinPatchingToolVer();
			resolvedVersion = (minVersion != null) ? minVersion : "";
		} catch (PatchPackageException e) {
			OLogger.printStackTrace(e);
			RuntimeException re = new RuntimeException(e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}
		minVersion = resolvedVersion;
		return minVersion;
	}

	/**
	 * Returns true when omspatcherVersion is at least reqVersion, comparing dot-separated integer
	 * parts from the left and padding the shorter one with zeros. Example: "13.9.4" against "13.9"
	 * matches 13 and 9, then 4 > 0 gives true; "13.8.9" against "13.9" stops at 8 < 9 with false.
	 * Null or non-numeric input throws IllegalArgumentException.
	 */
	public static boolean isVersionCompatible(String omspatcherVersion,
			String reqVersion) {
		if (omspatcherVersion != null && reqVersion != null) {
			String matchRegEx = "[0-9]+(\\.[0-9]+)*";
			if (!omspatcherVersion.matches(matchRegEx)
					|| !reqVersion.matches(matchRegEx)) {
				throw new IllegalArgumentException("Invalid version format");
			}

			boolean returnValue = false;
			String[] omspatcherVersionParts = omspatcherVersion.split("\\.");
			String[] reqVersionParts = reqVersion.split("\\.");
			for (int i = 0, length = Math.max(omspatcherVersionParts.length,
					reqVersionParts.length); i < length; i++) {
				int omspatcherPart = i < omspatcherVersionParts.length ? Integer
						.parseInt(omspatcherVersionParts[i]) : 0;
				int reqPart = i < reqVersionParts.length ? Integer
						.parseInt(reqVersionParts[i]) : 0;
				if (omspatcherPart > reqPart) {
					returnValue = true;
					break;
				}
				if (omspatcherPart < reqPart) {
					returnValue = false;
					break;
				}
				// Reached only when both parts are equal, so versions that are equal throughout,
				// such as "13.9" and "13.9.0", end as true.
				returnValue = true;
			}

			return returnValue;
		} else {
			throw new IllegalArgumentException("Version can not be null");
		}
	}

	/**
	 * Copies automation and artifact files into the etc/config backup directory of each valid
	 * patch, keyed by its cooked patch ID. It returns silently when patchLocation or
	 * oracleHomePath is null, empty or missing, or when the list is null. The three automation
	 * files come from patchLocation/automation and are the same for every patch, whereas the two
	 * artifact files come from each patch's own etc/config; only files that exist are copied.
	 */
	public static void savePatchToOMSBackupLocation(String patchLocation,
			List<OPatchPatch> validPatchList, String oracleHomePath) {
		if (patchLocation == null || patchLocation.equals("")
				|| !(new File(patchLocation)).exists()) {
			return;
		}
		if (oracleHomePath == null || oracleHomePath.equals("")
				|| !(new File(oracleHomePath)).exists()) {
			return;
		}
		if (validPatchList == null) {
			return;
		}
		OPatchPatch[] patchObjects = new OPatchPatch[validPatchList.size()];
		validPatchList.toArray(patchObjects);
		final String srcApplyAutomation = new StringBuffer(
				patchLocation).append(File.separator).append("automation")
				.append(File.separator).append("apply_automation.xml")
				.toString();
		final String srcRollbackAutomation = new StringBuffer(
				patchLocation).append(File.separator).append("automation")
				.append(File.separator).append("rollback_automation.xml")
				.toString();
		final String srcPatchMessages = new StringBuffer(patchLocation)
				.append(File.separator).append("automation")
				.append(File.separator).append("messages.properties")
				.toString();
		// A copy failure is rethrown as RuntimeException with the original stack trace, so patches
		// earlier in the loop may already have their backups while later ones have none.
		try {
			for (int i = 0; i < patchObjects.length; i++) {
				OPatchPatch opatchPatch = patchObjects[i];
				String patchBackupDir = OPatchOMSEnv
						.getPatchBackupDirectoryPath(oracleHomePath,
								opatchPatch.getCookedPatchID());
				String etcConfigBackup = new StringBuffer(patchBackupDir)
						.append(File.separator).append("etc")
						.append(File.separator).append("config").toString();
				final String backupApplyAutomationXml = new StringBuffer(
						etcConfigBackup).append(File.separator)
						.append("apply_automation.xml").toString();
				final String backupRollbackAutomationXml = new StringBuffer(
						etcConfigBackup).append(File.separator)
						.append("rollback_automation.xml").toString();
				final String backupMessagesProperties = new StringBuffer(
						etcConfigBackup).append(File.separator)
						.append("messages.properties").toString();
				final String backupArtifactApply = new StringBuffer(
						etcConfigBackup).append(File.separator)
						.append("artifact_apply.xml").toString();
				final String backupArtifactRollback = new StringBuffer(
						etcConfigBackup).append(File.separator)
						.append("artifact_rollback.xml").toString();
				String subPatchLoc = opatchPatch.getPatchLocation();
				String subPatchEtcConfigLoc = new StringBuffer(
						subPatchLoc).append(File.separator).append("etc")
						.append(File.separator).append("config").toString();
				final String srcArtifactApply = new StringBuffer(
						subPatchEtcConfigLoc).append(File.separator)
						.append("artifact_apply.xml").toString();
				final String srcArtifactRollback = new StringBuffer(
						subPatchEtcConfigLoc).append(File.separator)
						.append("artifact_rollback.xml").toString();
				if ((new File(srcArtifactApply)).exists()) {
					SystemCall.copyFile(new File(srcArtifactApply), new File(
							backupArtifactApply));
				}
				if ((new File(srcArtifactRollback)).exists()) {
					SystemCall.copyFile(new File(srcArtifactRollback),
							new File(backupArtifactRollback));
				}
				if ((new File(srcApplyAutomation)).exists()) {
					SystemCall.copyFile(new File(srcApplyAutomation),
							new File(backupApplyAutomationXml));
				}
				if ((new File(srcRollbackAutomation)).exists()) {
					SystemCall.copyFile(new File(srcRollbackAutomation),
							new File(backupRollbackAutomationXml));
				}
				if ((new File(srcPatchMessages)).exists()) {
					SystemCall.copyFile(new File(srcPatchMessages), new File(
							backupMessagesProperties));
				}
			}

		} catch (Exception e) {
			RuntimeException ex = new RuntimeException(e.getMessage());
			ex.setStackTrace(e.getStackTrace());
			throw ex;
		}
	}

	/**
	 * 
	 * @param oracleHomePath
	 * @param operName
	 */
	public static void renameEditionPropFile(String oracleHomePath,
			String operName) {

		// Writes the current patching edition name from OPatchOMSEnv into
		// .omspatcher_storage/edition under the original home. Nothing is written when that name
		// is empty, and any failure, including a null name, is swallowed.
		String editionFileName = OPatchOMSEnv.getOriginalHome()
				+ File.separator + ".omspatcher_storage" + File.separator
				+ "edition";
		

		try {
			
			if (!OPatchOMSEnv.getPatchingEditionName().equals(""))
				saveEditionName(editionFileName,
						OPatchOMSEnv.getPatchingEditionName());
		} catch (Exception e) {
			
		}
	}

	/**
	 * 
	 * @param FileName
	 */
	public static void removeFile(String FileName) {
	   // Only logs whether File.delete succeeded; a file that does not exist counts as a failure
	   // and nothing is thrown.
	   File successFile = new File(FileName);
		if (successFile.delete())
		OPatchAutoLogger.println("Files deleted successfully : " + successFile);
		else
		OPatchAutoLogger.println("Failed to delete the file : " + successFile);
	}

	/**
	 * 
	 * @throws Exception
	 */

	public static void getSysmanPwd() throws Exception {

		// Stores the SYSMAN password in OPatchOMSEnv and then proves it by opening and closing a
		// repository connection as sysman. In silent mode the Sysman_pwd entry of the property
		// file is used, defaulting to "sysman", and that default is treated as not supplied and
		// aborts the run. Otherwise the console prompt repeats until a non-empty password is
		// entered.
		if (OPatchOMSEnv.isSilent() == true) {

			FileInputStream fis = null;
			Properties prop = null;
			try {
				fis = new FileInputStream(OPatchOMSEnv.getPropertyFile());
			        prop = new Properties();
				prop.load(fis);

				// A missing or unreadable property file is only printed, so the check below then
				// tests whatever password OPatchOMSEnv already held.
				OPatchOMSEnv.setSysmanPwd(prop.getProperty("Sysman_pwd",
						"sysman"));

			}

			catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();

			}

			catch (IOException ioe) {
				ioe.printStackTrace();

			}

			finally {
				if (fis != null)
					fis.close();
			}

			if (OPatchOMSEnv.getSysmanPwd().equals("sysman")) {
				System.out.println("Need to pass the sysman password as the omspatcher is invoked with nzdt flag");
				throw new RuntimeException(
						"Need to pass the sysman password as the omspatcher is invoked with nzdt flag");
			}
		} else {

			// System.console() is null when no terminal is attached, so the interactive branch
			// requires one.
			Console console = System.console();
			do {
				console.printf("Enter SYSMAN Password : ");
				char[] passwordChars = console.readPassword();
				String passwordString= new String(passwordChars);
				OPatchOMSEnv.setSysmanPwd(passwordString);
			} while (OPatchOMSEnv.getSysmanPwd().equals(""));
		}

		

		Object[] repoDetails;

			// The connect descriptor comes from the emgc properties of
			// OPatchOMSEnv.getOracleHome(); any connection failure at this step is reported with
			// the same incorrect-password message.
			repoDetails = OMSSessionHelper
					.getReposConnectionDetails(OPatchOMSEnv.getOracleHome());
			String conStr = (String) repoDetails[0];
			Connection con = null;
			try {

				con = getConnection(conStr, "sysman", OPatchOMSEnv.getSysmanPwd());
			} catch (Exception e) {
				System.out.println("The SYSMAN password entered is not correct");
				throw new RuntimeException("The SYSMAN password entered is not correct");
			} finally {
				if (con != null)
					con.close();
			}

		

	}// end getSysmanPwd

	/**
	 * 
	 * @throws Exception
	 */

	public static void getSysPwd() throws Exception {

		// Same flow as getSysmanPwd for the SYS password: the Sys_pwd entry defaulting to "sys" in
		// silent mode, a repeating prompt otherwise, then a test login. After a successful login
		// validateSysPwd must also pass, so a password that connects can still be rejected.
		if (OPatchOMSEnv.isSilent() == true) {

			FileInputStream fis = null;
			Properties prop = null;
			try {
				fis = new FileInputStream(OPatchOMSEnv.getPropertyFile());
			        prop = new Properties();
				prop.load(fis);

				OPatchOMSEnv.setSysPassword(prop.getProperty("Sys_pwd",
						"sys"));

			}

			catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();

			}

			catch (IOException ioe) {
				ioe.printStackTrace();

			}

			finally {
				if (fis != null)
					fis.close();
			}

			if (OPatchOMSEnv.getSysPassword().equals("sys")) {
				System.out.println("Need to pass the sys password.");
				throw new RuntimeException(
						"Need to pass the sys password.");
			}
		} else {

			Console console = System.console();
			do {
				console.printf("Enter SYS Password : ");
				char[] passwordChars = console.readPassword();
				String passwordString= new String(passwordChars);
				OPatchOMSEnv.setSysPassword(passwordString);
			} while (OPatchOMSEnv.getSysPassword().equals(""));
		}

		

		Object[] repoDetails;

			repoDetails = OMSSessionHelper
					.getReposConnectionDetails(OPatchOMSEnv.getOracleHome());
			String conStr = (String) repoDetails[0];
			Connection con = null;
			try {

				// The user string "sys as sysdba" asks the thin driver to log in with the SYSDBA
				// role.
				con = getConnection(conStr, "sys as sysdba", OPatchOMSEnv.getSysPassword());
			} catch (Exception e) {
				System.out.println("The SYS password entered is not correct.");
				throw new RuntimeException("The SYS password entered is not correct.");
			} finally {
				if (con != null)
					con.close();
			}
		    if(!validateSysPwd(OPatchOMSEnv.getSysPassword())){
				System.out.println("\n\nA valid password must be specified. Password should be alpha numeric only and can contain the following special characters: $, # , _ .\nPassword should not start with a number or a special character.\n");
				throw new RuntimeException("The SYS password entered is not as per the standard password policies.");
                    
		    }

		

	}// end getSysPwd
	
	
	/**
	 * Rejects a password whose first character is a digit, underscore, dollar, space or hash, or
	 * that contains any character other than ASCII letters, digits, underscore, space, hash and
	 * dollar. Example: "a1#b" passes, while "1abc" and "ab-c" fail. An empty string makes
	 * charAt(0) throw StringIndexOutOfBoundsException.
	 */
	public static boolean validateSysPwd(String pwdString) throws Exception{
		
		if (strContains("0123456789_$ #",pwdString.charAt(0))){
			return false;
		}
		for (int cindex=0 ;cindex < pwdString.length(); cindex++){
			if (!strContains("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_ #$",pwdString.charAt(cindex))){
				return false;
			}
		}
		
		return true;
		
	}
	
	/**
	 * Membership test of ch in str through indexOf.
	 */
	public static boolean strContains(String str, char ch){
		if(str.indexOf(ch)==-1){
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param p
	 * @param m
	 * @return
	 */
	public static FeatureSetEntity getMatchedEntity(OPatchPatch p,
			Map<String, FeatureSetEntity> m) {
		// Returns the first entity whose map key equals an affected component's name and whose
		// feature-set version equals that component's version, checking components in array order.
		// Null inputs, no components, null components or no match give null.
		if ((p == null) || (m == null))
			return null;
		OPatchComponent[] oComp = p.getComponentsAffected();
		if (oComp != null) {
			for (OPatchComponent oc : oComp) {
				if ((oc == null))
					continue;
				String patchCompName = oc.getName();
				String patchCompVersion = oc.getVersion();
				if (m.containsKey(patchCompName)) {
					FeatureSetEntity fse = m.get(patchCompName);
					if (patchCompVersion.equals(fse.getFeatureSetVersion()))
						return fse;
				}
			}
		}
		// If nothing matches, return null.
		return null;
	}

	/**
	 * Sort the Patches in the order of dependencies. Sorting is done based on
	 * the relationships between the patches. If patch A has a dependency on
	 * patch B then patch A has to be applied only after applying patch B.
	 *
	 * Exception is thrown if there is a circular dependency between any two
	 * patches
	 *
	 * The sorting order depends on the expected order of execution passed as
	 * parameter to this method.
	 *
	 *
	 * @param patches
	 * @return
	 */
	public static OPatchPatch[] sortOnRelationships(OPatchPatch[] patches,
			boolean forApply) {
		// isOverlay records whether any overlay or prerequisite link was found at all; without one
		// the original array is returned unchanged, even when forApply is false.
		boolean isOverlay = false;
		StringBuffer buff = new StringBuffer(
				"OPatchSessionHelper::sortOnRelationships()");
		ArrayList pList = new ArrayList();
		if (patches != null && patches.length != 0 && patches.length != 1) {
			buff.append(" Given list - ");
			for (int pIter = 0; pIter < patches.length; pIter++) {
				pList.add(patches[pIter]);
				buff.append("  ").append(patches[pIter].getPatchId());
			}
		} else {
			buff.append(" patches is null or 0 or 1, so no sorting.");
			OLogger.debug(buff);
			return patches;
		}
		OLogger.debug(buff);
		// For the patch at position i, every patch it overlays or needs sets moveTo to that
		// patch's index when it lies later and resets it to -1 when it lies earlier; the last link
		// in scan order decides. A set moveTo removes the patch and reinserts it at moveTo, which
		// after the shift puts it just behind that patch, and i is not advanced so the new
		// occupant of i is examined. Example: [A, B] with A needing B becomes [B, A], then both
		// positions pass.
		int i = 0;
		while (i < pList.size()) {
			int moveTo = -1;
			for (int j = 0; j < pList.size(); j++) {
				OPatchPatch p = (OPatchPatch) pList.get(i);
				OPatchPatch q = (OPatchPatch) pList.get(j);
				if (p.equals(q)) {
					continue;
				}

				if (isOverlay(p, q) || isPrereqOn(p, q)) {
					isOverlay = true;
					if (i > j)
						moveTo = -1;
					else
						moveTo = j;
					// A link in both directions, whether overlay or prerequisite, is rejected as
					// circular with a RuntimeException naming both patch IDs.
					if (isOverlay(q, p) || isPrereqOn(q, p)) {
						buff = new StringBuffer(
								"Circular overlay/prereq between patch ");
						buff.append(p.getPatchId()).append(" and patch ")
								.append(q.getPatchId());
						RuntimeException re = new RuntimeException(
								buff.toString());
						throw re;
					}
				}
			}
			if (moveTo != -1) {
				OPatchPatch p = (OPatchPatch) pList.remove(i);
				pList.add(moveTo, p);
			} else {
				i++;
			}
		}
		if (isOverlay) {
			OPatchPatch[] sortList = new OPatchPatch[pList.size()];
			buff = new StringBuffer("Final sorted list is : ");
			// For apply the dependency order is kept; for rollback the list is reversed so
			// dependants come before what they rely on. Example: sorted [B, A] is returned as [B,
			// A] for apply and [A, B] for rollback.
			if (forApply) {
				for (int k = 0; k < pList.size(); k++) {
					sortList[k] = (OPatchPatch) pList.get(k);
					buff.append(" ").append(sortList[k].getPatchId());
				}
			} else {
				int k = pList.size() - 1;
				for (int j = 0; k >= 0; k--, j++) {
					sortList[j] = (OPatchPatch) pList.get(k);
					buff.append(" ").append(sortList[j].getPatchId());
				}
			}
			OLogger.debug(buff);
			return sortList;
		}
		return patches;
	}

	/**
	 *
	 * @param firstPatch
	 * @param secondPatch
	 * @return
	 */
	public static boolean isOverlay(OPatchPatch firstPatch,
			OPatchPatch secondPatch) {
		// True when secondPatch's ID is among firstPatch's overlay IDs; the relation is
		// directional, so isOverlay(a, b) and isOverlay(b, a) can differ.
		String[] overlayIDs = firstPatch.getOverLayPatchIDs();
		String patchId = secondPatch.getPatchId();
		for (int i = 0; i < overlayIDs.length; i++) {
			if (patchId.equals(overlayIDs[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 *
	 * @param firstPatch
	 * @param secondPatch
	 * @return
	 */
	public static boolean isPrereqOn(OPatchPatch firstPatch,
			OPatchPatch secondPatch) {
		// True when secondPatch's ID is listed as a prerequisite of firstPatch; directional in the
		// same way as isOverlay.
		String[] prereqPatchIDs = firstPatch.getPrereqPatchIDs();
		String patchId = secondPatch.getPatchId();
		for (int i = 0; i < prereqPatchIDs.length; i++) {
			if (patchId.equals(prereqPatchIDs[i])) {
				return true;
			}
		}
		return false;
	}

	public static void checkPreviousSessionRemnants(String oracleHomePath)
			throws Exception {
		// Refuses to start when the execution tracker shows the previous session did not end,
		// throwing an Exception whose message, built from resource OUI-68061, carries that
		// session's log file and script file.
		String executionTrackerFile = OPatchOMSEnv
				.getExecutionTrackerFilePath(oracleHomePath);
		SessionTracker st = new SessionTracker(oracleHomePath,
				executionTrackerFile);
		if (!st.isPrevSessionEnded()) {
			String sessionLogFile = st.getCurrentSessionLogFile();
			String scriptFile = st.getCurrentSessionScriptFile();
			String errorMsg = OLogger.getString("OUI-68061", new Object[] {
					sessionLogFile, scriptFile });
			throw new Exception(errorMsg);
		}
	}

	/**
	 * Computes the OMS Scripts Staging Location
	 *
	 * @param coreHome
	 * @return
	 */
	public static String getMultiOMSScriptStageDir(String coreHome) {
		// Returns the session directory of coreHome unless OMSPatcher.OMS_SCRIPTS_DIR is set and
		// the platform is not Windows. In that case the property is resolved to a canonical path
		// that must exist, be a directory and be writable, or a RuntimeException built from
		// OUI-68052, OUI-68053 or OUI-68054 is thrown.
		Properties p = OPatchOMSEnv.getOPatchProperties();
		String stageDir = p.getProperty("OMSPatcher.OMS_SCRIPTS_DIR");
		String canonicalStageDir = "";
		StringBuffer buff = new StringBuffer("");
		// If stage directory is not specified, use default
		// Session Directory.
		buff = new StringBuffer(OPatchOMSEnv.getOMSSessionDirectory(coreHome));
		if (OPatchOMSEnv.isWindows() || stageDir == null
				|| stageDir.equals("")) {
			return buff.toString();
		}
		File f = new File(stageDir);
		try {
			// Canonicalising first means the existence, directory and write checks and the
			// returned path all refer to the resolved location rather than the text as typed.
			f = f.getCanonicalFile();
			canonicalStageDir = f.getCanonicalPath();
		} catch (IOException e) {
			OLogger.printStackTrace(e);
			RuntimeException re = new RuntimeException(e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}
		if (!f.exists()) {
			String errorMsg = OLogger.getString("OUI-68052",
					new Object[] { canonicalStageDir });
			throw new RuntimeException(errorMsg);
		}
		if (!f.isDirectory()) {
			String errorMsg = OLogger.getString("OUI-68053",
					new Object[] { canonicalStageDir });
			throw new RuntimeException(errorMsg);
		}
		if (!f.canWrite()) {
			String errorMsg = OLogger.getString("OUI-68054",
					new Object[] { canonicalStageDir });
			throw new RuntimeException(errorMsg);
		}
		return canonicalStageDir;
	}

	/**
	 * Null-safe lookup: null Properties, a null or empty key, or an absent key all give null.
	 */
	protected static String getPropertyValue(Properties p, String key) {
		if (p == null || key == null || key.equals("")) {
			return null;
		}
		String value = p.getProperty(key);
		return value;
	}

	/**
	 *
	 * @param patchLocations
	 * @return
	 */
	public static SubPatch[] getOneOffPatches(String[] patchLocations,
			int serialCount) {
		// Builds a SubPatch for each location the factory classifies as a singleton variant and
		// skips all others. serialCount is the last number already used: each accepted patch takes
		// the next value, so serialCount 3 with two singletons assigns 4 and 5. The updated count
		// is not returned because the int is passed by value. A null array throws, and any failure
		// is rethrown as RuntimeException with its stack trace.
		List<SubPatch> subPatchList = new ArrayList<SubPatch>();
		try {
			if (patchLocations == null) {
				throw new RuntimeException(
						"The input patchLocations array is <null>. Please check the input values.");
			}
			if (patchLocations.length == 0) {
				return new SubPatch[0];
			}
			for (int i = 0; i < patchLocations.length; i++) {
				PatchVariant pv = OPatchPatchFactory
						.getPatchInstance(patchLocations[i]);
				if (pv != null && pv instanceof OPatchSingletonVariant) {
					OPatchPatch op = new OPatchPatch(patchLocations[i]);
					SubPatch sp = new SubPatch(op);
					serialCount++;
					sp.setSerialCount(serialCount);
					subPatchList.add(sp);
				}
			}
		} catch (Exception e) {
			OLogger.printStackTrace(e);
			RuntimeException re = new RuntimeException(e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}
		SubPatch[] subPatchArr = new SubPatch[subPatchList.size()];
		subPatchList.toArray(subPatchArr);
		return subPatchArr;
	}

	/**
	 *
	 * @param patchLocations
	 * @return
	 */
	public static SystemPatch[] getSystemPatches(String[] patchLocations) {
		// For each location classified as an engineered-system variant, reads the system patch ID
		// and its singleton sub-patch locations and wraps them in a SystemPatch; other locations
		// are skipped. Serial numbers start at 1 and run on across all system patches, so two
		// system patches with 2 and 3 sub-patches get 1-2 and 3-5. A null array throws, and
		// failures are rethrown as RuntimeException with the original stack.
		List<SystemPatch> sysPatchList = new ArrayList<SystemPatch>();
		try {
			if (patchLocations == null) {
				throw new RuntimeException(
						"The input patchLocations array is <null>. Please check the input values.");
			}
			if (patchLocations.length == 0) {
				return new SystemPatch[0];
			}
			int serialCount = 0;
			for (int i = 0; i < patchLocations.length; i++) {
				PatchVariant pv = OPatchPatchFactory
						.getPatchInstance(patchLocations[i]);
				if (pv == null || !(pv instanceof OPatchEngineeredSystemVariant)) {
					continue;
				}
				PatchPackage pp = ESysPatchSDKHandler
						.getPatchInstance(patchLocations[i]);
				String sysPatchID = ESysPatchSDKHandler
						.getESysPatchIDFromPatchLocation(patchLocations[i]);
				List<String> subPatchLocs = ESysPatchSDKHandler
						.getSingletonPatchLocations(pp);
				List<SubPatch> spList = new ArrayList<SubPatch>();
				SubPatch sp = null;
				for (String subPatchLoc : subPatchLocs) {
					OPatchPatch patch = new OPatchPatch(subPatchLoc);
					sp = new SubPatch(patch);
					serialCount++;
					sp.setSerialCount(serialCount);
					spList.add(sp);
				}
				SystemPatch sysPatch = new SystemPatch(sysPatchID,
						patchLocations[i], spList);
				sysPatchList.add(sysPatch);
			}
		} catch (Exception e) {
			OLogger.printStackTrace(e);
			RuntimeException re = new RuntimeException(e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}
		SystemPatch[] sysPatchArr = new SystemPatch[sysPatchList.size()];
		sysPatchList.toArray(sysPatchArr);
		return sysPatchArr;
	}

	/**
	 *
	 * @param patchLocation
	 *            The Patch Location for which automation is to be read
	 * @param apply
	 *            true if this is for apply, false if this is for Rollback
	 * @return
	 */
	protected static Automation loadAutomation(String patchLocation,
			boolean apply) {
		// Looks for apply_automation.xml, or rollback_automation.xml when apply is false, first
		// under patchLocation/automation and then under patchLocation/etc/config. If neither can
		// be opened, or patchLocation is null or empty, the bundled default_oms_automation.xml
		// resource is parsed instead. Helper or parsing failures become RuntimeException.
		AutomationHelper helper = null;
		InputStream automationStream = null;
		String automationFileName = "apply_automation.xml";
		if (!apply) {
			automationFileName = "rollback_automation.xml";
		}
		try {
			helper = AutomationHelper.getInstance();
		} catch (Exception e) {
			OLogger.printStackTrace(e);
			throw new RuntimeException(e);
		}
		if (patchLocation != null && !(patchLocation.equals(""))) {
			String automationFileLocation = patchLocation + File.separator
					+ "automation" + File.separator + automationFileName;
			File automationFile = new File(automationFileLocation);
			if (!(automationFile.exists())) {
				automationFileLocation = patchLocation + File.separator + "etc"
						+ File.separator + "config" + File.separator
						+ automationFileName;
				automationFile = new File(automationFileLocation);
			}
			if (automationFile.exists()) {
				try {
					automationStream = new FileInputStream(automationFile);
				} catch (Exception e) {
					automationStream = null;
				}
			}
		}
		if (null == automationStream) {
			try {
				automationStream = OMSSessionHelper.class
						.getResourceAsStream(
								"/oracle/opatchauto/oms/default_oms_automation.xml");
			} catch (Exception e) {
			}
		}
		try {
			Automation automation = helper.readAutomation(automationStream,
					true);
			return automation;
		} catch (Exception e) {
			OLogger.printStackTrace(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 *
	 * @param oracleHomePath
	 * @param patchID
	 * @return
	 */
	public static String getCookedPatchID(String oracleHomePath, String patchID) {
		// Looks patchID up as an installed active patch in the shared OPatchContext and returns
		// its cooked ID; an ID that is not installed makes the context throw OPatchException,
		// which is rethrown as RuntimeException with its stack.
		String cookedPatchID = "";
		try {
			OPatchContext oc = OPatchOMSEnv.getOPatchContext();

			OPatchPatch op = oc.getInstalledActivePatch(patchID);
			cookedPatchID = op.getCookedPatchID();
		} catch (OPatchException e) {
			OLogger.debug(new StringBuffer(
					"Could not get the patch rollback area"));
			RuntimeException re = new RuntimeException(e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}
		return cookedPatchID;
	}

	/**
	 * True when the version from getCurrentOUIVersion equals or is later than
	 * StringConstants.OUI_REQUIRED_VERSION. A missing current version gives false, and any
	 * Throwable, including an unparsable required version, is swallowed and also gives false.
	 */
	public static boolean isOUICompatible() {
		boolean compat = false;
		StringBuffer buff = new StringBuffer("OUIVersion::isOUICompatible()\n");
		try {
			OiiiVersion reqVer = new OiiiVersion(StringConstants.OUI_REQUIRED_VERSION);
			OiiiVersion curVer = getCurrentOUIVersion();
			buff = new StringBuffer(" reqVer = ");
			buff.append(reqVer.getVerString());
			OLogger.debug(buff);
			if (curVer != null) {
				buff = new StringBuffer(" curVer = ");
				buff.append(curVer.getVerString());
				OLogger.debug(buff);
				boolean curLaterThan = curVer.laterThan(reqVer);
				boolean curEqual = curVer.equals(reqVer);
				compat = (curVer.laterThan(reqVer) || curVer.equals(reqVer));
				buff = new StringBuffer(" Current Ver later than required? :");
				buff.append(curLaterThan);
				OLogger.debug(buff);
				buff = new StringBuffer(" Current Ver equals required? :");
				buff.append(curEqual);
				OLogger.debug(buff);
			}
		} catch (Throwable t) {
		}
		return compat;
	}

	/**
	 * Reads INSTALLER_VERSION from the OUIVersion resource bundle on the classpath; any failure
	 * prints the trace and returns null, which isOUICompatible treats as incompatible.
	 */
	private static OiiiVersion getCurrentOUIVersion() {
		OiiiVersion ver = null;
		try {
			ResourceBundle oResBundle = ResourceBundle
					.getBundle("OUIVersion");
			ver = new OiiiVersion(
					oResBundle.getString("INSTALLER_VERSION"));
		} catch (Throwable t) {
			t.printStackTrace();
			ver = null;
		}
		return ver;
	}

	/**
	 *
	 * @param instance
	 *            the system which is used for creation of graph.
	 */
	public static void printGCDomainConfigurationGraph(SystemInstance instance) {
		// Sends the summary to the console logger, so no home or patch directory is needed.
		printGCDomainConfigurationGraph("", "", instance, false);
	}

	/**
	 *
	 * @param oracleHomePath
	 * @param cookedPatchDir
	 * @param instance
	 * @param logOnly
	 */
	public static void printGCDomainConfigurationGraph(String oracleHomePath,
			String cookedPatchDir, SystemInstance instance, boolean logOnly) {
		// Builds a text summary of the OMS layout from the first OMSSystem entity: primary and
		// standby WLServers split into the local one and remote ones by matching listen addresses
		// against this machine, the repository descriptor of the first primary OMS, and the
		// platform and plugin homes of the first primary OMS. The local server must be found, or
		// it throws. With logOnly the text goes to a separate log file named through
		// getOutputFileNameForOMS with keyword gcdomain_configuration_ and a timestamp; otherwise
		// to OLogger.
		if (null == instance) {
			throw new RuntimeException(
					"System configuration is returned as <null>. OMSPatcher was not able to get OMS configuration.");
		}
		List<BaseClass> entities = instance.getEntities();
		if (entities == null || entities.size() == 0) {
			throw new RuntimeException(
					"OMSPatcher was not able to find any entities from System configuration and hence, not able to get OMS configuration details.");
		}
		boolean runOnPrimary = true;
		DB primaryRepos = null, standByRepos = null;
		WLServer localServer = null;
		List<WLServer> remotePrimaryServerList = new ArrayList<WLServer>();
		List<WLServer> standByServerList = new ArrayList<WLServer>();
		OMS oms = null;
		OMSHome omsHome = null;
		List<PluginHome> plugInOHList = null;
		OMSSystem omsSystem = null;
		// When no entity is an OMSSystem, omsSystem stays null and the next statement throws
		// NullPointerException; at least one primary OMS is also required there.
		for (BaseClass object : entities) {
			if (object instanceof OMSSystem) {
				omsSystem = (OMSSystem) object;
				break;
			}
		}
		primaryRepos = omsSystem.getPrimaryOMSs().get(0).getDB();
		for (OMS primaryOms : omsSystem.getPrimaryOMSs()) {
			WLServer server = primaryOms.getEMConsole().getWLServer();
			if (isLocalHost(server.getListenAddress())) {
				localServer = server;
			} else {
				remotePrimaryServerList.add(server);
			}
		}
		if (null != omsSystem.getStandByOMSs()
				&& omsSystem.getStandByOMSs().size() > 0) {
			standByRepos = omsSystem.getStandByOMSs().get(0)
					.getDB();
			for (OMS standByOms : omsSystem.getStandByOMSs()) {
				WLServer server = standByOms.getEMConsole().getWLServer();
				// A local match among standbys marks the run as on the standby side; because
				// standbys are scanned after primaries, a standby match replaces an earlier
				// primary match.
				if (isLocalHost(server.getListenAddress())) {
					localServer = server;
					runOnPrimary = false;
				} else {
					standByServerList.add(server);
				}
			}
		}
		if (localServer == null || localServer.equals("")) {
			throw new RuntimeException(
					"OMSPatcher finds that local server address does not match any of primary (or) standby OMS servers. Please run OMSPatcher from one of the OMS instances.");
		}
		StringBuffer buff = new StringBuffer("");
		buff.append("--------------------------------------------------------------------------------------------------------------------------------------------\n\n");
		// The four branches classify by whether remote primaries and remote standbys exist;
		// primary counts add one for the local server only when it is a primary. Example: two
		// remote primaries with the local server on the primary side reports 3 primary instances.
		if (remotePrimaryServerList.size() == 0
				&& standByServerList.size() == 0) {
			// no multi-oms, no ha
			buff.append("Enterprise Manager with single primary OMS instance only, not a Multi-OMS environment, and no HA configuration;\n");
		} else if (remotePrimaryServerList.size() == 0
				&& standByServerList.size() > 0) {
			// no multi-oms but has ha
			buff.append("Enterprise Manager with single primary OMS instance only, not a Multi-OMS environment, and has HA configuration;\n");
		}
		else if (remotePrimaryServerList.size() > 0
				&& standByServerList.size() == 0) {
			// has multi-oms but no ha
			int size = remotePrimaryServerList.size();
			if (runOnPrimary) {
				++size;
			}
			buff.append("Enterprise Manager is configured with " + size
					+ " primary OMS instance(s), it is a Multi-OMS environment, and no HA configuration;\n");
		} else {
			// has multi-oms and has ha
			int size = remotePrimaryServerList.size();
			if (runOnPrimary) {
				++size;
			}
			buff.append("Enterprise Manager is configured with " + size
					+ " primary OMS instance(s), it is a Multi-OMS environment, and has HA configuration;\n");
		}
		buff.append("Primary OMS instance(s):\n");
		if (runOnPrimary) {
			buff.append("\n" + localServer.getListenAddress());
		}
		for (WLServer remoteServer : remotePrimaryServerList) {
			buff.append("\n" + remoteServer.getListenAddress());
		}
		// The standby section appears when the local server is a standby or other standbys exist,
		// so the local server is listed in exactly one section.
		if (!runOnPrimary || standByServerList.size() > 0) {
			buff.append("\n\nStandby OMS instance(s):\n");
			if (!runOnPrimary) {
				buff.append("\n" + localServer.getListenAddress());
			}
			for (WLServer remoteServer : standByServerList) {
				buff.append("\n" + remoteServer.getListenAddress());
			}
		}
		buff.append("\n\nOMS repository connect descriptor:\n"
				+ primaryRepos.getConnectionString() + "\n");
		// Only the homes of the first primary OMS are printed; the loop breaks after one
		// iteration.
		for (Iterator iterator = omsSystem.getPrimaryOMSs().iterator(); iterator
				.hasNext();) {
			oms = (OMS) iterator.next();
			omsHome = oms.getOMSHome();
			plugInOHList = omsHome.getHomePlugins();
			buff.append( "\n\nEnterprise Manager Platform featureset:\n");
			buff.append( omsHome.getHomeName() + " : " + omsHome.getPath());
			if (plugInOHList.size() > 0) {
				buff.append("\nPlugin featuresets:\n");
				for (PluginHome pluginOH : plugInOHList) {
					buff.append(pluginOH.getName()).append(" : ");
					buff.append(pluginOH.getPath()).append("\n");
				}
			}

			break;
		}
		buff.append("\n--------------------------------------------------------------------------------------------------------------------------------------------\n");
		if (logOnly) {
			printOnNewLogFile(oracleHomePath, cookedPatchDir,
					"gcdomain_configuration_", buff.toString());
		} else {
			OLogger.println(buff.toString());
		}
	}

	/**
	 * Temporarily attaches a FileHandler to the logger through OPatchOMSACL so that content lands
	 * in its own file: get the file name, add the handler at INFO, write the content, set the file
	 * log level, then turn the handler off, remove it and close it. Any exception is only printed,
	 * so the caller is not told when the file was not written.
	 */
	private static void printOnNewLogFile(String oracleHomePath,
			String cookedPatchDir, String keyword, String content) {
		try {

			String newLogFileName = OPatchOMSACL.invokeOLogger(
					new OMSSessionHelper(), "getOutputFileNameForOMS",
					new Object[] { oracleHomePath, cookedPatchDir, keyword,  OLogger.getFormatTimeStamp() })
					.toString();

			FileHandler newFh = new FileHandler(newLogFileName);
			newFh.setFormatter(new LsInventoryFileFormatter());
			newFh.setLevel(Level.INFO);
			OPatchOMSACL.invokeOLogger(new OMSSessionHelper(), "addHandler",
					new Object[] { newFh });
			OLogger.printlnOnLog(content);
			OPatchOMSACL.invokeOLogger(new OMSSessionHelper(),
					"setLogFileLevel", new Object[] { Level.INFO.intValue() });

			newFh.setLevel(Level.OFF);
			OPatchOMSACL.invokeOLogger(new OMSSessionHelper(), "rmHandler",
					new Object[] { newFh });
			newFh.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param host
	 * @return
	 */
	public static boolean isLocalHost(String host) {
		// Resolves host and checks whether that InetAddress equals one of the addresses on any
		// local network interface. A null or empty host counts as local, and any resolution or
		// interface failure counts as not local. getByName yields a single address, so a name with
		// several addresses is matched through that one only.
		try {
			if (host == null || host.equals("")) {
				OLogger.debug("Since host is empty, OMSPatcher will take this as 'local host'.");
				return true;
			}
			Enumeration<NetworkInterface> enumIter = NetworkInterface
					.getNetworkInterfaces();
			InetAddress addr;
			List<InetAddress> addressList = new ArrayList<InetAddress>();
			OLogger.printlnOnLogAndVerbose("List of host address(es) for this machine:");
			while (enumIter.hasMoreElements()) {
				NetworkInterface networkInterface = enumIter.nextElement();
				Enumeration inetAddresses = networkInterface
						.getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
					addr = (InetAddress) inetAddresses.nextElement();
					addressList.add(addr);
					OLogger.printlnOnLogAndVerbose(
							"Local Host Name [" + addr.getHostName() + "] IP ["
									+ addr.getHostAddress() + "]");
				}
			}

			InetAddress inputAddress = InetAddress.getByName(host);
			OLogger.printlnOnLogAndVerbose(
					"Host address from OMS repository recorded server ["
							+ inputAddress.getHostName() + "] IP ["
							+ inputAddress.getHostAddress() + "]");
			if (!addressList.contains(inputAddress)) {
				return false;
			}
		} catch (Exception e) {
			OLogger.printStackTrace(e);
			return false;
		}
		return true;
	}

	/**
	 * Turns backslashes into forward slashes, splits on "/", drops "." segments and re-joins with
	 * File.separator. Example on a Unix-like system: "a\./b/c" becomes "a/b/c". A leading slash
	 * survives because split keeps the empty first segment, split drops trailing empty segments so
	 * "a/b/" gives "a/b", and a final "." segment leaves a trailing separator, so "a/." gives
	 * "a/".
	 */
	public static String getPlatformDependentPath(String s) throws Exception {

		String[] splitedStr;
		String tmp = "";
		s = s.replace('\\', '/');
		splitedStr = s.split("/");
		String seperate = File.separator;
		if (splitedStr == null) {
			throw new Exception(
					"OMSSessionHelper::getPlatformDependentPath(): Input string is invalid");
		}

		for (int i = 0; i < splitedStr.length; i++) {
			if (splitedStr[i].equals(".")) {
				continue;
			}
			if (i == splitedStr.length - 1) {
				seperate = "";
			}
			tmp += splitedStr[i] + seperate;
		}
		return tmp;
	}

	/**
	 * Prints rows right-aligned in columns; each column is as wide as its longest cell plus two,
	 * so widths [3, 5] give the formats "%1$5s " and "%1$7s\n". Null rows are skipped, and null
	 * cells count as length 0 but print as "null". Only the last column's format ends in a
	 * newline, so a row shorter than the widest row does not end its line.
	 */
	public static void printTable(String[][] table) {
		// Find the maximum number of columns
		int maxColumns = 0;
		for (int i = 0; i < table.length; i++) {
			maxColumns = Math.max(((table[i] != null) ? table[i].length : 0),
					maxColumns);
		}

		// Find the maximum length of a string in each column
		int[] lengths = new int[maxColumns];
		for (int i = 0; i < table.length; i++) {
			for (int j = 0; (table[i] != null) && (j < table[i].length); j++) {
				lengths[j] = Math.max(
						((table[i][j] != null) ? table[i][j].length() : 0),
						lengths[j]);
			}
		}

		// Generate a format string for each column based on the maximum width
		String[] formats = new String[lengths.length];
		for (int i = 0; i < lengths.length; i++) {
			formats[i] = "%1$" + (lengths[i] + 2) + "s"
					+ ((i + 1 == lengths.length) ? "\n" : " ");
		}

		// Print
		if (table != null) {
			for (int i = 0; i < table.length; i++) {
				for (int j = 0; (table[i] != null) && (j < table[i].length); j++) {
					System.out.printf(formats[j], table[i][j]);
				}
			}
		}
	}

	/**
	 *
	 * @param xmlfile
	 * @return
	 * @throws Exception
	 */
	public static ParserObject loadAutomationFile(File xmlfile)
			throws Exception {
		// Returns null for a missing file; otherwise it parses the file through
		// loadAutomationFileStream and records the file's simple name on the result.
		if (!xmlfile.exists())
			return null;
		ParserObject parserObject = loadAutomationFileStream(new FileInputStream(xmlfile));
		parserObject.setFileName(xmlfile.getName());
		return parserObject;
	}

	/**
	 * new Boolean(String) is true only for "true" in any letter case, so "yes", "1" or an absent
	 * key all give false. constructOPatchAutoApplyCommandForExecution appends this same key as
	 * "OMSPatcher.TREAT_AS_SINGLE_OMS=true".
	 */
	protected static boolean isSingleOMSSwitchProvided() {
		Properties p = OPatchOMSEnv.getOPatchProperties();
		String singleOMSMode = p.getProperty("OMSPatcher.TREAT_AS_SINGLE_OMS");
		if (singleOMSMode != null) {
			Boolean b = new Boolean(singleOMSMode);
			return b.booleanValue();
		}
		return false;
	}

	/**
	 * Same true-only-for-"true" rule for OMSPatcher.IGNORE_AUTOMATION, the key that the apply
	 * command builder adds when ignoreAutomation is set.
	 */
	protected static boolean isIgnoreAutomationExecution() {
		Properties p = OPatchOMSEnv.getOPatchProperties();
		String ignoreAutomationMode = p.getProperty("OMSPatcher.IGNORE_AUTOMATION");
		if (ignoreAutomationMode != null) {
			Boolean b = new Boolean(ignoreAutomationMode);
			return b.booleanValue();
		}
		return false;
	}

	/**
	 * Same rule for OMSPatcher.CURRENT_OMS_ONLY_REPO_DRIVER_MODE, which the apply command builder
	 * adds whenever bitOnly is false.
	 */
	public static boolean isRepoDriverMode() {
		Properties p = OPatchOMSEnv.getOPatchProperties();
		String repoDriverMode = p.getProperty("OMSPatcher.CURRENT_OMS_ONLY_REPO_DRIVER_MODE");
		if (repoDriverMode != null) {
			Boolean b = new Boolean(repoDriverMode);
			return b.booleanValue();
		}
		return false;
	}

	/**
	 *
	 * @param xmlFileStream
	 * @return
	 * @throws Exception
	 */
	public static ParserObject loadAutomationFileStream(InputStream xmlFileStream)
			throws Exception {
		// Parses automation XML into a ParserObject in two parts: each automation variable becomes
		// an InterviewEl with its key, prompt text (empty when absent), required and secured flags
		// and default value (empty when null), then each action of the pre- and post-patch phases
		// becomes the matching element type. Failures are logged and rethrown, and a Throwable
		// that is not an Exception is wrapped in an Exception carrying only its message.
		ParserObject parserObject = new ParserObject();

		AutomationHelper helper = null;
		try {
			helper = AutomationHelper.getInstance();
		} catch (Exception e) {
			OLogger.printStackTrace(e);
			throw e;
		} catch (Throwable t) {
			OLogger.printStackTrace(t);
			throw new Exception(t.getMessage());
		}

		try {
			Automation automation = helper.readAutomation(xmlFileStream, true);

			// Using PromptUser.
			AutomationVariables interview = automation.getAutomationVariables();
			InterviewEl inter = null;
			if (interview != null) {
				List<Variable> interviewList = interview.getVariable();
				for (Iterator<Variable> pit = interviewList.iterator(); pit
						.hasNext();) {
					Variable promptObj = pit.next();
					String key = promptObj.getName();
					String question = "";
					if (promptObj.getPromptUser() != null)
						question = promptObj.getPromptUser().getValue();
					boolean required = new Boolean(promptObj.isRequired())
							.booleanValue();
					String defaultValue = promptObj.getDefaultValue();
					if (defaultValue == null)
						defaultValue = "";
					boolean mask = new Boolean(promptObj.isSecured())
							.booleanValue();
					inter = new InterviewEl();
					inter.setMaskValue(mask);
					inter.setQuestionValue(question);
					inter.setRequiredValue(required);
					inter.setDefaultValue(defaultValue);
					inter.setKeyValue(key);
					parserObject.addInterviewElement(inter);
				}
			}

			// Index 0 is the pre-patch phase and 1 the post-patch phase; pc == 0 is what marks
			// each element built below as a pre-action, and a null phase is skipped.
			PatchingPhase[] phases = new PatchingPhase[2];
			phases[0] = automation.getPrePatchApplication();
			phases[1] = automation.getPostPatchApplication();

			for (int pc = 0; pc < 2; pc++) {
				PatchingPhase phase = phases[pc];
				if (phase != null) {

					// extract the list
					List<ActionType> list = AutomationHelper
							.getActionOrContextList(phase);

					// for every ActionType we need to be able to add to
					// the
					// ParserObject
					for (Iterator<ActionType> it = list.iterator(); it
							.hasNext();) {
						ActionType aType = it.next();
						// A CommandAction can hold several commands; each becomes its own
						// CommandActionEl sharing the action's runAs value. Action types not
						// covered by this chain are ignored.
						if (aType instanceof CommandAction) {
							CommandAction cAction = (CommandAction) aType;
							List cList = cAction.getCommand();
							if (cList != null) {
								for (int i = 0; i < cList.size(); i++) {
									Command cmd = (Command) cList
											.get(i);
									String runAs = cAction.getRunAs();
									String completeScriptPath = cmd
											.getSource().getValue();
									List parameters = cmd.getParameter();
									CommandActionEl ca = new CommandActionEl(
											runAs, completeScriptPath,
											parameters);
									if (pc == 0) {
										ca.setPreAction(true);
									}
									parserObject.addCommandActionElement(ca);
								}
							}
						} else if (aType instanceof OmsLifecycleAction) {
							OmsLifecycleAction cAction = (OmsLifecycleAction) aType;
							String actionType = cAction.getType();
							GCLifecycleActionEl lel = new GCLifecycleActionEl();
							lel.setLifeCycleActionType(actionType);
							if (pc == 0) {
								lel.setPreAction(true);
							}
							parserObject
									.addOMSLifeCycleActionElement(lel);
						} else if (aType instanceof RcuApply) {
							RcuApply cAction = (RcuApply) aType;
							String rcuReference = cAction.getRcuReference();
							String pluginHome = cAction.getPluginHome();
							GCRcuApplyActionEl rcuApplyEl = new GCRcuApplyActionEl();
							rcuApplyEl.setRcuReference(rcuReference);
							if (pluginHome != null)
								rcuApplyEl.setPluginHome(pluginHome);
							if (pc == 0) {
								rcuApplyEl.setPreAction(true);
							}
							parserObject
									.addOMSRcuApplyActionElement(rcuApplyEl);
						} else if (aType instanceof RcuRollback) {
							RcuRollback cAction = (RcuRollback) aType;
							String rcuReference = cAction.getRcuReference();
							String pluginHome = cAction.getPluginHome();
							GCRcuRollbackActionEl rcuRollbackEl = new GCRcuRollbackActionEl();
							rcuRollbackEl.setRcuReference(rcuReference);
							if (pluginHome != null)
								rcuRollbackEl.setPluginHome(pluginHome);
							if (pc == 0) {
								rcuRollbackEl.setPreAction(true);
							}
							parserObject
									.addOMSRcuRollbackActionElement(rcuRollbackEl);
						} else if (aType instanceof OmsRegister) {
							OmsRegister cAction = (OmsRegister) aType;
							GCRegisterActionEl registerEl = new GCRegisterActionEl();
							registerEl.setService(cAction.getService());
							// Optional register, register-list and plugin-id values are set only
							// when non-null; otherwise those setters are not called.
							if (cAction.getRegister() != null)
								registerEl.setRegister(cAction.getRegister());
							if (cAction.getRegisterList() != null)
								registerEl.setRegisterList(cAction
										.getRegisterList());
							if (cAction.getPluginId() != null)
								registerEl.setPluginId(cAction.getPluginId());
							if (pc == 0) {
								registerEl.setPreAction(true);
							}
							parserObject
									.addOMSRegisterActionElement(registerEl);
						} else if (aType instanceof OmsDeregister) {
							OmsDeregister cAction = (OmsDeregister) aType;
							GCDeRegisterActionEl deregisterEl = new GCDeRegisterActionEl();
							deregisterEl.setService(cAction.getService());
							if (cAction.getRegister() != null)
								deregisterEl.setRegister(cAction.getRegister());
							if (cAction.getRegisterList() != null)
								deregisterEl.setRegisterList(cAction
										.getRegisterList());
							if (cAction.getPluginId() != null)
								deregisterEl.setPluginId(cAction.getPluginId());
							if (pc == 0) {
								deregisterEl.setPreAction(true);
							}
							parserObject
									.addOMSDeRegisterActionElement(deregisterEl);
						} else if (aType instanceof OmsRepManager) {
							OmsRepManager cAction = (OmsRepManager) aType;
							GCRepManagerActionEl repManagerEl = new GCRepManagerActionEl();
							repManagerEl.setAction(cAction.getAction());
							if (pc == 0) {
								repManagerEl.setPreAction(true);
							}
							parserObject
									.addOMSRepManagerActionElement(repManagerEl);
						}
					}

				}
			}
			return parserObject;
		} catch (Exception e) {
			OLogger.printStackTrace(e);
			throw e;
		} catch (Throwable t) {
			OLogger.printStackTrace(t);
			throw new Exception(t.getMessage());
		}
	}

	/**
	 * Creation of OPatch napply command
	 *
	 * @param patchLocation
	 *            - patch location for creating command for opatch napply.
	 * @param coreOH
	 * @param oh
	 * @param oa
	 * @return - the opatch napply command.
	 */
	public static String constructOPatchNApplyCommandForExecution(
			String patchLocation, String coreOH, String oh, OMSActivity oa) {
		// Builds one space-separated command string; for example coreOH /h, patch /p and oh /h on
		// a Unix-like system give "/h/OPatch/opatch napply /p -oh /h -invPtrLoc <global inventory
		// pointer> -silent".
		StringBuffer buff = new StringBuffer(coreOH);
		buff.append(File.separator).append("OPatch").append(File.separator)
				.append("opatch").append(" ").append("napply")
				.append(" ").append(patchLocation).append(" ")
				.append("-oh").append(" ").append(oh).append(" ")
				.append("-invPtrLoc").append(" ")
				.append(OPatchOMSEnv.getGlobalInvPtrLoc()).append(" ")
				.append("-silent");
		return buff.toString();
	}

	/**
	 * Creation of OMSPatcher apply command
	 *
	 * @param sysPatchLocation
	 *            - syspatch location for creating command for omspatcher apply.
	 * @param coreOH
	 * @param ignoreAutomation
	 * @param bitOnly
	 * @param oa
	 * @return - the omspatcher apply command.
	 */
	public static String constructOPatchAutoApplyCommandForExecution(
			String sysPatchLocation, String coreOH, boolean ignoreAutomation,
			boolean bitOnly, OMSActivity oa) {
		// Always uses coreOH both as the tool location and as -oh. With bitOnly, -bitonly is added
		// and the automation and repo-driver properties are left out; otherwise
		// OMSPatcher.IGNORE_AUTOMATION=true is added when requested and
		// OMSPatcher.CURRENT_OMS_ONLY_REPO_DRIVER_MODE=true always.
		// OMSPatcher.TREAT_AS_SINGLE_OMS=true is always appended, and
		// OMSPatcher.OMS_ACTIVITY_ID=<id> when oa is non-null. Example: bitOnly false,
		// ignoreAutomation true and oa null end in "-silent OMSPatcher.IGNORE_AUTOMATION=true
		// OMSPatcher.CURRENT_OMS_ONLY_REPO_DRIVER_MODE=true OMSPatcher.TREAT_AS_SINGLE_OMS=true".
		StringBuffer buff = new StringBuffer(coreOH);
		buff.append(File.separator).append("OMSPatcher").append(File.separator)
				.append("omspatcher").append(" ").append("apply").append(" ")
				.append(sysPatchLocation).append(" ").append("-oh").append(" ")
				.append(coreOH).append(" ").append("-invPtrLoc").append(" ")
				.append(OPatchOMSEnv.getGlobalInvPtrLoc()).append(" ")
				.append("-silent");
		if (bitOnly) {
			buff.append(" ").append("-bitonly");
		} else {
			if (ignoreAutomation) {
				buff.append(" ");
				buff.append("OMSPatcher.IGNORE_AUTOMATION=true");

			}
			buff.append(" ");
			buff.append("OMSPatcher.CURRENT_OMS_ONLY_REPO_DRIVER_MODE=true");
		}
		buff.append(" ");
		buff.append("OMSPatcher.TREAT_AS_SINGLE_OMS=true");
		if (oa != null) {
			buff.append(" ");
			buff.append("OMSPatcher.OMS_ACTIVITY_ID").append("=")
					.append(oa.getActivityID());
		}
		return buff.toString();
	}

	/**
	 * Ends a logging session: through OPatchOMSACL it closes the log file, re-enables console
	 * output and resets the warning list, then clears the logger-related settings in OPatchOMSEnv
	 * and flushes buffered output. An IllegalAccessException skips the remaining reflective calls,
	 * but the reset and the flush still run.
	 */
	public static void closeLogFile() {
		try {
			OPatchOMSACL.invokeOLogger(markerObj, "closeLogFile", null);
			OPatchOMSACL.invokeOLogger(markerObj, "enableConsoleOutput", null);
			OPatchOMSACL.invokeOLogger(markerObj, "resetWarningList", null);
		} catch (IllegalAccessException e) {
		}
		OPatchOMSEnv.setSpecifiedOLoggerPatchID("");
		OPatchOMSEnv.setSpecifiedOLoggerPatchLoc("");
		OPatchOMSEnv.setLogFileLocationSpecified(false);
		OPatchOMSEnv.setSessionName("");
		OLogger.flushBufferToStdOutput();
	}

	/**
	 * Reinitialises the logger on logFileLocation through OPatchOMSACL with the arguments "OFF",
	 * "INFO" and false, whose meaning belongs to reInitJavaLogger; exceptions propagate unchanged.
	 */
	public static void reInitLogFile(String logFileLocation) throws Exception {
		try {
			OPatchOMSACL.invokeOLogger(markerObj, "reInitJavaLogger",
					new Object[] { logFileLocation, "OFF", "INFO", false });
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 
	 * @param oracleHomePath
	 * @return
	 * @throws IOException
	 */
	public static boolean isFirstOMS (String oracleHomePath) throws IOException {
		// True when the instance-mapping properties of oracleHomePath hold a non-empty EMGC_OMS1
		// entry, the key getReposConnectionDetails follows. The file is not checked first, so a
		// missing one surfaces as FileNotFoundException.
		boolean retVal = false;

		final String confFile =StringConstants.getEmInstanceMappingProperties(oracleHomePath);
		FileInputStream fis = new FileInputStream(new File(confFile));
		final Properties props = new Properties();
		try {
			props.load(fis);
		} finally {
			fis.close();
		}
		final String emgcProperties = props.getProperty("EMGC_OMS1");

		if (emgcProperties != null && !"".equals(emgcProperties)) {
			retVal = true;
		} else
			retVal = false;

		return retVal;
	}

	/**
	 * 
	 * @param query
	 * @return
	 */
	public static StringBuffer executeQuery(String query)
	{
		// Returns the first column of every row, each followed by ":", so rows "a" and "b" give
		// "a:b:"; callers such as getEditionFromDB and checkIfEditionExist cut at the last
		// separator.
		return executeQuery(query, ":");
	}

	/**
	 * Opens a new repository connection with the credentials held by ProductDriverWrapper for each
	 * call, appends getString(1) plus the separator for every row, and closes everything in
	 * finally. A null column is appended as "null". Query failures are logged and rethrown as
	 * RuntimeException, while errors while closing are ignored.
	 */
	private static StringBuffer executeQuery(String query, String seperator)
	{
		StringBuffer strBuff = new StringBuffer();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			conn = OMSSessionHelper.getConnection(ProductDriverWrapper.getEMReposConnectionString(),
					ProductDriverWrapper.getReposUsername(), ProductDriverWrapper.getReposPassword());
			ps = conn.prepareStatement(query);
			
			rs = ps.executeQuery();
			while(rs.next())
			{
				strBuff.append(rs.getString(1) + seperator);
			}
		}
		catch(Exception e)
		{
			OLogger.printStackTrace(e);
			throw new RuntimeException(e);
		}
		finally
		{
			try
			{
				if(rs != null)
					rs.close();
				if(ps != null)
					ps.close();
				conn.close();
			}catch(Exception e){}
		}
		return strBuff;
	}

	/**
	 * 
	 * @param query
	 * @return
	 */
	public static ResultSet executeQuery(String query, String username, String pwd)
	{
		// Returns an open ResultSet on a new connection made with the given credentials, or null
		// after logging on any failure. The caller owns the result, its statement and the
		// connection; createAddOMSScript closes them through rs.getStatement().getConnection().
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			conn = OMSSessionHelper.getConnection(ProductDriverWrapper.getEMReposConnectionString(),
					username, pwd);
			if(conn!=null){
			ps = conn.prepareStatement(query);
			rs = ps.executeQuery();
			} else {
				OLogger.log(OLogger.INFO, "Unable to connect db with username " + username);				
			}
		}
		catch(Exception e)
		{
			OLogger.printStackTrace(e);
		}
		
		return rs;
	}
	
	

	/**
	 * 
	 * @param conn
	 * @param query
	 * @return
	 */
	public static ResultSet executeQuery(Connection conn, String query)
	{
		// Runs query on the caller's connection; closeOnCompletion closes the statement once the
		// returned ResultSet is closed, so callers only need to close the result. A null
		// connection or any failure is logged and gives null.
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			
			if(conn!=null){
			ps = conn.prepareStatement(query);
			ps.closeOnCompletion();
			rs = ps.executeQuery();
			} else {
				OLogger.log(OLogger.INFO, "Unable to connect db with username");				
			}
		}
		catch(Exception e)
		{
			OLogger.printStackTrace(e);
		}
		
		return rs;
		
	}

	

	/**
	 * 
	 * @param jobID
	 */
	public static void printJobDetails(String jobID)
	{
		// Writes the same job-submitted banner, with the job name and the command to check its
		// status, both to OPatchAutoLogger and to OLogger at INFO.
		OPatchAutoLogger.println("\nMulti-OMS Patching Job successfully submitted. Job details below:");
		OPatchAutoLogger.println("\n*******************************************************");
		OPatchAutoLogger.println("The job name is " + jobID);
		OPatchAutoLogger.println("Execute the command : emcli get_jobs -name=\""+jobID+"\" to check the status of the job");
		OPatchAutoLogger.println("\n*******************************************************\n\n");
		
		OLogger.log(OLogger.INFO,
					"\nMulti-OMS Patching Job successfully submitted. Job details below:");
		OLogger.log(OLogger.INFO, "\n*******************************************************");
		OLogger.log(OLogger.INFO, "The job name is " + jobID);
		OLogger.log(OLogger.INFO, "Execute the command : emcli get_jobs -name=\""
				+ jobID + "\" to check the status of the job");
		OLogger.log(OLogger.INFO, "\n*******************************************************\n\n");
	}
	
	/**
	 * Works in .omspatcher_storage/registerFile/<system patch id>/ under the home. For each
	 * "service:plugin:file" line of OPatchOMSEnv's file list, lines of
	 * <service>_<plugin>_parent.txt containing file are appended to
	 * <service>_<plugin>_parenttmp.txt. Then, for each distinct pair, parenttmp content followed
	 * by _child.txt content is written to <service>_<plugin>.txt, and the temp, parent and child
	 * files are deleted. When neither parenttmp nor child exists, the .txt file is created empty
	 * and deleted. All exceptions are swallowed.
	 */
	public static void mergePluginFile()
	{
		StringBuffer tempBuf = new StringBuffer();
		tempBuf.append(OPatchOMSEnv.getOracleHome());
		tempBuf.append(File.separator);
		tempBuf.append(".omspatcher_storage");
		tempBuf.append(File.separator);
		tempBuf.append("registerFile");
		tempBuf.append(File.separator);
		tempBuf.append(OPatchOMSEnv.getESysPatchID());
		tempBuf.append(File.separator);
		
		String fileList = OPatchOMSEnv.getFileList();
		String lines[] = fileList.split("\\r?\\n");
		StringTokenizer strToken = null;
		String mrsPluginFile = "";
		String serviceName = "";
		String pluginName = "";
		String fileName = "";
		String mrsPluginFileTmp = "";
		List<String> list = new ArrayList<String>();
		try
		{
			for(int i = 0; i < lines.length; ++i)
			{
				// When a line holds more than three fields the loop reads further triples and
				// keeps the last; fewer than three fields make nextToken throw
				// NoSuchElementException, which reaches the outer catch and ends the whole merge.
				// A blank line reuses the previous line's values.
				strToken = new StringTokenizer(lines[i],":");
				while(strToken.hasMoreTokens())
				{
					serviceName = strToken.nextToken().trim();
					pluginName = strToken.nextToken().trim();
					fileName = strToken.nextToken().trim();
				}
				mrsPluginFile = tempBuf.toString()+serviceName+"_"+pluginName+"_parent.txt";
				if(!list.contains(serviceName+"_"+pluginName))
				{
					list.add(serviceName+"_"+pluginName);
				}
				mrsPluginFileTmp = tempBuf.toString()+serviceName+"_"+pluginName+"_parenttmp.txt";
				// processFile appends, so matches for the same pair accumulate in parenttmp across
				// lines of the file list.
				if(new File(mrsPluginFile).exists())
				{
					try
					{
						processFile(mrsPluginFileTmp, mrsPluginFile, fileName);
					}catch(Exception e){}
				}
			}
			
			for(int counter = 0; counter < list.size(); ++counter)
			{
				mrsPluginFile = list.get(counter);
				String parentFile = tempBuf.toString()+mrsPluginFile+"_parenttmp.txt";
				String childFile = tempBuf.toString()+mrsPluginFile+"_child.txt";
				String orginalFile = tempBuf.toString()+mrsPluginFile+".txt";
				boolean fileExist = false;
				String parentFileContent = "";
				if(new File(parentFile).exists())
				{
					parentFileContent=readFile(parentFile);
					new File(parentFile).delete();
					parentFile = tempBuf.toString()+mrsPluginFile+"_parent.txt";
					new File(parentFile).delete();
					fileExist = true;
				}
				String childFileContent = "";
				if(new File(childFile).exists())
				{
					childFileContent=readFile(childFile);
					new File(childFile).delete();
					fileExist = true;
				}
				File file = new File(orginalFile);
				if(fileExist)
				{
					file.delete();
				}
				FileWriter fw = new FileWriter(file);
				if(!parentFileContent.equals("")) fw.write(parentFileContent);
				if(!childFileContent.equals("")) fw.write(childFileContent);
				fw.close();
				
				if(fileExist == false)file.delete();

			}
		}
		catch(Exception e){}
		
	}
	/**
	 * Appends to outputfile each line of inputFile that contains searchFile, one per line with the
	 * platform separator; open and read errors are swallowed.
	 */
	private static void processFile(String outputfile, String inputFile, String searchFile)
	{
		try
		{
			FileWriter fw = new FileWriter(outputfile,true);
			Stream<String> lines = Files.lines(Paths.get(inputFile));
			lines.filter(line -> line.contains(searchFile)).forEach(pack -> writeToFile(fw, pack));
			lines.close();
			fw.close();
		}catch(Exception e){}
	}
	/**
	 * Lets the stream lambda in processFile write without declaring IOException; a line that fails
	 * to write is skipped silently.
	 */
	private static void writeToFile(FileWriter fw, String pack)
	{
		try
		{
			fw.write(String.format("%s%n", pack));
		}catch(Exception e){}
	}
	/**
	 * 
	 * @param FileName
	 * @return
	 */
	public static String readFile(String FileName)
	{
		// Whole-file read with the platform default charset; any failure, such as a missing file,
		// returns the empty string, which releaseLock and mergePluginFile then receive as the
		// content.
		String data = "";
		try {
			 data = new String(Files.readAllBytes(Paths.get(FileName)));
		}
		catch(Exception e){}
		return data;
	}
	
	/**
	 * Chooses the next patching edition from the current session edition: ORA$BASE gives "E1", and
	 * a name such as "E4" is parsed after its first character and incremented to "E5". If that
	 * edition already exists in all_editions it throws; otherwise it sets the create-edition flag,
	 * saves the name to the edition file of the original home (errors ignored) and records it as
	 * the patching edition name. A session edition not shaped as one character plus digits makes
	 * parseInt throw.
	 */
	public static void createEditionFile()
	{
		String editionFileName = StringConstants.getEditionFilePath(OPatchOMSEnv.getOriginalHome());
		String editionName = "E1";
		String dbEdition = getEditionFromDB();
		OPatchAutoLogger.println("The dbEdition from db is "+ dbEdition);
		if(!dbEdition.equals("ORA$BASE"))
		{
			int i = Integer.parseInt(dbEdition.substring(1));
			i++;
			editionName = "E" + i;
		}
		OPatchAutoLogger.println("The working edition is "+editionName);
		if(!checkIfEditionExist(editionName))
		{
			OPatchOMSEnv.setCreateEdition(true);
			OPatchAutoLogger.println("The new edition is added into the edition file");
			try
			{
				saveEditionName(editionFileName,editionName);
			}catch(Exception e){}
			OPatchOMSEnv.setPatchingEditionName(editionName);
		}else
		{
			System.out.println("Not able to create the edition, As it already exist.");
			throw new RuntimeException("Not able to create the edition, As it already exist.");
		}
	}
	private static String getEditionFromDB()
	{
		// executeQuery returns text such as "E4:", and cutting at the last ":" leaves "E4"; an
		// empty result gives lastIndexOf -1 and substring throws StringIndexOutOfBoundsException.
		String editionName = executeQuery("select sys_context('USERENV','SESSION_EDITION_NAME') from dual").toString();
		editionName = editionName.substring(0,editionName.lastIndexOf(":"));
		return editionName;
	}
	private static boolean checkIfEditionExist(String editionName)
	{
		// count(*) returns one row, so the text is like "0:" or "1:" before the cut, and only
		// exactly "0" means the edition is absent.
		String checkEdition = "select count(*) from all_editions where edition_name = '" + editionName + "'";
		OPatchAutoLogger.println("The query executing is "+checkEdition);
		String editionExist = executeQuery(checkEdition).toString();
		OPatchAutoLogger.println("The edition count is "+editionExist);
		editionExist = editionExist.substring(0, editionExist.lastIndexOf(":"));
		
		if(editionExist.equals("0"))
		{
			return false;
		}else
		{
			return true;
		}
	}
	
	public static void createCloneFile(String omspatcherPropFile) throws IOException
	{
		// Overwrites the given file in UTF-8 with a single CLONED_HOME_PATH=<cloned home> line
		// taken from OPatchOMSEnv.
		PrintWriter pw = new PrintWriter(omspatcherPropFile,"UTF-8");
		pw.println("CLONED_HOME_PATH="+OPatchOMSEnv.getClonedHome());
		pw.close();
	}
	
	/**
	 * Host URLs of the additional OMS instances joined by "|", as set by checkIfMultiOMS or
	 * setAddOmsNames; empty until then.
	 */
	private static String allAddOmsNames = "";
	/**
	 * Returns the cached names; no query is issued.
	 */
	public static String getAddOmsNames(Connection connection) throws SQLException
	{
		return allAddOmsNames ;
	}
	
	public static String getAddOmsNames()
	{
		return allAddOmsNames ;
	}
	
	public static void setAddOmsNames(String addOmsNames)
	{
		allAddOmsNames = addOmsNames;
	}
	
	/**
	 * Reads host_url of every gc_oms_info row whose is_first_oms is false, joined with "|" plus a
	 * trailing "|". Any row makes this a multi-OMS environment: the trailing bar is removed before
	 * caching, so "h1|h2|" becomes "h1|h2", and OPatchOMSEnv is flagged. No rows return false and
	 * leave the cached names and the flag unchanged.
	 */
	public static boolean checkIfMultiOMS() throws SQLException
	{
		String allAddOmsesNames =executeQuery("SELECT host_url FROM gc_oms_info WHERE LOWER(is_first_oms) = 'false'"
				,"|").toString();
		
		if(allAddOmsesNames.length()>0)
		{
			if(allAddOmsesNames.lastIndexOf("|") == allAddOmsesNames.length()-1)
			{
				setAddOmsNames(allAddOmsesNames.substring(0, allAddOmsesNames.lastIndexOf("|")));
			}
			OPatchOMSEnv.setMultiOMSEnv(true);
			return true;
		}
		return false;
	}
	
	/**
	 * Resolves the system patch at patchLoc into its patch objects and passes their IDs, in that
	 * order, to ESysPatchMetadataCommit.commitPatch for oracleHomePath. A package read failure is
	 * logged and rethrown with its stack; a null or empty object list throws RuntimeException.
	 */
	public static void commitPatch(String patchLoc, String oracleHomePath) {
		PatchPackage patchInstance = null;
		try {
			patchInstance = ESysPatchSDKHandler.getPatchInstance(patchLoc);
		} catch (PatchPackageException e1) {
			String errorMsg = "Error occurred while retrieving patch objects from patch location: "
					+ patchLoc;
			OPatchAutoLogger.error(errorMsg);
			OLogger.printlnOnLog(errorMsg);
			RuntimeException re = new RuntimeException(e1);
			re.setStackTrace(e1.getStackTrace());
			throw re;
		}

		List<OPatchPatch> patchObjs = ESysPatchSDKHandler
				.getPatchObjects(patchInstance);

		if (patchObjs == null || patchObjs.size() == 0) {
			String errorMsg = "Unable to retrieve patch objects from this system patch location: "
					+ patchLoc;
			OPatchAutoLogger.error(errorMsg);
			throw new RuntimeException(errorMsg);
		}

		OPatchPatch[] patches = new OPatchPatch[patchObjs.size()];
		patches = patchObjs.toArray(patches);

		List<String> patchIds = new ArrayList<String>(patches.length);

		StringBuffer applyPatchBuff = new StringBuffer();
		for (OPatchPatch op : patches) {
			applyPatchBuff.append(op.getPatchLocation());
			applyPatchBuff.append(" ");
			patchIds.add(op.getPatchId());
		}

		
		ESysPatchMetadataCommit.commitPatch(patchIds.iterator(), oracleHomePath);
	}

	/**
	 * isSupportedDBHasRUUpdate either returns true or throws, so this returns true or propagates
	 * that exception.
	 */
	public static boolean isSupportedDBVersion() throws SQLException {
		
		if(!isSupportedDBHasRUUpdate())	{

			return false;
		}	
		
		 return true;

	}

	/**
	 * Connects as sys with the password stored in OPatchOMSEnv, so getSysPwd must have run, and
	 * reads the newest dba_registry_sqlpatch description mentioning a Release Update or Windows
	 * bundle patch. A version at or above SUPPORTED_DB_SUB_VERSION_1912 passes at once, one below
	 * SUPPORTED_DB_SUB_VERSION throws, and one in between must also pass isSupportedDBHasObj. A
	 * missing description throws RuntimeException.
	 */
	public static boolean isSupportedDBHasRUUpdate() throws SQLException {
		String DbRelUpdateVal=null;
		
		Connection conn = getConnection(ProductDriverWrapper.getEMReposConnectionString(),
				"sys as sysdba", OPatchOMSEnv.getSysPassword());
		try {
			ResultSet rs = getQueryRS(conn,
					"select description from  dba_registry_sqlpatch  "
					+ "where description like '%Database Release Update%' or description like  '%Windows Database Bundle Patch%'  "
					+ "order by action_time DESC fetch first 1 rows only");
			if (rs != null && rs.next() && !rs.getString(1).isEmpty()) {
				 DbRelUpdateVal = rs.getString(1);
			} else {
				OLogger.println("Error : Database Release Update not available");
				throw new RuntimeException("Error : Database Release Update not available");
			}
		} finally {
			conn.close();
		}
		// The version is the text between the first ":" and the first "(", trimmed; for example
		// "Release Update : 12.3.4 (9)" gives "12.3.4". A description lacking either character
		// makes substring throw.
		String dbSubVersion = DbRelUpdateVal.substring(DbRelUpdateVal.indexOf(':') + 1,
				DbRelUpdateVal.indexOf('(')).trim();
		
		OLogger.debug("dbSubVersion: " + dbSubVersion + " StringConstants.SUPPORTED_DB_SUB_VERSION " + StringConstants.SUPPORTED_DB_SUB_VERSION);
		
		if(compareVersions(dbSubVersion , StringConstants.SUPPORTED_DB_SUB_VERSION_1912) >= 0) {

			return true;
		}
		if(compareVersions(dbSubVersion , StringConstants.SUPPORTED_DB_SUB_VERSION) < 0) {
			
			throw new RuntimeException("The current repository database version " + dbSubVersion + " is not supported for applying the OMS patch. Update the repository database to the minimum supported Release Update " + StringConstants.SUPPORTED_DB_SUB_VERSION + " and one-off patch 17777718 or higher release update as available and retry the OMS patching." );
			
		}
		
		isSupportedDBHasObj(dbSubVersion);

		return true;
	}
	
	/**
	 * Passes when ALL_OBJECTS holds a DBA_EDITION_INHERITED_OBJECTS row, checked on a new sys
	 * connection that is closed in finally; otherwise it throws RuntimeException naming
	 * dbSubVersion, so it never returns false.
	 */
	public static boolean isSupportedDBHasObj(String dbSubVersion) throws SQLException {
		
		Connection conn = getConnection(ProductDriverWrapper.getEMReposConnectionString(),
				"sys as sysdba", OPatchOMSEnv.getSysPassword());
		try {
			ResultSet rs = getQueryRS(conn,
					"SELECT count(*) FROM ALL_OBJECTS WHERE OBJECT_NAME='DBA_EDITION_INHERITED_OBJECTS'");
			if (rs != null && rs.next() && rs.getInt(1) != 0) {
				return true;
			}
		} finally {
			conn.close();
		}

		throw new RuntimeException("The current repository database Release Update " 
					+ dbSubVersion  
					+ " is missing the database one-off patch 17777718"
					+ " that is required for "
					+ "applying the OMS patch. Update the repository database with the one-off patch 17777718"
					+ "  and retry the OMS patching." );
		
	}
	
	/**
	 * Numeric per-part comparison of dotted versions with missing parts treated as 0, returning
	 * the first non-zero Integer.compareTo result; callers test only its sign. Example: "19.9"
	 * against "19.10.0" compares 9 with 10 and is negative, while "19.10" against "19.10.0" gives
	 * 0. A non-numeric part throws NumberFormatException.
	 */
	public static int compareVersions(String version1, String version2) {
		String[] levels1 = version1.split("\\."); 
		String[] levels2= version2.split("\\.");
		 
		int length = Math.max(levels1.length, levels2.length); 

		for (int i = 0; i < length; i++) { 
			Integer v1 = (i < levels1.length)?Integer.parseInt(levels1[i]):0; 
			Integer v2 = (i < levels2.length)?Integer.parseInt(levels2[i]):0; 
			int compare = v1.compareTo(v2); 
		
		if (compare != 0) {
			return compare;
			} 
		} 
		
		return 0;
	}
	
	/**
	 * The statement is not set to close on completion and exceptions propagate; the result lives
	 * as long as the caller's connection, and closing that connection closes it.
	 */
	private static ResultSet getQueryRS(Connection conn, String query)
			throws SQLException {
		PreparedStatement ps = conn.prepareStatement(query);
		ResultSet rs = ps.executeQuery();
		return rs;

	}
	
	/**
	 * Reads the agent home from StringConstants.getAgentHomeQuery, keeping the last row or "" when
	 * there is none, and runs <agent home>/bin/emctl.bat stop agent. Returns true on success and
	 * throws RuntimeException otherwise.
	 */
	public static boolean startBlackoutTargets(Connection conn) throws SQLException,
    FileNotFoundException, IOException{
		
			ResultSet rs = getQueryRS(conn,
					StringConstants.getAgentHomeQuery());

			String agentHome = "";
			while (rs.next()) {
				agentHome = rs.getString(1);
			}
			OPatchAutoLogger.println("The agent is ------------- " + agentHome);
			OPatchAutoLogger.println("");
			String command = agentHome + File.separator + "bin" + File.separator
					+ "emctl.bat stop agent";
			SystemCall.ExecReturn ret = SystemCall.runtimeExec(command);
			if (ret.isOK()) {
				OPatchAutoLogger.println("Successfully run the stop agent ");
				return true;
			} else {
				OPatchAutoLogger.println("Failed to stop agent");
				throw new RuntimeException("Failed to  stop agent");
			}
		
	}
	
	/**
	 * Runs <oracleHomePath>/bin/emctl <opType> agent, with emctl.bat on Windows, under the given
	 * environment; opType "stop" gives ".../bin/emctl stop agent". The whole command is a single
	 * element of the array handed to SystemCall.runtimeExec. A failure logs the error output and
	 * throws RuntimeException.
	 */
	public static void startStopAgent(String oracleHomePath, String opType, String envp[]) {

		OPatchAutoLogger.println("********************Running " + opType + " agent********************");

		String agentHome = oracleHomePath;
		StringBuffer commandBuf = new StringBuffer(agentHome);
		commandBuf.append(File.separator).append("bin").append(File.separator);
		if(OMSUtil.isWindows()) {
			commandBuf.append("emctl.bat ");
		}else {
			commandBuf.append("emctl ");
		}

		String command = commandBuf.toString() + opType + " agent";

		String[] commands = { command };

		SystemCall.ExecReturn ret = SystemCall.runtimeExec(commands, envp, null);
		if (ret.isOK()) {
			OPatchAutoLogger.println("*************Successfully ran " + opType + " agent command****************");

		} else {
			OPatchAutoLogger.println("***************Failed to " + opType + " agent****************");
			OPatchAutoLogger.println(ret.getErrorMessage());
			throw new RuntimeException("*****************Failed to  " + opType + " agent****************");
		}
	}
	
   /**
    * Counterpart of startBlackoutTargets that runs emctl.bat start agent; it returns false without
    * running anything when the query yields no agent home.
    */
   public static boolean stopBlackoutTargets(Connection conn) throws SQLException, FileNotFoundException, IOException{
		
		
			ResultSet rs = getQueryRS(conn,
					StringConstants.getAgentHomeQuery());

			String agentHome = "";
			while (rs.next()) {

				agentHome = rs.getString(1);

			}

			if(agentHome.equals("")){
				return false;}
			String command = agentHome + File.separator + "bin" + File.separator
					+ "emctl.bat start agent";
			SystemCall.ExecReturn ret = SystemCall.runtimeExec(command);
			if (ret.isOK()) {
				OPatchAutoLogger.println("Successfully run the start agent ");
				return true;
			} else {
				OPatchAutoLogger.println("Failed to start agent");
				throw new RuntimeException("Failed to  start agent");
			}
		
		
   }
	
   /**
    * Runs createAddOMSScript.pl with the home's bundled perl, passing the home, operation, patch
    * location and a scripts_HH-mm-ss directory name. On non-Windows one run produces
    * addOMSPatcherScript.sh under .omspatcher_storage/oms_session/<dir>, which is then made
    * executable. On Windows the script runs once per agent on an OMS host other than EMGC_OMS1,
    * with agent home and host appended, each producing <host>_addOMSPatcherScript.bat. Failures
    * are only logged.
    */
   public static void createAddOMSScript(String oracleHomePath, String operType, String patchLocation) throws SQLException{
	   
	  
	    Date date= new Date();
		long time = date.getTime();
		Timestamp ts = new Timestamp(time);
		// Only the time of day goes into the directory name, so 14:05:09 gives scripts_14-05-09.
		SimpleDateFormat formatter = new SimpleDateFormat("HH-mm-ss");
		String scriptDir = "scripts_"+ formatter.format(ts);
		
		String perlLoc = oracleHomePath+File.separator+"perl"+File.separator+"bin"+File.separator+"perl";
		String perlFile = oracleHomePath+File.separator+"OMSPatcher"+File.separator+"oms"+File.separator+"createAddOMSScript.pl";
		String totalCmd = perlLoc + " " +perlFile + " " +  oracleHomePath +" " + operType + " "+patchLocation + " "+ scriptDir;
		OPatchAutoLogger.println("totalCmd : "+totalCmd);
		
		if(!OMSUtil.isWindows()){
			SystemCall.ExecReturn ret = SystemCall.runtimeExec(totalCmd);
			if (ret.isOK()) {
				String scriptName = oracleHomePath+ File.separator + ".omspatcher_storage" + File.separator + "oms_session" + File.separator + scriptDir + File.separator + "addOMSPatcherScript.sh";
				
				OPatchAutoLogger.println("The addoms script is generated \n \t "+ scriptName);
				OPatchAutoLogger.println("Copy the script to the add oms and run it"+"\n");
				if(OPatchOMSEnv.isSkipAutoPatchAddOMS())
					{
						OLogger.println("The addoms script is generated \n \t "+ scriptName);
						OLogger.println("Copy the script to the add oms and run it"+"\n");
					}
			    new File(scriptName).setExecutable(true);
				
			} else {
				
				OLogger.justlog(OLogger.INFO, ret.getNormalMessage());
				OLogger.justlog(OLogger.INFO, ret.getErrorMessage());
				OPatchAutoLogger.println(ret.getNormalMessage());
				OPatchAutoLogger.println(ret.getErrorMessage());
			}
		}else{
			
			
			String winCmd = "";
			String scriptName = "";
			String agentHome = "";
			String hostName = "";
			
			// This query runs as sysman with the password stored by getSysmanPwd and returns agent
			// home and host name per row.
			ResultSet rs = executeQuery("SELECT property_value ,t.host_name FROM mgmt_target_properties p, mgmt_targets t"
					+" WHERE t.target_type = 'oracle_emd' AND p.target_guid = t.target_guid AND p.property_name = 'OracleHome'"
					+" AND t.host_name in (select mt.host_name from mgmt_targets mt, mgmt$target_properties p "
					+"where mt.target_type = 'oracle_oms' and mt.target_guid = p.target_guid and p.property_name = 'omsName'"
					+"and p.property_value != 'EMGC_OMS1')","sysman", OPatchOMSEnv.getSysmanPwd());
			
			try {
				while(rs.next()){
			
				agentHome = rs.getString(1);
				hostName = rs.getString(2);
				winCmd = totalCmd + " " + agentHome + " " + hostName;
				OPatchAutoLogger.println("winCmd : "+winCmd);
				SystemCall.ExecReturn ret = SystemCall.runtimeExec(winCmd);
				if (ret.isOK()) {
					scriptName = oracleHomePath+ File.separator + ".omspatcher_storage" + File.separator + "oms_session" + File.separator + scriptDir + File.separator + hostName+"_addOMSPatcherScript.bat";
					OPatchAutoLogger.println("The addoms script is generated \n \t "+ scriptName);
					OPatchAutoLogger.println("Copy the script to the add oms and run it"+"\n");
					if(OPatchOMSEnv.isSkipAutoPatchAddOMS())
						{
							OLogger.println("The addoms script is generated \n \t "+ scriptName);
							OLogger.println("Copy the script to the add oms and run it"+"\n");
						}
			    	new File(scriptName).setExecutable(true);
				} else {
				
					OLogger.justlog(OLogger.INFO, ret.getNormalMessage());
					OLogger.justlog(OLogger.INFO, ret.getErrorMessage());
					OPatchAutoLogger.println(ret.getNormalMessage());
					OPatchAutoLogger.println(ret.getErrorMessage());
				}
				}
			} finally {
				// Closing through the result's statement reaches the connection opened by
				// executeQuery(query, user, pwd); the caller owns that connection.
				rs.getStatement().getConnection().close();
			}
			
		}
	   
   }
   
   /**
    * Acts only when some instance in gv$parameter has job_queue_processes equal to '0': it picks a
    * target value with checkPDBJobQueue, runs the remove and submit DBMS job scripts as sysman,
    * then reconnects as sys and sets the parameter to that value on all instances. Every failure
    * inside is logged and rethrown as SQLException, and the result set and current connection are
    * closed in finally.
    */
   public static void resetJobQueueProcess(String repoConnStr, String omsHome) throws SQLException{
	   Connection conn = getConnection(repoConnStr, "sysman", OPatchOMSEnv.getSysmanPwd());
	  
	   ResultSet rs = getQueryRS(conn, "select count(*) from (select value from gv$parameter where name = 'job_queue_processes' and  value = '0')");
	   int count = 0;
	   try{
	   while(rs.next())
	   {    
	    count = rs.getInt(1);
	   }
	     OPatchAutoLogger.println("The number of instances having job_queue set to '0' is : "+ count);
	   if(count > 0)
	   {
		    // The target value is read before the scripts run, while still on the sysman
		    // connection.
		    int value = checkPDBJobQueue(conn);
		    String getRemoveDbmsJobsSql = StringConstants.getRemoveDbmsJobsFile(omsHome);
		    String getSubmitDbmsJobSql = StringConstants.getSubmitDbmsJobFile(omsHome);
		   // The || short-circuits, so the submit script is not run when the remove script fails.
		   if(!executeSqlFile(conn, getRemoveDbmsJobsSql)  || !executeSqlFile(conn, getSubmitDbmsJobSql)) 
		   {
		    OPatchAutoLogger.println("executing " +  getRemoveDbmsJobsSql + " or " +  getSubmitDbmsJobSql +" : Failed ");
		    throw new RuntimeException("executing dbms jobs : Failed ");
		   }
		  OPatchAutoLogger.println("executing " + getRemoveDbmsJobsSql +" and " + getSubmitDbmsJobSql+ "  : Succesfully done");
		  // The sysman connection is closed and replaced by a sys connection for the ALTER SYSTEM
		  // in resetJobQueue; finally then closes the sys connection.
		  conn.close();
		  conn = getConnection(repoConnStr, "sys as sysdba", OPatchOMSEnv.getSysPassword());
		  if(!resetJobQueue(conn,value)){
		    OPatchAutoLogger.println("executing resetJobQueue : Failed ");
		    throw new RuntimeException("executing resetJobQueue : Failed ");
		   }
		  OPatchAutoLogger.println("executing resetJobQueue : Succesfully done");
		  // 50 is also the fallback from checkPDBJobQueue, so this branch covers both a recorded
		  // 50 and a default one.
		  if(value == 50){
			  OLogger.println("The job_queue_processes parameter is set to 0 in the repository database. Resetting the job_queue_processes parameter to default value 50 in the repository database to start the OMS. If 50 is not your default value for the job_queue_processes parameter, you should reset it to the preferred value post OMS patching.");
		  }else{
			  OLogger.println("The job_queue_processes parameter is set to 0 in the repository database. Resetting the job_queue_processes parameter to its original value " + value + " in the repository database to start the OMS.");
		  }
		  OPatchAutoLogger.println("");
	   }
	  }catch (Exception e)
	  {
	   OPatchAutoLogger.println("Unable to reset the job queue process" + e.getMessage().toString());
	   throw new SQLException("Unable to reset the job queue process...");

	  }finally{

	         if (rs != null && conn != null) {
	          rs.close();
	          conn.close();
	         }

	        } 
	                    
	  
   }
   
   /**
    * Picks the value to restore from recorded init parameters: the maximum job_queue_processes
    * over PDB targets associated with the repository target when DBA_PDBS has rows, otherwise over
    * database targets. NVL turns no data into 50, a zero maximum also becomes 50, and any
    * SQLException returns 50.
    */
   private static int checkPDBJobQueue(Connection conn){
	   try{
	    ResultSet rs = getQueryRS(conn, "Select count(*) from DBA_PDBS");
	    int count = 0, job_value = 0;
	    while(rs.next())
	    {    
	     count = rs.getInt(1);
	    }
	    OPatchAutoLogger.println("PDB count " +count);
	    if(count > 0){
	    rs = getQueryRS(conn, "select NVL(max(val), '50') from (select to_number(value) as val from"
	      + " (with targets as (select d.target_guid from mgmt_targets t , gc$assoc_instances a,"
	      + " mgmt_targets d where t.target_name = 'Management Services and Repository' and t.target_type = "
	      + "'oracle_emrep' and t.target_guid = a.SOURCE_ME_GUID and d.target_guid = a.DEST_ME_GUID and d.target_type "
	      + "= 'oracle_pdb') select p.value from mgmt$db_init_params p, targets t where p.target_guid = t.target_guid "
	      + "and p.name = 'job_queue_processes'))");
	    if(rs.next())
	     job_value = rs.getInt(1);
	    OPatchAutoLogger.println("job_value if PDB count != 0 and "+ " the job queue max value : "+ job_value);
	    }else{
	     rs = getQueryRS(conn, "select NVL(max(val), '50') from (select to_number(value) as val from"
	                 + " (with targets as (select d.target_guid from mgmt_targets t , gc$assoc_instances a,"
	                 + " mgmt_targets d where t.target_name = 'Management Services and Repository' and t.target_type = "
	                 + "'oracle_emrep' and t.target_guid = a.SOURCE_ME_GUID and d.target_guid = a.DEST_ME_GUID and d.target_type "
	                 + "= 'oracle_database') select p.value from mgmt$db_init_params p, targets t where p.target_guid = t.target_guid "
	                 + "and p.name = 'job_queue_processes'))");
	     if(rs.next())
	      job_value = rs.getInt(1);
	     OPatchAutoLogger.println("job_value if PDB count == 0 "+ " and "+ " the job queue max value : "+ job_value);
	    }
	    if(job_value == 0)
	     job_value = 50;
	    return job_value;
	   }catch(SQLException e)
	   {
	    return 50;
	   }
   }
  
  /**
   * Issues the parameter change on the given connection for all instances; job_value 20 yields
   * "alter system set job_queue_processes = 20 sid = '*'". Returns true on success, otherwise the
   * SQLException propagates; the statement is closed either way.
   */
  public static boolean resetJobQueue(Connection con, int job_value ) throws SQLException {                            
	  
	  PreparedStatement pstmt = null;
		
	  try {
		   String query = "alter system set job_queue_processes = " + job_value + " sid = '*'";
		   OPatchAutoLogger.println("Setting the job queue process to " + job_value);
		   pstmt = con.prepareStatement(query);
	                     pstmt.execute(); 
	                     return true;
		  
	  		} finally{
            if(pstmt !=null) pstmt.close();
            
	  		}
	 
  }
  
  public static void executeAuthToken(String oracleHome, String repoPasswd) throws Exception 
  {
	        FileInputStream fis = new FileInputStream
	                          (new File(oracleHome + File.separator + "install" + File.separator + "version.txt"));
	        Properties props = new Properties();
	        props.load(fis);
	        String version = getPropertyValue(props, "_omsRUVersion");
	        version = version.substring(version.lastIndexOf('.')+1);
	         int num = Integer.parseInt(version);
	         if(num > 3)
	         {
	          StringBuffer command = new StringBuffer(oracleHome + File.separator + "bin" + File.separator);
	          if(!OPatchOMSEnv.isWindows())
	           command.append("emctl ");
	          else
	           command.append("emctl.bat ");
	          command.append("config apiauth register_internal_provider");
	          
	          SystemCall.ExecReturn ret = SystemCall.runtimeExec(new String[]{command.toString()}, null, null, repoPasswd, false);
	          if (ret.isOK())
	            OPatchAutoLogger.println("Successfully run the config apiauth register");
	          else
	          {
	           OPatchAutoLogger.println("Failed to run the config apiauth register");
	           OPatchAutoLogger.println(ret.getErrorMessage());
	          }
	          OPatchAutoLogger.println(ret.toString());
	         }else
	          OPatchAutoLogger.println("Not running the config apiauth register as this RU does not support");
	        
	       }
  
  /**
   * Counterpart of resetJobQueueProcess: when any instance has job_queue_processes above '0', it
   * logs the current maximum, runs the remove DBMS jobs script as sysman, then reconnects as sys
   * and sets the parameter to 0 on all instances. Connection details come from the emgc properties
   * of omsHome. Failures become SQLException, and finally closes the result sets and the current
   * connection.
   */
  public static void setJobQueueToZero(String omsHome) throws Exception
  {
	  final  Object repoDetails[] = getReposConnectionDetails(omsHome);
	  final String repoConnStr = (String) repoDetails[0];
	  Connection conn = getConnection(repoConnStr, "sysman", OPatchOMSEnv.getSysmanPwd());
	  
	  ResultSet rs = getQueryRS(conn, "select count(*) from (select value from gv$parameter where name = 'job_queue_processes' and  value > '0')");
	  ResultSet rs1 = null;
	  int count = 0;
	   try{
	    while(rs.next())
	    {    
	     count = rs.getInt(1);
	    }
	      OPatchAutoLogger.println("The number of instances having job_queue greater than '0' is : "+ count);
	    if(count > 0)
	    {
	    	int prevJobQueue = 0;
	    	
	    	// The maximum across instances is what gets logged as the value before zeroing.
	    	rs1 = getQueryRS(conn, "select max(value) from (select TO_NUMBER(value) as value from gv$parameter where name = 'job_queue_processes')");
	    	
	    	while(rs1.next())
	    	{
	    		prevJobQueue = rs1.getInt(1);
	    		
	    	}
	    	
	    	OPatchAutoLogger.println("The value of job_queue before setting it to 0 :: " + prevJobQueue);
		    String getRemoveDbmsJobsSql = StringConstants.getRemoveDbmsJobsFile(omsHome);
		    if(!executeSqlFile(conn, getRemoveDbmsJobsSql) ) 
		    {
		    	OPatchAutoLogger.println("executing " +  getRemoveDbmsJobsSql + " : Failed ");
		    	throw new RuntimeException("executing dbms jobs : Failed ");
		    }
		    OPatchAutoLogger.println("executing " + getRemoveDbmsJobsSql + "  : Succesfully done");
		    // The sysman connection is replaced by a sys connection for resetJobQueue, mirroring
		    // the order in resetJobQueueProcess.
		    conn.close();
		    conn = getConnection(repoConnStr, "sys as sysdba", OPatchOMSEnv.getSysPassword());
		    
		    if(!resetJobQueue(conn,0)){
		    	OPatchAutoLogger.println("executing resetJobQueue : Failed ");
		    	throw new RuntimeException("executing resetJobQueue : Failed ");
		    }
	    }else{
	    	OPatchAutoLogger.println("The job_queue is already zero :: no actions needed");
	    }
	   }catch (Exception e)
	   {
	   
	    OPatchAutoLogger.println("Unable to reset the job queue process" + e.getMessage().toString());
	    throw new SQLException("Unable to reset the job queue process...");
	   }  
	   finally{

	   if (rs != null && conn != null) {
	    rs.close();
	    conn.close();
	   }

	   if (rs1 != null) {
		    rs1.close();
		   }

	  } 
	  
  }
  
    
}
