/*
 * Runs the interview graph, then reads the OMS domain configuration through the product driver and
 * writes it to a timestamped XML file. process opens the session log and refuses silent mode
 * without a property file. It optionally loads the patch's automation and executes the interview
 * graph under the "Prereq validations" state; a failed node sets error code 231 and throws. Only
 * after the interview passes are the FMW libraries loaded and the driver initialised. On success
 * the state manager goes back to its non-change state.
 */
package oracle.opatchauto.oms;

import java.io.File;
import java.util.Queue;
import java.util.Stack;

import model.SystemInstance;

import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatchauto.core.graphlibrary.AdjacencyListGraph;
import oracle.opatchauto.oms.executionframework.GraphExecution;
import oracle.opatchauto.oms.executionframework.NodeExecuteVisitor;
import oracle.opatchauto.oms.nodeframework.BuildExecutionGraph;
import oracle.opatchauto.oms.nodeframework.GenericNode;
import oracle.opatchauto.oms.nodeframework.OPatchAutoLogger;
import oracle.opatchauto.oms.nodeframework.ProductDriverWrapper;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.opatchauto.oms.opatchutil.OPatchOMSSessionHelper;

/**
 * The saveConfigurationSnapshot session: asks the interview (admin server URL and
 * credentials), reads the configuration of the OMS instance domain through the product
 * driver, prints it and saves it as
 * &lt;OH&gt;/.omspatcher_storage/oms_configuration_snapshot_&lt;timestamp&gt;.xml.
 */
public class OMSSaveConfigSnapshotSession extends OMSPatchingSession {
    public OMSSaveConfigSnapshotSession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    /**
     * @param patchLocation  optional system patch whose automation adds interview variables
     * @param oracleHomePath the OMS Oracle home
     */
    public void process(String patchLocation, String oracleHomePath) {
        OLogger.debug("OMSSaveConfigSnapshotSession::process()");
        OPatchOMSEnv.setOriginalHome(oracleHomePath);
        String logFile = OPatchAutoLogger.initOPatchAutoLogger(oracleHomePath, "saveConfigurationSnapshot", null, true);
        OLogger.println(OPatchOMSEnv.getPatcher() + " log file: " + logFile + "\n");

        // In silent mode a property file is required; without one the session stops before any
        // graph runs.
        if (OPatchOMSEnv.isSilent() && !OPatchOMSEnv.isPropertyFileSpecified()) {
            throw new RuntimeException(OLogger.getString("OUI-68048", null));
        }
        Automation automation = null;
        // Without a patch location, automation stays null and the interview graph is built from
        // the home alone.
        if (patchLocation != null && !patchLocation.equals("")) {
            automation = OMSSessionHelper.loadAutomation(patchLocation, true);
        }

        // setCurrentState throws for a name the state manager does not know; error codes set
        // afterwards apply to this state.
        OPatchAutoStateManagerFactory.getInstance().setCurrentState("Prereq validations");
        Object[] obj = BuildExecutionGraph.buildInterviewGraph(oracleHomePath, automation, false);
        Stack<GenericNode> s = new Stack<GenericNode>();
        s.push((GenericNode) obj[1]);
        // A non-empty returned queue means at least one interview node failed.
        Queue<NodeExecuteVisitor> q = GraphExecution.executeGraphByOrderingLinks((AdjacencyListGraph) obj[0], s, true, "");
        if (q != null && q.size() != 0) {
            // Code 231 is stored on the current state; per OPatchAutoStateManager.setErrorCode, it
            // becomes the exit code only in the non-change state.
            OPatchAutoStateManagerFactory.getInstance().setErrorCode(231);
            OLogger.println("");
            OLogger.println("OMSPatcher failed to process the interview inputs. Please refer 'OMSPatcher' log file for details.");
            OPatchAutoLogger.println("OMSPatcher failed to process the interview inputs. Please refer 'OMSPatcher' log file for details.");
            throw new RuntimeException("OMSPatcher failed to process the interview inputs. Please refer 'OMSPatcher' log file for details.");
        }

        OPatchOMSSessionHelper.loadFMWRelatedLibFile();
        ProductDriverWrapper.init(oracleHomePath);
        SystemInstance si = ProductDriverWrapper.getSystemInstance();
        // A null system instance from the driver stops the session before anything is printed or
        // written.
        if (si == null) {
            throw new RuntimeException(OLogger.getString("OUI-67967"));
        }
        OMSSessionHelper.printGCDomainConfigurationGraph(si);

        String fileName = OLogger.getOutputFileNameForConfiguration(oracleHomePath,
                "oms_configuration_snapshot_" + OLogger.getFormatTimeStamp() + ".xml");
        // An empty file name means the output file could not be placed, and the error names the
        // storage directory.
        if (fileName.equals("")) {
            throw new RuntimeException("OMSPatcher could not create " + OPatchOMSEnv.getPatchStorageDirectoryPath(oracleHomePath));
        }
        // The success message follows writeFile, so it is printed only when the write returns
        // normally.
        si.writeFile(new File(fileName));
        StringBuffer buff = new StringBuffer("Configuration snapshot saved at: ");
        buff.append(fileName);
        OLogger.println(buff.toString());
        OPatchAutoLogger.println(buff.toString());
        OLogger.println("\nLog file location: " + logFile);
        // Back in the non-change state, later setErrorCode calls set the process exit code
        // directly.
        OPatchAutoStateManagerFactory.getInstance().returnToNonChangeState();
    }

    @Override
    public void displayHelp() {
        displayHelp(StringConstants.HELP_OMS_CONFIG_SNAP_SHOT_FILE);
    }
}
