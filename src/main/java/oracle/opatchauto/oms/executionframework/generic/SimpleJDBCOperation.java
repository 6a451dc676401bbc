/*
 * Runs one repository-database step of a patching workflow for a graph vertex. It reads connection
 * details and a command type from the vertex attributes, opens a JDBC connection when the step
 * needs one, and then creates or switches editions, calls stored procedures, runs SQL scripts,
 * submits jobs, starts or stops blackouts, or takes or releases a lock. Outcome is recorded
 * through the inherited OperationErrorHandler setters (setSuccess, setVertex, setExceptionTrace,
 * setDone). Edition names are shared through static OPatchOMSEnv values: the create-edition step
 * stores them, and the switch-edition step reuses them. Report mode validates the input and then
 * returns without touching the database.
 */
package oracle.opatchauto.oms.executionframework.generic;

import java.io.File;
import java.sql.Connection;
import java.util.Map;

import oracle.opatchauto.core.graphlibrary.GraphVertex;
import oracle.opatchauto.oms.OMSSessionHelper;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.executionframework.NodeExecuteVisitor;
import oracle.opatchauto.oms.executionframework.OperationErrorHandler;
import oracle.opatchauto.oms.nodeframework.NodeUtils;
import oracle.opatchauto.oms.nodeframework.OPatchAutoLogger;
import oracle.opatchauto.oms.nzdtfwk.NZDTFwkState;
import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * Stateless apart from the success, vertex, exception and done flags held by the inherited error
 * handler, which visit updates on each call.
 */
public class SimpleJDBCOperation extends OperationErrorHandler implements NodeExecuteVisitor {

    /**
     * Passes the display name of this operation to the error handler.
     */
    public SimpleJDBCOperation() {
        super("Simpe JDBC Operation");
    }

    /**
     * Expects v1 to be a GraphVertex carrying the attributes read below; context is optional and
     * is only used as the logging thread when it is a Thread.
     */
    public void visit(Object v1, Object context) {
        if (v1 instanceof GraphVertex) {
            Connection connection = null;
            try {
                GraphVertex gv = (GraphVertex) v1;
                /* The context would contain the Thread in which we want to log */
                Thread t = null;
                // Any other kind of context, or null, leaves t null for initLogFile.
                if ((context != null) && (context instanceof Thread)) {
                    t = (Thread)context;
                }
                // Every attribute is cast to String, so a non-String value throws
                // ClassCastException, which the catch block below reports as a failed step.
                String oracleHomePath = (String)gv.getAttributes().getAttribute("SET_CORE_HOME");
                String repoConnStr = (String)gv.getAttributes().getAttribute("connectionString");
                String repoUserName = (String)gv.getAttributes().getAttribute("username");
                String repoPasswd = (String)gv.getAttributes().getAttribute("reposkey");
                String cmdType = (String)gv.getAttributes().getAttribute("nzdtCommandType");
                String hostName = (String)gv.getAttributes().getAttribute("actOnHost");
                String patchLoc = (String)gv.getAttributes().getAttribute("patchLoc");
                String skipStartOms = (String)gv.getAttributes().getAttribute("skipstartoms"); 
                String operType = "apply";
                // The operation type is derived from patchLoc: "/stage/patches/123" contains a
                // separator and stays "apply", while a bare "123" becomes "rollback". patchLoc is
                // needed for every command type, because indexOf on null throws before any step
                // runs.
                if (patchLoc.indexOf(File.separator) == -1) {
                    operType = "rollback";
                }
                // Null becomes "" so toLowerCase works; valueOf("") below then throws
                // IllegalArgumentException, so a missing command type still fails the step, but
                // only after the log file is set up.
                cmdType = (cmdType == null ? "" : cmdType);
                // The log file is named from the lower-cased command type and is opened before the
                // type is parsed, so even an unknown type gets a log.
                NodeUtils.initLogFile(cmdType.toLowerCase(),
                                      OLogger.getFormatTimeStamp(),t,false,true);
                // valueOf needs the exact enum constant name, case included; any other string
                // throws and is reported through the catch block.
                NZDTFwkState state = NZDTFwkState.valueOf(cmdType);
                //Throws exception if any of the repository connection details is missing
                throwExceptionIfInvalid("Repository Connection String",repoConnStr);
                throwExceptionIfInvalid("Repository Username",repoUserName);
                throwExceptionIfInvalid("Repository Password",repoPasswd);
                //Nothing is executed in report mode
                String execJdbcOpString = "NZDT Fwk calls";
                if(OPatchOMSEnv.isReport()) execJdbcOpString = "[REPORT] "+execJdbcOpString;
                // Returning here still runs the finally block, so the vertex is marked done while
                // success is left unchanged.
                if (OPatchOMSEnv.isReport()) return;
                String editionName = "";               
                // The same client id is used to acquire and to release the lock, so both steps
                // must agree on it.
                int clientId = StringConstants.PATCH_CLIENT_ID;
                // Derived from the original home, not the cloned one, so the acquire and release
                // steps resolve the same file: acquire writes the lock number into it, and release
                // reads and deletes it.
                String lockIdFilePath = StringConstants.getLCMLockIdFile(OPatchOMSEnv.getOriginalHome());
                File lockIdFile = new File(lockIdFilePath);
                // There is no default case, so an enum constant without a case below does nothing
                // and leaves success unchanged.
                switch(state) {
                // Prefers edition names already held in OPatchOMSEnv, reads missing ones from the
                // Oracle home, and stores them back so later steps such as the edition switch
                // reuse them.
                case NZDT_PREDOWNTIME_CREATE_EDITION:
                    editionName = OPatchOMSEnv.getPatchingEditionName();
                    String parentEdName = OPatchOMSEnv.getParentEditionName();
                    if(editionName == null) {
                        editionName = OMSSessionHelper.getEditionNameFromOH(oracleHomePath);
                        OPatchAutoLogger.println("Edition name retrieved from OH :" + editionName);
                        OPatchOMSEnv.setPatchingEditionName(editionName);                       
                    }
                    
                    if(parentEdName == null) {
                       // The parent edition name is read from the .omspatcher_storage directory
                       // under the Oracle home rather than from the home itself.
                       parentEdName = OMSSessionHelper.getEditionNameFromOH(oracleHomePath + File.separator +".omspatcher_storage"); 
                       OPatchAutoLogger.println("parent Edition name retrieved from OH :" + parentEdName);
                       OPatchOMSEnv.setParentEditionName(parentEdName);
                    }
                    // Only the new edition name is checked here; the parent name is passed to
                    // createEdition as found.
                    if(!(isValidEditionName(editionName))) {
                        throw new Exception("Unable to retrieve valid Edition Name");
                    } else {
                        connection = OMSSessionHelper.getConnection(repoConnStr,
                                                                    repoUserName,
                                                                    repoPasswd);
                        OPatchAutoLogger.println("Creating the edition in the database ....");
                        OMSSessionHelper.createEdition(connection,
                                                       editionName,parentEdName);
                        OPatchAutoLogger.println("Create edition at db-level is successful !!");
                        // Closing here covers the success path, and the finally block closes again
                        // to cover exceptions; under JDBC, close on an already closed Connection
                        // has no effect.
                        connection.close();
                    }
                    break;

                // Relies on the edition name set by the create-edition step when both run in one
                // process, and otherwise reads it from the Oracle home.
                case NZDT_DOWNTIME_SWITCH_EDITION:
                    editionName = OPatchOMSEnv.getPatchingEditionName();
                    if(editionName == null) {
                        editionName = OMSSessionHelper.getEditionNameFromOH(oracleHomePath);
                        OPatchAutoLogger.println("Edition name retrieved from OH :" + editionName);
                        OPatchOMSEnv.setPatchingEditionName(editionName);
                    }
                    if(!(isValidEditionName(editionName))) {
                        throw new Exception("Unable to retrieve valid Edition Name");
                    } else {
                        // Connects as "sys as sysdba" with the repository password, not with the
                        // repository user name.
                        connection = OMSSessionHelper.getConnection(repoConnStr,
                                                                    "sys as sysdba",
                                                                    repoPasswd);
                        OPatchAutoLogger.println("Switching the edition in the database ....");
                        OMSSessionHelper.changeEdition(connection,editionName);
                        OPatchAutoLogger.println("Switch edition with new edition name is sucessful ");
                        connection.close();
                    }
                    break;

                case NZDT_DOWNTIME_ACTIVATE_MRS:
                    // Runs the MGMT_TARGET.unhide_tgt_type_updates procedure as the repository
                    // user.
                    connection = OMSSessionHelper.getConnection(repoConnStr,
                                                                repoUserName,
                                                                repoPasswd);
                    OPatchAutoLogger.println("Executing activate mrs callback ....");
                    String activateMRS = "call MGMT_TARGET.unhide_tgt_type_updates()";
                    OMSSessionHelper.execProc(connection,activateMRS);
                    OPatchAutoLogger.println("activate MRS completed ");
                    connection.close();
                    break;


                case NZDT_DOWNTIME_RECOMPILE:
                    // Like the edition switch, this step needs a sysdba session, authenticated
                    // with the repository password.
                    connection = OMSSessionHelper.getConnection(repoConnStr,
                                                                "sys as sysdba",
                                                                repoPasswd);
                    OPatchAutoLogger.println("running  admin_nzdt_recompile ....");
                    String recompileScript = StringConstants.getAdminRecompileFile(oracleHomePath);
                    // A false result marks the step failed without throwing, so the connection is
                    // still closed and visit returns normally.
                    if(OMSSessionHelper.executeSqlFile(connection,recompileScript)) { 
                        OPatchAutoLogger.println("executing script: Succesfully done");
                    } else {
                        OPatchAutoLogger.println("executing script: FAILED");
                        this.setSuccess(false);
                    }
                    connection.close();
                    break;
                    
                case NZDT_SUBMIT_JOB:
                    // Submits a job for the target host with the patch location, the derived apply
                    // or rollback type, and skipStartOms, which may be null if the attribute is
                    // absent.
                    connection = OMSSessionHelper.getConnection(repoConnStr,
                                                                repoUserName,
                                                                repoPasswd);
                    OPatchAutoLogger.println("executing submit job ....");
                    OMSSessionHelper.submitJobOnAddOMS(connection,
                                                       hostName,patchLoc,operType, skipStartOms);
                    OPatchAutoLogger.println("Successfully completed the job submission ");
                    connection.close();
                    break;
                    
                case START_BLACKOUT_TARGETS:
                    // Calls startBlackoutTargets as the repository user.
                    connection = OMSSessionHelper.getConnection(repoConnStr,
                                                                repoUserName,
                                                                repoPasswd);
                    OPatchAutoLogger.println("Executing Stop agent ....");
                    OMSSessionHelper.startBlackoutTargets(connection);
                    OPatchAutoLogger.println("Successfully stopped the agent ");
                    connection.close();
                    break;
                    
                case STOP_BLACKOUT_TARGETS:
                    // Calls stopBlackoutTargets as the repository user.
                    connection = OMSSessionHelper.getConnection(repoConnStr,
                                                                repoUserName,
                                                                repoPasswd);
                    OPatchAutoLogger.println("Executing Start agent ....");
                    OMSSessionHelper.stopBlackoutTargets(connection);
                    OPatchAutoLogger.println("Successfully started the agent ");
                    connection.close();
                    break;

                case MGMT_PATCH_POST_NZDT_ACTION:
                    // Runs MGMT_PATCH_UTIL.MGMT_PATCH_POST_NZDT_ACTION as the repository user.
                    connection = OMSSessionHelper.getConnection(repoConnStr,
                                                                    repoUserName,
                                                                    repoPasswd);
                    OPatchAutoLogger.println("\nexecuting disable dbms jobs ....");
                    String runPostNzdtAction = "call MGMT_PATCH_UTIL.MGMT_PATCH_POST_NZDT_ACTION()";
                    OMSSessionHelper.execProc(connection, runPostNzdtAction);
                    OPatchAutoLogger.println("Successfully disabled dbms jobs ");
                    connection.close();
                    break;
                case MGMT_PATCH_POST_DOWNTIME_ACTION:
                    // Runs MGMT_PATCH_UTIL.MGMT_PATCH_POST_DOWNTIME_ACTION, the downtime
                    // counterpart of the procedure above.
                    connection = OMSSessionHelper.getConnection(repoConnStr,
                                                                    repoUserName,
                                                                    repoPasswd);
                    OPatchAutoLogger.println("\nexecuting enable dbms jobs ....");
                    String runPostDowntimeAction = "call MGMT_PATCH_UTIL.MGMT_PATCH_POST_DOWNTIME_ACTION()";
                    OMSSessionHelper.execProc(connection,runPostDowntimeAction);
                    OPatchAutoLogger.println("Successfully enabled dbms jobs ");
                    connection.close();
                    break;
                    
                case NZDT_ACQUIRE_LOCK:
                    OPatchAutoLogger.println("The lockId file path :: " + lockIdFilePath);
                    connection = OMSSessionHelper.getConnection(repoConnStr,
                                                                repoUserName,
                                                                repoPasswd);
                    OPatchAutoLogger.println("trying to acquire the lock ....");
                    // The LCM package is validated against the cloned home before any lock is
                    // requested; a failure closes the connection and aborts the step.
                    if(!(OMSSessionHelper.validateLCMPackage(connection,OPatchOMSEnv.getClonedHome())))
                    {
                        OLogger.println("Could not acquire the lock :: Exiting");
                        connection.close();
                        throw new Exception("There was an exception while validating the package");
                    }
                    OPatchAutoLogger.println("LCM package validated ....");
                    // The returned map must hold both "lockStatus" and "lockNum", because both are
                    // unboxed to int and a missing key would throw NullPointerException.
                    Map<String,Integer> lockMap = OMSSessionHelper.getLock(connection,"NZDT",clientId);
                    // Any status other than 0 counts as not acquired; for example, a status of 1
                    // throws and nothing is written to the lock file.
                    if(lockMap.get("lockStatus") != 0) {
                        OLogger.println("Could not acquire the lock :: Exiting");
                        connection.close();
                        throw new Exception("Could not acquire the lock :: Exiting");
                    }
                    OPatchAutoLogger.println("Acquired lock successfully ....");
                    int lockNum = lockMap.get("lockNum");
                    OPatchAutoLogger.println("Acquired lock successfully :: " + lockNum);
                    // The lock number is stored on disk so that a later release step, possibly in
                    // another run, can find it.
                    OMSSessionHelper.writeLockIdToFile(lockIdFile,lockIdFilePath,lockNum);
                    connection.close();
                    break;
                        
                case NZDT_RELEASE_LOCK:
                    OPatchAutoLogger.println("releasing the lock ....");
                    OPatchAutoLogger.println("The lockId file path :: " + lockIdFilePath);
                    // Without the file there is no recorded lock, so the step succeeds without
                    // contacting the database.
                    if(!lockIdFile.exists()) {
                        OPatchAutoLogger.println("As the lockId file does not exist ....skipping the release lock");
                        break;
                    }
                    // releaseLock receives the credentials and the file path rather than a
                    // connection, so the connection variable stays null in this case.
                    if(!(OMSSessionHelper.releaseLock(repoConnStr,repoUserName,repoPasswd,
                                                      lockIdFilePath,clientId))) {
                        OLogger.println("Could not release the lock :: Exiting");
                        throw new Exception("Could not release the lock :: Exiting");
                    }
                    OPatchAutoLogger.println("Released lock successfully....");
                    try {
                        // Removing the file makes a repeated release skip the database call;
                        // File.delete reports failure by returning false rather than by throwing.
                        lockIdFile.delete();
                    }catch(Exception e1) {
                        OPatchAutoLogger.println("\nCould not create the lockIdFile");
                    }
                    break;
         
                case UPD_FLAG_VALUE:
                    // The flag script path is derived from the Oracle home; a script failure marks
                    // the step failed without throwing.
                    String updFlagFile = StringConstants.getUpdateFlagFile(oracleHomePath);
                    connection = OMSSessionHelper.getConnection(repoConnStr,
                                                                repoUserName,
                                                                repoPasswd);
                    if(OMSSessionHelper.executeSqlFile(connection,updFlagFile)) {
                        OPatchAutoLogger.println("executing " + updFlagFile  +" : Succesfully done");
                    }
                    else {
                        OPatchAutoLogger.println("executing " + updFlagFile + " : FAILED");
                        this.setSuccess(false);
                    }
                    connection.close();
                    break;
                    
                case RESET_FLAG_VALUE:
                    // Mirrors the update-flag step with the reset script.
                    String resetFlagFile = StringConstants.getResetFlagFile(oracleHomePath);
                    connection = OMSSessionHelper.getConnection(repoConnStr,
                                                                repoUserName,
                                                                repoPasswd);
                    if(OMSSessionHelper.executeSqlFile(connection,resetFlagFile)) {
                        OPatchAutoLogger.println("executing " + resetFlagFile  +" : Succesfully done");
                    }
                    else {
                        OPatchAutoLogger.println("executing " + resetFlagFile + " : FAILED");
                        this.setSuccess(false);
                    }
                    connection.close();
                    // Runs after the connection is closed and whether or not the reset script
                    // succeeded.
                    OMSSessionHelper.executeAuthToken(oracleHomePath,repoPasswd);
                    break;
                
                case RESET_JOB_QUEUE:
                    // Only the connection string and the Oracle home are passed on, and no
                    // connection is opened here.
                    OMSSessionHelper.resetJobQueueProcess(repoConnStr, oracleHomePath);
                    break;
                }

            } catch(Throwable t) {
                // Every failure, including the validation and parsing errors above, ends here; a
                // null message is logged as an empty string.
                OPatchAutoLogger.error(t.getMessage()==null?"":t.getMessage());
                this.setVertex((GraphVertex)v1);
                this.setSuccess(false);
                RuntimeException re = new RuntimeException(t.getMessage());
                // The original stack trace is copied onto the new exception so the recorded trace
                // points at the real failure, although the original exception is not attached as
                // the cause.
                re.setStackTrace(t.getStackTrace());
                this.setExceptionTrace(re);
                // Rethrowing lets the caller see the failure in addition to the recorded state.
                throw re;
            } finally {
                try {
                    // Errors from close are only logged, so they never replace an exception
                    // already being thrown.
                    if (connection != null) connection.close();
                } catch (java.sql.SQLException e) {
                    OLogger.printStackTrace(e);
                }
                // Set on every path through the try block: success, report-mode return and
                // failure.
                this.setDone(true);
            }
    }    
        else {
            // Thrown outside the try block, so in this case no error state is recorded and done is
            // not set.
            throw new RuntimeException("Parameter <v1> for <SimpleJDBCOperation> is not a GraphVertex.");
        }
    }

    /**
     * Null and "" are invalid; any other string, even blank spaces, is accepted.
     */
    private boolean isValidEditionName(String edName) throws Exception{
        if(edName == null || "".equals(edName)) {
           return false;
        } else return true; 
    }
                    
    /**
     * A null or empty value throws, for example "Unable to retrieve Repository Password"; inside
     * visit, the catch block wraps this into a new RuntimeException and records the failure.
     */
    private void throwExceptionIfInvalid(String key, String value) {
        if (value == null || "".equals(value))
        throw new RuntimeException("Unable to retrieve " + key);
    }
}
