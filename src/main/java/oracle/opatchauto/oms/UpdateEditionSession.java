package oracle.opatchauto.oms;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * The "updateedition" session: checks the patching edition of &lt;OH&gt;/edition (written by the
 * pre-downtime phase of an NZDT apply) against the repository, where it must exist and be the
 * session (default) edition, i.e. the downtime steps have switched to it; then records it as the
 * edition of the home in &lt;OH&gt;/.omspatcher_storage/edition.
 */
public class UpdateEditionSession extends OMSPatchingSession {
    public UpdateEditionSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    public void process(String reposPassword) {
        String oracleHomePath = OPatchOMSEnv.getOracleHome();
        OPatchOMSEnv.setOriginalHome(oracleHomePath);
        Connection conn = null;
        try {
            String editionName = OMSSessionHelper.getEditionNameFromOH(oracleHomePath);
            String pwd = reposPassword;
            // Password order: the argument, then the environment, then the environment again after
            // OMSSessionHelper.getSysmanPwd.
            if (pwd == null || pwd.equals("")) {
                pwd = OPatchOMSEnv.getSysmanPwd();
            }
            if (pwd == null || pwd.equals("")) {
                OMSSessionHelper.getSysmanPwd();
                pwd = OPatchOMSEnv.getSysmanPwd();
            }
            OPatchOMSEnv.setRepoPassword(pwd);

            Object[] repoDetails = OMSSessionHelper.getReposConnectionDetails(oracleHomePath);
            conn = OMSSessionHelper.getConnection((String) repoDetails[0], (String) repoDetails[1], pwd);
            // A count of "0" means the edition is absent. No row gives "", which is not "0" and
            // does not fail this check.
            if (queryValue(conn, StringConstants.CHECK_EDITION + "'" + editionName + "'").equals("0")) {
                throw new RuntimeException("The edition " + editionName + " of " + StringConstants.getEditionFilePath(oracleHomePath)
                        + " does not exist in the repository.");
            }
            // Must equal the edition name of the home file exactly, case included.
            String sessionEdition = queryValue(conn, StringConstants.GET_CURRENT_ED);
            if (!editionName.equals(sessionEdition)) {
                throw new RuntimeException("The repository edition is " + sessionEdition + ", not " + editionName
                        + ". Please run the downtime steps first.");
            }
            OPatchOMSEnv.setPatchingEditionName(editionName);
            // Reached only after both repository checks passed.
            OMSSessionHelper.renameEditionPropFile(oracleHomePath, "updateedition");
            StringBuffer msg = new StringBuffer("Edition updated to ");
            msg.append(editionName).append(" in ").append(StringConstants.getParentEditionFilePath(oracleHomePath));
            OLogger.println(msg.toString());
        } catch (Exception e) {
            OLogger.printStackTrace(e);
            OLogger.error("OUI-67073", new Object[]{"UpdateEditionSession", e.getMessage()});
            // Runtime exceptions are rethrown unchanged; checked ones are wrapped with their
            // message only.
            throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException e) {
            }
        }
    }

    private static String queryValue(Connection conn, String query) throws SQLException {
        try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(query)) {
            // No row gives ""; a SQL NULL gives the text "null".
            return rs.next() ? String.valueOf(rs.getString(1)) : "";
        }
    }
}
