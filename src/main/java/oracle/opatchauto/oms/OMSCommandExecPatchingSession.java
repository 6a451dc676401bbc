/*
 * Runs one repository-side step of an OMS patching session, chosen by an NZDTFwkState value.
 * process first starts the log file and reads the repository connection string, user and host. It
 * then loads the execute file's settings into OPatchOMSEnv and reads the passwords, patch location
 * and session type back from there. In the switch, each state gets its password, opens a
 * connection through OMSSessionHelper, runs its edition, lock, job, blackout or SQL-script task,
 * and closes the connection. Failures are rethrown as RuntimeException, and the finally block asks
 * OMSSessionHelper to close its connection.
 */
package oracle.opatchauto.oms;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.Scanner;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatchauto.oms.nodeframework.OPatchAutoLogger;
import oracle.opatchauto.oms.nzdtfwk.NZDTFwkState;
import oracle.opatchauto.oms.nzdtfwk.OMSUtil;

/**
 * Patching session whose whole behaviour sits in process; the three Help methods only pass through
 * to OMSPatchingSession.
 */
public class OMSCommandExecPatchingSession extends OMSPatchingSession implements
    Help {

    /**
     * Passes the session name and read-only flag straight to the parent session.
     */
    protected OMSCommandExecPatchingSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    /**
     * Does one step per call, chosen by state. Lock acquisition and release are separate calls
     * that share only the lock-id file under the Oracle home. A state without a case falls to
     * default and does nothing beyond the logging and connection-detail setup and the finally
     * cleanup.
     */
    public void process(NZDTFwkState state) throws RuntimeException, Error {

        String repoConnStr = null;
        String repoUserName = null;
        String repoPasswd = null;
        String editionName = null;
        String parentEdName = null;
        String hostName = null;
        String patchLoc = null;
        String operType = null;
        String skipStartOms = null;
        // The prompt loops below run only while a password equals the empty string, so a null
        // value skips prompting and is passed on as it is.
        String sysPwd = "";
        String oracleHomePath = OPatchOMSEnv.getOracleHome();
        // Fixed client id sent to both getLock and releaseLock, so the acquire and release calls
        // name the same client.
        int clientId = 1;
        // Path of the file that carries the lock number from an NZDT_ACQUIRE_LOCK call to a later
        // NZDT_RELEASE_LOCK call. Both are derived from the same Oracle home, so both calls use
        // the same file.
        String lockIdFilePath = StringConstants.getLCMLockIdFile(oracleHomePath);
        File lockIdFile = new File(lockIdFilePath);

        // initialize logger
        String opatchAutoLogFile;
        // The logger has to exist before anything else runs, because every later step reports
        // through OPatchAutoLogger. A failure here stops the session with a RuntimeException.
        try {
            opatchAutoLogFile = OPatchAutoLogger
                .initOPatchAutoLogger(oracleHomePath, "omspatcher", null, true);
        } catch (Exception e) {
            // Falls back to a fixed text when the exception carries no message, so the log never
            // shows a bare "null".
            OPatchAutoLogger.error(e.getMessage() == null ? "error in " +
                "initialising log file" : e.getMessage());
            throw new RuntimeException(e);
        }

        OLogger.println("OMSPatcher log file: " + opatchAutoLogFile + "\n");

        // get complete db connection details
        try {

            // The helper returns an untyped array. Index 0 is the connection string, 1 the
            // repository user and 2 the host; reordering it on the helper side would silently swap
            // these values.
            Object[] repoConnDetails = OMSSessionHelper
                .getReposConnectionDetails(oracleHomePath);
            repoConnStr = (String)repoConnDetails[0];
            repoUserName = (String)repoConnDetails[1];
            hostName = (String)repoConnDetails[2];

            // Stores the host on the shared environment so later helper calls on this node see the
            // same host name.
            OPatchOMSEnv.setLocalHost(hostName);

        } catch (IOException e) {
            // An IOException here aborts the session before the execute file is read or any state
            // work starts.
            OPatchAutoLogger.error("Unable to retrieve repository connection" +
                " Details: ");
            OPatchAutoLogger.error(e.getMessage() == null ? "" : e.getMessage
                ());
            throw new RuntimeException(e);
        }

        // read the execute file and pick up the session settings from it
        OMSUtil.readExecuteFile(oracleHomePath);
        // These values are read only after readExecuteFile has run, since that call fills
        // OPatchOMSEnv. skipStartOms becomes the text "true" or "false" because submitJobOnAddOMS
        // takes it as a String.
        sysPwd = OPatchOMSEnv.getSysPassword();
        repoPasswd = OPatchOMSEnv.getSysmanPwd();
        patchLoc = OPatchOMSEnv.getPatchloc();
        operType = OPatchOMSEnv.getSessionType();
        skipStartOms = String.valueOf(OPatchOMSEnv.isSkipStartOms());

        // perform the state specific db tasks

        try {

            String adminRecompileFile = null;
            String updFlagFile = null;
            String resetFlagFile = null;
            Connection connection = null;
            // One Scanner over standard input, shared by every prompt below. It is read only on
            // non-Windows hosts; on Windows the helper collects the password and the value is
            // re-read from OPatchOMSEnv.
            Scanner in = new Scanner(System.in);

            // Each case closes its own connection on success. If a case throws before its close,
            // the catch and finally blocks handle the cleanup instead.
            switch (state) {

                case NZDT_PREDOWNTIME_CREATE_EDITION:

                    // The edition name is taken from the Oracle home. A null or empty name throws
                    // a RuntimeException, which the generic catch below treats like any other
                    // failure and marks with error code 240.
                    editionName = OMSSessionHelper.getEditionNameFromOH
                        (oracleHomePath);
                    OPatchAutoLogger.println("Edition name retrieved from OH [" + editionName + "]");

                    if (editionName != null && !"".equals(editionName)) {


                        // Repeats until the SYSMAN password is non-empty. On Windows the loop
                        // keeps calling the helper as long as OPatchOMSEnv still holds an empty
                        // password.
                        while("".equals(repoPasswd)) {
                            if (!OPatchOMSEnv.isWindows())
                            {
                                System.out.println("Enter the SYSMAN pwd");
                                repoPasswd = in.nextLine();
                            }	
                            else
                            {
                                OMSSessionHelper.getSysmanPwd();
                                repoPasswd = OPatchOMSEnv.getSysmanPwd();
                            }		
                        }
                        // Connects as the repository user taken from the connection details, with
                        // the SYSMAN password.
                        connection = OMSSessionHelper.getConnection
                            (repoConnStr, repoUserName, repoPasswd);


                        OPatchAutoLogger.println("Creating edition [" + editionName +
                            "] .... with parent edition " + parentEdName);

                        // Creates the edition through the SYSMAN connection, passing the name read
                        // from the Oracle home and parentEdName.
                        OMSSessionHelper.createEdition(connection,
                            editionName, parentEdName);

                        OPatchAutoLogger.println("Create edition at db-level is successful !!");


                        // Reached only when createEdition returns normally; if it throws, the
                        // finally block's closeConnection runs instead.
                        connection.close();

                    } else {

                        throw new RuntimeException("Unable to retrieve valid " +
                            "Edition Name");
                    }
                    break;

                case NZDT_DOWNTIME_SWITCH_EDITION:

                    editionName = OMSSessionHelper.getEditionNameFromOH
                        (oracleHomePath);
                    OPatchAutoLogger.println("Edition name retrieved from OH [" + editionName + "]");

                    if (editionName != null && !"".equals(editionName)) {
                        // Switching the edition needs the SYS password rather than SYSMAN, and it
                        // is collected by the same loop-until-non-empty pattern.
                        while("".equals(sysPwd)) {
                            if (!OPatchOMSEnv.isWindows())
                            {
                                System.out.println("Enter the SYS pwd");
                                sysPwd = in.nextLine();
                            }	
                            else
                            {
                                OMSSessionHelper.getSysPwd();	
                                sysPwd = OPatchOMSEnv.getSysPassword();
                            }		
                        }
                        // Uses the fixed user "sys as sysdba" with the repository connection
                        // string. A null result is turned into an exception, so changeEdition
                        // never receives a null connection.
                        connection = OMSSessionHelper.getConnection
                            (repoConnStr, "sys as sysdba",
                                sysPwd);	
                        if(connection == null)	{
                            System.out.println("not able to connect to the repository");
                            // A checked Exception, so it reaches the generic catch and sets error
                            // code 240.
                            throw new Exception("not able to connect to the repository");
                        }

                        // Switches the repository to the edition named in the Oracle home, over
                        // the SYS connection.
                        OMSSessionHelper.changeEdition(connection, editionName);

                        System.out.println(" Switch edition with new edition name is sucessful ********");
                        OPatchAutoLogger.println("Switch edition with new edition name is sucessful ");

                        connection.close();

                    } else {

                        throw new RuntimeException("Unable to retrieve valid " +
                            "Edition Name");
                    }

                    break;

                case NZDT_DOWNTIME_ACTIVATE_MRS:

                    // Activation runs as SYSMAN. The password is re-collected only if the execute
                    // file supplied none.
                    while("".equals(repoPasswd)) {
                        if (!OPatchOMSEnv.isWindows())
                        {
                            System.out.println("Enter the SYSMAN pwd");
                            repoPasswd = in.nextLine();
                        }								
                        else
                        {
                            OMSSessionHelper.getSysmanPwd();								
                            repoPasswd = OPatchOMSEnv.getSysmanPwd();
                        }									
                    }

                    connection = OMSSessionHelper.getConnection(repoConnStr, repoUserName, repoPasswd);

                    OPatchAutoLogger.println("Executing activate mrs callback ....");

                    // Fixed stored-procedure call sent as text to execProc over the SYSMAN
                    // connection.
                    String activateMRS =
                        "call MGMT_TARGET.unhide_tgt_type_updates()";
                    OMSSessionHelper.execProc(connection, activateMRS);

                    OPatchAutoLogger.println("activate MRS completed ");

                    connection.close();

                    break;

                case NZDT_DOWNTIME_RECOMPILE:

                    // Recompilation runs as SYS. Like the switch-edition case, it connects with
                    // "sys as sysdba".
                    while("".equals(sysPwd)) {
                        if (!OPatchOMSEnv.isWindows())
                        {
                            System.out.println("Enter the SYS pwd");
                            sysPwd = in.nextLine();
                        }								
                        else
                        {
                            OMSSessionHelper.getSysPwd();
                            sysPwd = OPatchOMSEnv.getSysPassword();
                        }								
                    }

                    connection = OMSSessionHelper.getConnection
                        (repoConnStr, "sys as sysdba",
                            sysPwd);

                    OPatchAutoLogger.println("Running  admin_nzdt_recompile ....");
                    // The script path is derived from the Oracle home, so it runs the recompile
                    // file that ships in that home.
                    String recompileScript = StringConstants.getAdminRecompileFile
                        (oracleHomePath);

                    // executeSqlFile reports failure as false rather than by throwing. The else
                    // branch closes the connection itself and throws, so the failure is logged
                    // with error code 240.
                    if(OMSSessionHelper.executeSqlFile(connection, recompileScript))
                        OPatchAutoLogger.println("executing script: Succesfully done");
                    else {
                        OPatchAutoLogger.println("executing script: FAILED");
                        connection.close();
                        throw new Exception("executing " + recompileScript + " : FAILED");
                    }

                    connection.close();
                    break;

                case NZDT_SUBMIT_JOB:

                    // Job submission runs as SYSMAN, with the values read from the execute file
                    // after readExecuteFile.
                    while("".equals(repoPasswd)) {
                        if (!OPatchOMSEnv.isWindows())
                        {
                            System.out.println("Enter the SYSMAN pwd");
                            repoPasswd = in.nextLine();
                        }								
                        else
                        {
                            OMSSessionHelper.getSysmanPwd();							
                            repoPasswd = OPatchOMSEnv.getSysmanPwd();
                        }									
                    }	
                    connection = OMSSessionHelper.getConnection(repoConnStr, repoUserName, repoPasswd);


                    OPatchAutoLogger.println("Executing submit job ....");
                    // Echoes the submission arguments to the console as well as the log, so the
                    // operator sees which host and patch location were used.
                    System.out.println("The hostName " + hostName + " patchLoc " + patchLoc + " operType " + operType + " skipStartOms " + skipStartOms);
                    // Passes the host from the connection details, the patch location, the session
                    // type and the skipStartOms text, in that order.
                    OMSSessionHelper.submitJobOnAddOMS(connection, hostName, patchLoc, operType, skipStartOms);
                    OPatchAutoLogger.println("Successfully completed the job " +
                        "submission ");
                    // The job name is read from OPatchOMSEnv after submission rather than returned
                    // by submitJobOnAddOMS.
                    OMSSessionHelper.printJobDetails(OPatchOMSEnv.getJobName());

                    connection.close();
                    break;

                case NZDT_ACQUIRE_LOCK:

                    while("".equals(repoPasswd)) {
                        if (!OPatchOMSEnv.isWindows())
                        {
                            System.out.println("Enter the SYSMAN pwd");
                            repoPasswd = in.nextLine();
                        }								
                        else
                        {
                            OMSSessionHelper.getSysmanPwd();							
                            repoPasswd = OPatchOMSEnv.getSysmanPwd();
                        }									
                    }							
                    // Stays 0 unless the lock is granted, when it takes the number returned by
                    // getLock.
                    int lockNum = 0;
                    OPatchAutoLogger.println("The lockId file path :: " + lockIdFilePath);

                    connection = OMSSessionHelper.getConnection(repoConnStr, repoUserName, repoPasswd);

                    OPatchAutoLogger.println("Trying to acquire the lock ....");
                    // The LCM package is validated against the cloned home path for patching
                    // before any lock is requested. If validation fails, the connection is closed
                    // and no lock call is made.
                    if (!OMSSessionHelper.validateLCMPackage(connection,OMSUtil.getClonedHomePathForPatching(oracleHomePath))) {
                        OLogger.println("Could not acquire the lock :: Exiting");
                        connection.close();
                        throw new Exception("There was an exception while validating the package");
                    }
                    OPatchAutoLogger.println("LCM package validated ....");

                    // The returned map is read by the keys "lockStatus" and "lockNum". A status of
                    // 0 means granted; any other value closes the connection and throws. For
                    // example, {lockStatus=0, lockNum=57} logs 57 and passes 57 to
                    // writeLockIdToFile. A missing key makes intValue throw, which also ends in
                    // the generic catch.
                    Map<String, Integer> lockMap = OMSSessionHelper.getLock(connection, "NZDT", clientId);
                    if (lockMap.get("lockStatus").intValue() != 0) {
                        OLogger.println("Could not acquire the lock :: Exiting");
                        connection.close();
                        throw new Exception("Could not acquire the lock :: Exiting");
                    }

                    OPatchAutoLogger.println("Acquired lock successfully ....");
                    lockNum = lockMap.get("lockNum").intValue();
                    OPatchAutoLogger.println("Acquired lock successfully :: " + lockNum);
                    // Persisting the number lets a separate release call find it;
                    // NZDT_RELEASE_LOCK reads this same file path.
                    OMSSessionHelper.writeLockIdToFile(lockIdFile, lockIdFilePath, lockNum);

                    connection.close();

                    break;

                case NZDT_RELEASE_LOCK:

                    // The password is collected before the lock file is checked, so a missing file
                    // still prompts first and only then skips the release.
                    while("".equals(repoPasswd)) {
                        if (!OPatchOMSEnv.isWindows())
                        {
                            System.out.println("Enter the SYSMAN pwd");
                            repoPasswd = in.nextLine();
                        }								
                        else
                        {
                            OMSSessionHelper.getSysmanPwd();								
                            repoPasswd = OPatchOMSEnv.getSysmanPwd();
                        }									
                    }						
                    OPatchAutoLogger.println("Releasing the lock ....");
                    OPatchAutoLogger.println("The lockId file path :: " + lockIdFilePath);

                    // With no lock file there is nothing to release, so the case ends quietly
                    // instead of failing. A repeated release after a successful one therefore does
                    // nothing.
                    if (!lockIdFile.exists()) {
                        OLogger.println("As the lockId file does not exist ....skipping the release lock");
                        break;
                    }

                    // Unlike the other cases, the helper gets the connection string and
                    // credentials plus the lock file path instead of an open Connection, and it
                    // reports success as a boolean.
                    if (!OMSSessionHelper.releaseLock(repoConnStr,repoUserName,repoPasswd,lockIdFilePath,clientId)) {
                        OLogger.println("Could not release the lock :: Exiting");
                        throw new Exception("Could not release the lock :: Exiting");
                    }

                    OPatchAutoLogger.println("Released lock successfully....");
                    try {
                        // Removing the file after a successful release is what makes a later
                        // release take the skip branch above. An exception here is only logged, so
                        // the release still counts as done.
                        lockIdFile.delete();
                    } catch (Exception e) {
                        OPatchAutoLogger.println("\nCould not create the lockIdFile");
                    }


                    break;

                case START_BLACKOUT_TARGETS:

                    while("".equals(repoPasswd)) {
                        if (!OPatchOMSEnv.isWindows())
                        {
                            System.out.println("Enter the SYSMAN pwd");
                            repoPasswd = in.nextLine();
                        }								
                        else
                        {
                            OMSSessionHelper.getSysmanPwd();	
                            repoPasswd = OPatchOMSEnv.getSysmanPwd();
                        }									
                    }			

                    // The blackout start runs as SYSMAN.
                    connection = OMSSessionHelper.getConnection
                        (repoConnStr, repoUserName, repoPasswd);

                    OPatchAutoLogger.println("Executing Stop agent ....");
                    // Re-applies the host taken from the connection details to OPatchOMSEnv right
                    // before the blackout call.
                    OPatchOMSEnv.setLocalHost(hostName);
                    OMSSessionHelper.startBlackoutTargets(connection);

                    OPatchAutoLogger.println("Successfully stopped the agent");

                    connection.close();

                    break;

                case STOP_BLACKOUT_TARGETS:
                    // Mirrors the start-blackout case with the same SYSMAN connection, but calls
                    // stopBlackoutTargets.
                    while("".equals(repoPasswd)) {
                        if (!OPatchOMSEnv.isWindows())
                        {
                            System.out.println("Enter the SYSMAN pwd");
                            repoPasswd = in.nextLine();
                        }								
                        else
                        {
                            OMSSessionHelper.getSysmanPwd();								
                            repoPasswd = OPatchOMSEnv.getSysmanPwd();
                        }									
                    }		
                    connection = OMSSessionHelper.getConnection
                        (repoConnStr, repoUserName, repoPasswd);

                    OPatchAutoLogger.println("Executing Start agent ....");
                    OPatchOMSEnv.setLocalHost(hostName);							
                    OMSSessionHelper.stopBlackoutTargets(connection);

                    OPatchAutoLogger.println("Successfully started the agent");

                    connection.close();

                    break;
                case MGMT_PATCH_POST_NZDT_ACTION:
                	// Unlike the loops above, this checks the environment's SYSMAN password
                	// instead of the local copy and prompts at most once. An empty answer goes
                	// straight on to getConnection.
                	if("".equals(OPatchOMSEnv.getSysmanPwd()))
                	{
	                    if (!OPatchOMSEnv.isWindows())
	                    {
	                        System.out.println("Enter the SYSMAN pwd");
	                        repoPasswd = in.nextLine();
	                    }								
	                    else
	                    {
	                        OMSSessionHelper.getSysmanPwd();								
	                        repoPasswd = OPatchOMSEnv.getSysmanPwd();
	                    }
                	}
                    // If the environment already had a password, repoPasswd still holds the value
                    // read from OPatchOMSEnv after readExecuteFile.
                    connection = OMSSessionHelper.getConnection
                            (repoConnStr, repoUserName, repoPasswd);

                        OPatchAutoLogger.println("Executing disable dbms jobs ....");

                        // Fixed procedure call run through execProc, in the same way as the MRS
                        // activation.
                        String runPostNzdtAction =
                            "call MGMT_PATCH_UTIL.MGMT_PATCH_POST_NZDT_ACTION()";
                        OMSSessionHelper.execProc(connection, runPostNzdtAction);

                        OPatchAutoLogger.println("Successfully disabled dbms jobs ");


                        connection.close();
		
                	break;
                case MGMT_PATCH_POST_DOWNTIME_ACTION:
                	// Same single-prompt pattern as the post-NZDT case, paired with the matching
                	// post-downtime procedure.
                	if("".equals(OPatchOMSEnv.getSysmanPwd()))
                	{
	                    if (!OPatchOMSEnv.isWindows())
	                    {
	                        System.out.println("Enter the SYSMAN pwd");
	                        repoPasswd = in.nextLine();
	                    }								
	                    else
	                    {
	                        OMSSessionHelper.getSysmanPwd();								
	                        repoPasswd = OPatchOMSEnv.getSysmanPwd();
	                    }
                	}
                    connection = OMSSessionHelper.getConnection
                            (repoConnStr, repoUserName, repoPasswd);

                        OPatchAutoLogger.println("Executing enable dbms jobs ....");

                        // Fixed procedure call for the post-downtime step, sent over the SYSMAN
                        // connection.
                        String runPostDowntimeAction =
                            "call MGMT_PATCH_UTIL.MGMT_PATCH_POST_DOWNTIME_ACTION()";
                        OMSSessionHelper.execProc(connection, runPostDowntimeAction);

                        OPatchAutoLogger.println("Successfully enabled dbms jobs ");

                        connection.close();
		
                	break;
                case UPD_FLAG_VALUE:
                	
                	// Single prompt as above. The update-flag script then runs over a SYSMAN
                	// connection.
                	if("".equals(OPatchOMSEnv.getSysmanPwd()))
                	{
	                    if (!OPatchOMSEnv.isWindows())
	                    {
	                        System.out.println("Enter the SYSMAN pwd");
	                        repoPasswd = in.nextLine();
	                    }								
	                    else
	                    {
	                        OMSSessionHelper.getSysmanPwd();								
	                        repoPasswd = OPatchOMSEnv.getSysmanPwd();
	                    }
                	}
                	
                	// Script path derived from the Oracle home, like the recompile and reset
                	// scripts.
                	updFlagFile = StringConstants.getUpdateFlagFile(oracleHomePath);
                	
                	connection = OMSSessionHelper.getConnection
                            (repoConnStr, repoUserName, repoPasswd);
                	
                	// Same boolean-result handling as the recompile case: on false the connection
                	// is closed and an exception carries the script path.
                	if(OMSSessionHelper.executeSqlFile(connection, updFlagFile))
                        OPatchAutoLogger.println("executing "+ updFlagFile + " : Succesfully done");
                    else {
                        OPatchAutoLogger.println("executing "+ updFlagFile + " : FAILED");
                        connection.close();
                        throw new Exception("executing "+ updFlagFile + " : FAILED");
                    }
                    
                    connection.close();
                                    	
                	break;
                case RESET_FLAG_VALUE:
                	// Reset takes the same single SYSMAN prompt, then runs the reset-flag script.
                	if("".equals(OPatchOMSEnv.getSysmanPwd()))
                	{
	                    if (!OPatchOMSEnv.isWindows())
	                    {
	                        System.out.println("Enter the SYSMAN pwd");
	                        repoPasswd = in.nextLine();
	                    }								
	                    else
	                    {
	                        OMSSessionHelper.getSysmanPwd();								
	                        repoPasswd = OPatchOMSEnv.getSysmanPwd();
	                    }
                	}
                		
                	// Script path derived from the Oracle home, like the update-flag file.
                	resetFlagFile = StringConstants.getResetFlagFile(oracleHomePath);
                	                    	
                	connection = OMSSessionHelper.getConnection
                            (repoConnStr, repoUserName, repoPasswd);
                	
                	// A failed script throws before executeAuthToken, so the auth-token step runs
                	// only after a successful reset.
                	if(OMSSessionHelper.executeSqlFile(connection, resetFlagFile))
                        OPatchAutoLogger.println("executing "+ resetFlagFile + " : Succesfully done");
                    else {
                        OPatchAutoLogger.println("executing "+ resetFlagFile + " : FAILED");
                        connection.close();
                        throw new Exception("executing "+ resetFlagFile + " : FAILED");
                    }
                	
                    connection.close();
                    
                    // Runs after the repository connection is closed, and receives the Oracle home
                    // and the SYSMAN password directly.
                    OMSSessionHelper.executeAuthToken(oracleHomePath, repoPasswd);
                	break;
                case RESET_JOB_QUEUE:
                	// Single SYSMAN prompt as in the other post-downtime cases. The value may hold
                	// both passwords, which are split below.
                	if("".equals(OPatchOMSEnv.getSysmanPwd()))
                	{
	                    if (!OPatchOMSEnv.isWindows())
	                    {
	                        System.out.println("Enter the SYSMAN pwd");
	                        repoPasswd = in.nextLine();
	                    }								
	                    else
	                    {
	                        OMSSessionHelper.getSysmanPwd();								
	                        repoPasswd = OPatchOMSEnv.getSysmanPwd();
	                    }
                	}
                    // a space-separated entry carries the SYSMAN and SYS passwords together
                    if (repoPasswd.indexOf(" ") != -1) {
                    	// Splits at the first space. "abc def" gives SYSMAN "abc" and SYS "def",
                    	// while "a b c" gives "a" and "b c". A trailing space, as in "abc ",
                    	// leaves SYS empty, so the loop below still prompts.
                    	String bothPwd = repoPasswd;
                    	repoPasswd = bothPwd.substring(0, bothPwd.indexOf(" "));
                    	sysPwd = bothPwd.substring(bothPwd.indexOf(" ")+1);
                    }
                    // Skipped when the split or the execute file already supplied a SYS password.
                    while("".equals(sysPwd)) {
                        if (!OPatchOMSEnv.isWindows())
                        {
                            System.out.println("Enter the SYS pwd");
                            sysPwd = in.nextLine();
                        }								
                        else
                        {
                            OMSSessionHelper.getSysPwd();
                            sysPwd = OPatchOMSEnv.getSysPassword();
                        }								
                    }
                    
                    // Both passwords are written back to OPatchOMSEnv before the call, which
                    // itself is given only the connection string and the Oracle home.
                    OPatchOMSEnv.setSysPassword(sysPwd);
                    OPatchOMSEnv.setSysmanPwd(repoPasswd);                    
                    
                    // Resets the job queue using the repository connection string and the Oracle
                    // home.
                    OMSSessionHelper.resetJobQueueProcess(repoConnStr, oracleHomePath);
                	break;

                // Unhandled states do nothing here; the finally block still runs.
                default:
                    break;
            }
        } catch (SQLException e) {

            // SQL failures are logged and wrapped without setting an error code. The wrapper
            // copies the SQL exception's stack trace so the trace points at the database call.
            OPatchAutoLogger.error(e.getMessage() == null ? "" : e.getMessage
                ());
            RuntimeException re = new RuntimeException(e);
            re.setStackTrace(e.getStackTrace());
            throw re;
        } catch(Exception e) {
            // Every other failure, including the RuntimeExceptions thrown inside the switch, sets
            // error code 240 before being wrapped with the original stack trace.
            OPatchAutoStateManagerFactory.getInstance().setErrorCode(240);
            OPatchAutoLogger.error(e.getMessage() == null ? "" : e.getMessage
                ());
            RuntimeException re = new RuntimeException(e);
            re.setStackTrace(e.getStackTrace());
            throw re;
        } finally {

            // Runs after every case, whether it succeeded or failed. A failure to close is only
            // logged, so it never replaces an exception already in flight.
            try {
                OMSSessionHelper.closeConnection();
            } catch (SQLException e) {
                String errorMsg = "Unable to close repo connection";
                errorMsg += e.getMessage() == null ? "" : e.getMessage();
                OPatchAutoLogger.error(errorMsg);
            }
        }

    }

    /**
     * Defers to OMSPatchingSession.
     */
    @Override
    public boolean helpPresent() {
        return super.helpPresent();

    }

    /**
     * Defers to the parent's directory-based help output.
     */
    @Override
    public void displayHelp(String dir) {
        super.displayHelp(dir);

    }

    /**
     * Defers to the parent's default help output.
     */
    @Override
    public void displayHelp() {
        super.displayHelp();
    }

}
