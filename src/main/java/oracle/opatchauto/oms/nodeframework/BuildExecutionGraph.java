package oracle.opatchauto.oms.nodeframework;

import java.util.*;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.oplan.sdk.exec.api.ExecutionPlan;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatchauto.core.graphlibrary.AdjacencyListGraph;
import oracle.opatchauto.oms.OMSSessionHelper;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.executionframework.generic.MetadataCommitOperation;
import oracle.opatchauto.oms.executionframework.generic.NApplyOperation;
import oracle.opatchauto.oms.executionframework.generic.PatchPrereqOperation;
import model.SystemInstance;

/**
 * Builds the execution graphs of the sessions. Each builder returns
 * Object[]{AdjacencyListGraph, GenericNode root}; GraphExecution runs the nodes
 * reachable from the root in the order of the links.
 */
public class BuildExecutionGraph {
    /** Vertex attribute holding the OPatchPatch[] a node works on. */
    public static final String PATCH_OBJECTS = "patchObjects";

    /**
     * The interview graph: a chain root -> one node per interview variable. Without the
     * repository driver mode OMSPatcher asks the admin server URL, user (AdminConfigFile)
     * and password (AdminKeyFile), in repository driver mode the SYSMAN password (reposkey);
     * then come the variables of the patch automation. Each node records its value with
     * OPatchOMSEnv.addInterviewVariable (see InterviewOperation).
     *
     * @return {AdjacencyListGraph graph, GenericNode root}
     */
    public static Object[] buildInterviewGraph(String oracleHome, Automation automation, boolean repoProductDriverMode) {
        List<oracle.opatchauto.oms.patchverbs.InterviewEl> elements = new ArrayList<oracle.opatchauto.oms.patchverbs.InterviewEl>();
        if (repoProductDriverMode) {
            elements.add(newInterviewEl("reposkey", oracle.opatchauto.oms.opatchomslogger.OLogger.getString("OUI-68065") + ":", true));
        } else {
            elements.add(newInterviewEl(oracle.opatchauto.oms.StringConstants.ADMIN_SERVER_URL,
                    "Please enter OMS weblogic admin server URL(t3s://<hostname>:<port>):", false));
            elements.add(newInterviewEl(oracle.opatchauto.oms.StringConstants.ADMIN_CONFIG_FILE,
                    "Please enter OMS weblogic admin server username:", false));
            elements.add(newInterviewEl(oracle.opatchauto.oms.StringConstants.ADMIN_KEY_FILE,
                    "Please enter OMS weblogic admin server password:", true));
        }
        if (automation != null && automation.getAutomationVariables() != null) {
            for (oracle.opatch.system.automation.jaxb.Variable v : automation.getAutomationVariables().getVariable()) {
                boolean known = false;
                for (oracle.opatchauto.oms.patchverbs.InterviewEl el : elements) {
                    known |= el.getKeyValue().equals(v.getName());
                }
                if (!known) {
                    oracle.opatchauto.oms.patchverbs.InterviewEl el = newInterviewEl(v.getName(),
                            v.getPromptUser() == null ? v.getName() + ":" : v.getPromptUser().getValue(), v.isSecured());
                    el.setRequiredValue(v.isRequired());
                    el.setDefaultValue(v.getDefaultValue() == null ? "" : v.getDefaultValue());
                    elements.add(el);
                }
            }
        }
        oracle.opatchauto.core.graphlibrary.AdjacencyListGraph graph = new oracle.opatchauto.core.graphlibrary.AdjacencyListGraph();
        GenericNode root = new GenericNode("Interview", null);
        graph.addVertex(root);
        GenericNode last = root;
        for (oracle.opatchauto.oms.patchverbs.InterviewEl el : elements) {
            GenericNode node = new GenericNode("Interview: " + el.getKeyValue(), new oracle.opatchauto.oms.patchverbs.InterviewOperation(el));
            graph.addEdge(last, node);
            last = node;
        }
        return new Object[] {graph, root};
    }

    private static oracle.opatchauto.oms.patchverbs.InterviewEl newInterviewEl(String key, String question, boolean mask) {
        oracle.opatchauto.oms.patchverbs.InterviewEl el = new oracle.opatchauto.oms.patchverbs.InterviewEl();
        el.setKeyValue(key);
        el.setQuestionValue(question);
        el.setMaskValue(mask);
        el.setRequiredValue(true);
        return el;
    }

    public static Object[] buildPreDeploymentPrereqGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, SystemInstance sysInstance, boolean auto, boolean isRollback, boolean isApply, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Binary prerequisite graph of an apply: root -> one check node per Oracle home of the patch map. */
    public static Object[] buildPatchPrereqGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, SystemInstance sysInstance, boolean auto, boolean isRollback, boolean isApply, boolean flag) {
        if (isRollback || !isApply) {
            throw new UnsupportedOperationException("not joined yet");
        }
        AdjacencyListGraph graph = new AdjacencyListGraph();
        GenericNode root = new GenericNode("Binary prerequisite checks", null);
        graph.addVertex(root);
        OracleHomePatchMap ohp = OracleHomePatchMapUtil.ohp;
        String[] homes = (ohp == null) ? new String[]{oracleHome} : ohp.getAllHomes();
        for (String oh : homes) {
            GenericNode node = new GenericNode("Binary prerequisite checks of Oracle home " + oh, new PatchPrereqOperation());
            node.getAttributes().setAttribute(StringConstants.OMS_CORE_HOME, oh);
            node.getAttributes().setAttribute(PATCH_OBJECTS, (ohp == null) ? patches : ohp.getOPatchPatches(oh));
            graph.addEdge(root, node);
        }
        return new Object[]{graph, root};
    }

    public static Object[] buildPatchPrereqGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, SystemInstance sysInstance, boolean auto, boolean isRollback, boolean isApply, boolean flag1, boolean flag2) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object[] buildDeploymentPrereqGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, Map<ExecutionPlan, String> autoRollbackPlans, SystemInstance sysInstance, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Main graph of an apply: root -> apply node (napply of the sub-patches) -> metadata node
     * (System patch ID, autoDone). The steps of an automation plan are not joined yet.
     */
    public static Object[] buildGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, Map<ExecutionPlan, String> autoRollbackPlans, ExecutionPlan autoRollbackPlan, SystemInstance sysInstance, boolean auto, boolean flag1, boolean isApply, boolean ignoreAutomation) {
        if (!isApply || (auto && !ignoreAutomation && plan != null)) {
            throw new UnsupportedOperationException("not joined yet");
        }
        AdjacencyListGraph graph = new AdjacencyListGraph();
        GenericNode root = new GenericNode("Patch and deploy artifacts", null);
        GenericNode apply = new GenericNode("Apply sub-patch(es) " + getPatchIds(patches), new NApplyOperation());
        apply.getAttributes().setAttribute(StringConstants.OMS_CORE_HOME, oracleHome);
        apply.getAttributes().setAttribute(PATCH_OBJECTS, patches);
        apply.getAttributes().setAttribute(StringConstants.COMMAND,
            OMSSessionHelper.constructOPatchNApplyCommandForExecution(OPatchOMSEnv.getPatchTopLocation(), oracleHome, oracleHome, null));
        GenericNode metadata = new GenericNode("Save metadata of sub-patch(es) " + getPatchIds(patches), new MetadataCommitOperation());
        metadata.getAttributes().setAttribute(StringConstants.OMS_CORE_HOME, oracleHome);
        metadata.getAttributes().setAttribute(PATCH_OBJECTS, patches);
        metadata.getAttributes().setAttribute(StringConstants.AUTO_NODE, Boolean.valueOf(auto));
        graph.addEdge(root, apply);
        graph.addEdge(apply, metadata);
        return new Object[]{graph, root};
    }

    /** The IDs of the patches, comma separated. */
    public static String getPatchIds(OPatchPatch[] patches) {
        StringBuffer buff = new StringBuffer("");
        for (int i = 0; patches != null && i < patches.length; i++) {
            buff.append(i == 0 ? "" : ",").append(patches[i].getPatchId());
        }
        return buff.toString();
    }
}
