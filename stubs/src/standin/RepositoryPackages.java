// Stand-in for a host (the EM repository database): not the vendor's, written for this project.
package standin;

import java.sql.*;

import org.h2.tools.SimpleResultSet;

/**
 * The EM PL/SQL package calls and sys_context of the repository stand-in, as H2 Java functions over the
 * stand-in's tables (aliases in emrep.sql; H2 passes the calling session's connection first):
 * EM_LCMLOCK_UTIL.GET_LCM_LOCK/RELEASE_LCM_LOCK on EM_LCM_LOCKS, NZDT_ADD_OMS_JOB.SUBMIT_JOB_ADD_OMS on
 * NZDT_ADD_OMS_JOBS, MGMT_TARGET.UNHIDE_TGT_TYPE_UPDATES and MGMT_PATCH_UTIL.* on MGMT_PATCH_STATE,
 * SYS_CONTEXT('USERENV','SESSION_EDITION_NAME') from DATABASE_PROPERTIES.
 */
public class RepositoryPackages {

    /** {? = call em_lcmlock_util.get_lcm_lock(client, OUT lock number, mode)}: status 0 and a lock number, 1 when held. */
    public static ResultSet getLcmLock(Connection c, int clientId, Integer lockNum, String mode) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("STATUS", Types.INTEGER, 10, 0);
        rs.addColumn("CLIENT_ID", Types.INTEGER, 10, 0);
        rs.addColumn("LOCK_NUM", Types.INTEGER, 10, 0);
        rs.addColumn("LOCK_MODE", Types.VARCHAR, 32, 0);
        if (c.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
            return rs; // H2 asking for the columns only
        }
        if (count(c, "SELECT COUNT(*) FROM EM_LCM_LOCKS WHERE RELEASED = 'N'") > 0) {
            rs.addRow(1, clientId, null, mode);
            return rs;
        }
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO EM_LCM_LOCKS (CLIENT_ID, LOCK_MODE) VALUES (?, ?)",
                Statement.RETURN_GENERATED_KEYS)) {
            ps.setInt(1, clientId);
            ps.setString(2, mode);
            ps.executeUpdate();
            ResultSet keys = ps.getGeneratedKeys();
            keys.next();
            rs.addRow(0, clientId, keys.getInt(1), mode);
        }
        return rs;
    }

    /** {? = call em_lcmlock_util.release_lcm_lock(lock number, client)}: 0 when that lock was held and is released. */
    public static int releaseLcmLock(Connection c, int lockNum, int clientId) throws SQLException {
        return update(c, "UPDATE EM_LCM_LOCKS SET RELEASED = 'Y' WHERE RELEASED = 'N' AND LOCK_NUM = ? AND CLIENT_ID = ?",
                lockNum, clientId) == 1 ? 0 : 1;
    }

    /** {? = call nzdt_add_oms_job.submit_job_add_oms(patch, host, operation, skipstartoms)}: the name of the new job. */
    public static String submitJobAddOms(Connection c, String patchLoc, String host, String operType, String skipStartOms)
            throws SQLException {
        String job = "NZDT_ADD_OMS_JOB_" + (count(c, "SELECT COUNT(*) FROM NZDT_ADD_OMS_JOBS") + 1);
        update(c, "INSERT INTO NZDT_ADD_OMS_JOBS VALUES (?, ?, ?, ?, ?)", job, patchLoc, host, operType, skipStartOms);
        return job;
    }

    /** call MGMT_TARGET.unhide_tgt_type_updates(): the target type updates of the patching edition become visible. */
    public static void unhideTgtTypeUpdates(Connection c) throws SQLException {
        update(c, "UPDATE MGMT_PATCH_STATE SET VALUE = 'VISIBLE' WHERE NAME = 'TGT_TYPE_UPDATES'");
    }

    /** call MGMT_PATCH_UTIL.MGMT_PATCH_POST_NZDT_ACTION(): disables the repository DBMS jobs. */
    public static void postNzdtAction(Connection c) throws SQLException {
        update(c, "UPDATE MGMT_PATCH_STATE SET VALUE = 'DISABLED' WHERE NAME = 'DBMS_JOBS'");
    }

    /** call MGMT_PATCH_UTIL.MGMT_PATCH_POST_DOWNTIME_ACTION(): enables the repository DBMS jobs. */
    public static void postDowntimeAction(Connection c) throws SQLException {
        update(c, "UPDATE MGMT_PATCH_STATE SET VALUE = 'ENABLED' WHERE NAME = 'DBMS_JOBS'");
    }

    /** sys_context(namespace, parameter): USERENV SESSION_EDITION_NAME = the database default edition; others null. */
    public static String sysContext(Connection c, String namespace, String parameter) throws SQLException {
        if (!"USERENV".equalsIgnoreCase(namespace) || !"SESSION_EDITION_NAME".equalsIgnoreCase(parameter)) {
            return null;
        }
        try (Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT PROPERTY_VALUE FROM DATABASE_PROPERTIES WHERE PROPERTY_NAME = 'DEFAULT_EDITION'")) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private static int count(Connection c, String query) throws SQLException {
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(query)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    private static int update(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps.executeUpdate();
        }
    }
}
