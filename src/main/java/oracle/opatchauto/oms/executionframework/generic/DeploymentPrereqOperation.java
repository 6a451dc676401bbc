package oracle.opatchauto.oms.executionframework.generic;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import model.oms.OMS;

import oracle.opatchauto.core.graphlibrary.GraphVertex;
import oracle.opatchauto.oms.OMSSessionHelper;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.executionframework.NodeExecuteVisitor;
import oracle.opatchauto.oms.executionframework.OperationErrorHandler;
import oracle.opatchauto.oms.nodeframework.NodeUtils;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;

/**
 * One deployment prerequisite check of the OMS configuration (vertex attribute prereqCheck):
 * <ul>
 * <li>repository: the repository (connectionString, username, reposkey) answers select sysdate from dual;</li>
 * <li>adminServer: the state of the weblogic admin server of the domain (attribute adminConnection, the JMX
 * connection of the product driver: DomainConfiguration.AdminServerName, its ServerRuntime State) is RUNNING;</li>
 * <li>standBy: the OMS instances of the role not being patched (attribute otherOMSs) are not up in EM_MTM_EM_INFO;</li>
 * <li>softwareLibrary: a writable software library storage has an usable OMS or agent location;</li>
 * <li>activeProcedures: no procedure of the job type (jobType, majorVersion, minorVersion) is active.</li>
 * </ul>
 * The checks read only; they also run in report mode.
 */
public class DeploymentPrereqOperation extends OperationErrorHandler implements NodeExecuteVisitor {
    public static final String PREREQ_CHECK = "prereqCheck";
    public static final String ADMIN_CONNECTION = "adminConnection";
    public static final String OTHER_OMSS = "otherOMSs";
    public static final String REPOSITORY = "repository";
    public static final String ADMIN_SERVER = "adminServer";
    public static final String STAND_BY = "standBy";
    public static final String SOFTWARE_LIBRARY = "softwareLibrary";
    public static final String ACTIVE_PROCEDURES = "activeProcedures";

    public DeploymentPrereqOperation() {
        super("Deployment Prerequisite Checks");
    }

    public void visit(Object vertex, Object context) {
        GraphVertex gv = (GraphVertex)vertex;
        // A context that is not a Thread passes null to the log setup.
        Thread t = (context instanceof Thread) ? (Thread)context : null;
        String check = (String)gv.getAttributes().getAttribute(PREREQ_CHECK);
        try {
            // One log per check, e.g. deployment_prereq_standBy; a null check fails here through
            // the catch below.
            NodeUtils.initLogFile("deployment_prereq_" + check, OLogger.getFormatTimeStamp(), t, false, true);
            String problem;
            // Only the admin server check uses JMX; every other check opens its own repository
            // connection from the vertex attributes.
            if (check.equals(ADMIN_SERVER)) {
                problem = checkAdminServer((MBeanServerConnection)gv.getAttributes().getAttribute(ADMIN_CONNECTION));
            } else {
                Connection conn = null;
                try {
                    if (check.equals(REPOSITORY)) {
                        OLogger.println(OLogger.getString("OUI-67947"));
                    }
                    conn = OMSSessionHelper.getConnection((String)gv.getAttributes().getAttribute(StringConstants.REPOS_CONNECTION_STRING),
                            (String)gv.getAttributes().getAttribute(StringConstants.REPOS_USERNAME),
                            (String)gv.getAttributes().getAttribute(StringConstants.REPOS_REPOSKEY));
                    problem = checkRepository(conn, check, gv);
                } catch (java.sql.SQLException e) {
                    NodeUtils.nodeLog(e.getMessage());
                    // For the repository check, a connection or SQL error becomes the fixed
                    // OUI-67949 text; for the others it is the SQL message. Other exceptions go to
                    // the outer catch.
                    problem = check.equals(REPOSITORY) ? OLogger.getString("OUI-67949") : e.getMessage();
                } finally {
                    if (conn != null) {
                        // An exception from close here goes to the outer catch and fails the
                        // check, even one that passed.
                        conn.close();
                    }
                }
            }
            if (problem != null) {
                // A problem is thrown so it is reported like any other failure.
                throw new RuntimeException(problem);
            }
        } catch (Throwable e) {
            OLogger.printStackTrace(e);
            OLogger.println(e.getMessage());
            throw failed(gv, e);
        } finally {
            // Set whether the check passed or failed.
            this.setDone(true);
        }
    }

    /* The checks run on the repository; null when passed, else the problem. */
    private String checkRepository(Connection conn, String check, GraphVertex gv) throws Exception {
        if (check.equals(REPOSITORY)) {
            // Passes if the query runs; the rows are ignored.
            query(conn, StringConstants.REPOS_TEST_SQL);
            OLogger.println(OLogger.getString("OUI-67948"));
            return null;
        }
        if (check.equals(STAND_BY)) {
            OLogger.println(OLogger.getString("OUI-68029"));
            StringBuffer running = new StringBuffer("");
            for (String[] row : query(conn, StringConstants.S_QUERY_ALL_OMS_INSTANCE)) {
                for (Object o : (List<?>)gv.getAttributes().getAttribute(OTHER_OMSS)) {
                    // The third column is matched against the listen address of each other OMS; a
                    // fourth column of "1" means that instance is up. An address is listed once
                    // for each matching OMS.
                    if (row[2].equals(((OMS)o).getEMplatform().getWLServer().getListenAddress()) && "1".equals(row[3])) {
                        running.append(row[2]).append("\n");
                    }
                }
            }
            // All running instances go into one message.
            return running.length() == 0 ? null : OLogger.getString("OUI-68030", new Object[]{running.toString()});
        }
        if (check.equals(SOFTWARE_LIBRARY)) {
            OLogger.println(OLogger.getString("OUI-68011"));
            for (String[] plugin : query(conn, StringConstants.GET_ALL_WRITABLE_SWLIB_PLUGIN_STATEMENT)) {
                // The second column is the plugin class, the first the storage name; other plugin
                // classes are skipped.
                String locations = plugin[1].equals(StringConstants.OMS_SWLIB_PLUGIN_JAVA_CLASSNAME) ? StringConstants.GET_OMS_SWLIB_PLUGIN_STATEMENT
                        : plugin[1].equals(StringConstants.AGENT_SWLIB_PLUGIN_JAVA_CLASSNAME) ? StringConstants.GET_AGENT_SWLIB_PLUGIN_STATEMENT : null;
                // The first writable storage with at least one location passes; none at all fails.
                if (locations != null && query(conn, locations).size() > 0) {
                    NodeUtils.nodeLog("Software library storage \"" + plugin[0] + "\" is configured.");
                    return null;
                }
            }
            return "Software library is not configured. Please configure the software library and run the tool again.";
        }
        // Any other check value, unknown names included, ends in the active procedures check.
        String jobType = (String)gv.getAttributes().getAttribute(StringConstants.JOB_TYPE);
        OLogger.println(OLogger.getString("OUI-68017", new Object[]{jobType}));
        // Placeholders in order: job type, major version, minor version.
        try (PreparedStatement ps = conn.prepareStatement(StringConstants.GET_ACTIVE_PROCEDURES_STATEMENT)) {
            ps.setString(1, jobType);
            ps.setString(2, (String)gv.getAttributes().getAttribute(StringConstants.JOB_MAJOR_VERSION));
            ps.setString(3, (String)gv.getAttributes().getAttribute(StringConstants.JOB_MINOR_VERSION));
            StringBuffer active = new StringBuffer("");
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    active.append("\n  ").append(rs.getString(StringConstants.JOB_NAME)).append(" (owner ").append(rs.getString(StringConstants.JOB_OWNER)).append(")");
                }
            }
            return active.length() == 0 ? null : "The following procedures of job type \"" + jobType + "\" are active:" + active
                    + "\nPlease wait for them to complete (or stop them) and run the tool again.";
        }
    }

    private String checkAdminServer(MBeanServerConnection connection) throws Exception {
        OLogger.println(OLogger.getString("OUI-67939"));
        ObjectName domain = (ObjectName)connection.getAttribute(new ObjectName(DomainRuntimeServiceMBean.OBJECT_NAME), "DomainConfiguration");
        String adminServer = (String)connection.getAttribute(domain, "AdminServerName");
        String state = "UNKNOWN";
        // No match leaves UNKNOWN, which fails the check; with several matches the last state
        // wins.
        for (ObjectName runtime : connection.queryNames(new ObjectName("com.bea:Type=ServerRuntime,Name=" + adminServer + ",*"), null)) {
            state = (String)connection.getAttribute(runtime, "State");
        }
        OLogger.println(OLogger.getString("OUI-67940", new Object[]{adminServer, state}));
        if (!StringConstants.RUNNING_STATE.equals(state)) {
            return OLogger.getString("OUI-67941", new Object[]{state}) + "\n" + OLogger.getString("OUI-67942");
        }
        return null;
    }

    private static List<String[]> query(Connection conn, String sql) throws Exception {
        List<String[]> rows = new ArrayList<String[]>();
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            // Every column is read as a string; a SQL NULL stays null.
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                String[] row = new String[n];
                for (int i = 0; i < n; i++) {
                    row[i] = rs.getString(i + 1);
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
