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
import oracle.opatchauto.oms.executionframework.generic.NRollbackOperation;
import oracle.opatchauto.oms.executionframework.generic.RollbackPrereqOperation;
import oracle.opatchauto.oms.executionframework.generic.PatchPrereqOperation;
import model.BaseClass;
import model.SystemInstance;
import model.oms.OMS;
import model.oms.OMSSystem;
import oracle.opatch.system.automation.jaxb.OmsLifecycleAction;
import oracle.opatchauto.oms.executionframework.generic.DeploymentPrereqOperation;
import oracle.opatchauto.oms.executionframework.generic.ExecutionStepOperation;
import oracle.opatchauto.oms.executionframework.generic.ExecutionStepPrereqOperation;
import oracle.opatchauto.oms.executionframework.generic.SimpleJDBCOperation;
import oracle.opatchauto.oms.nzdtfwk.NZDTFwkState;
import oracle.oplan.sdk.exec.api.ExecutionStep;

/**
 * Builds the execution graphs of the sessions. Each builder returns
 * Object[]{AdjacencyListGraph, GenericNode root}; GraphExecution runs the nodes
 * reachable from the root in the order of the links.
 */
public class BuildExecutionGraph {
    /** Vertex attribute holding the OPatchPatch[] a node works on. */
    public static final String PATCH_OBJECTS = "patchObjects";

    /**
     * Job types (type, major version, minor version) whose active procedures stop a deployment: the OMS
     * patching procedures of EM.
     */
    private static final String[][] ACTIVE_PROCEDURE_JOB_TYPES = {{"OMSPatching", "1", "0"}};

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
        // The order of this list is the order of the prompts.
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
                    // An automation variable whose name is already in the list, built-in or an
                    // earlier variable, is skipped. It is asked once, and the first entry keeps
                    // its prompt.
                    known |= el.getKeyValue().equals(v.getName());
                }
                if (!known) {
                    oracle.opatchauto.oms.patchverbs.InterviewEl el = newInterviewEl(v.getName(),
                            v.getPromptUser() == null ? v.getName() + ":" : v.getPromptUser().getValue(), v.isSecured());
                    el.setRequiredValue(v.isRequired());
                    // A missing default becomes "".
                    el.setDefaultValue(v.getDefaultValue() == null ? "" : v.getDefaultValue());
                    elements.add(el);
                }
            }
        }
        oracle.opatchauto.core.graphlibrary.AdjacencyListGraph graph = new oracle.opatchauto.core.graphlibrary.AdjacencyListGraph();
        // The root has no operation and only anchors the chain.
        GenericNode root = new GenericNode("Interview", null);
        graph.addVertex(root);
        GenericNode last = root;
        for (oracle.opatchauto.oms.patchverbs.InterviewEl el : elements) {
            GenericNode node = new GenericNode("Interview: " + el.getKeyValue(), new oracle.opatchauto.oms.patchverbs.InterviewOperation(el));
            // Each node is linked to the previous one, so the prompts run strictly in list order.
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
        // Built-in entries are always required. Automation entries override this with isRequired.
        el.setRequiredValue(true);
        return el;
    }

    /**
     * Deployment prerequisite graph of the OMS configuration: root -> independent check nodes (see
     * DeploymentPrereqOperation): repository up; admin server RUNNING (not in repository driver mode, repoProductDriverMode);
     * the OMS instances of the other role down when a stand by OMS is configured; with automation (auto), the
     * software library configured and no active procedure of the job types of ACTIVE_PROCEDURE_JOB_TYPES.
     */
    public static Object[] buildPreDeploymentPrereqGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, SystemInstance sysInstance, boolean auto, boolean isRollback, boolean isApply, boolean repoProductDriverMode) {
        AdjacencyListGraph graph = new AdjacencyListGraph();
        GenericNode root = new GenericNode("Deployment prerequisite checks", null);
        graph.addVertex(root);
        List<GenericNode> checks = new ArrayList<GenericNode>();
        checks.add(newPrereqCheckNode("Repository status check", DeploymentPrereqOperation.REPOSITORY, oracleHome));
        if (!repoProductDriverMode) {
            GenericNode node = newPrereqCheckNode("Weblogic admin server status check", DeploymentPrereqOperation.ADMIN_SERVER, oracleHome);
            // The connection is the one ProductDriverWrapper holds when the graph is built.
            node.getAttributes().setAttribute(DeploymentPrereqOperation.ADMIN_CONNECTION, ProductDriverWrapper.connection);
            checks.add(node);
        }
        if (BuildExecutionGraphUtil.isStandByOMSConfigured(sysInstance)) {
            GenericNode node = newPrereqCheckNode("Stand by OMS status check", DeploymentPrereqOperation.STAND_BY, oracleHome);
            // !isStandBy selects the other role: on a primary OMS the stand by instances are
            // checked, on a stand by OMS the primary ones.
            node.getAttributes().setAttribute(DeploymentPrereqOperation.OTHER_OMSS, getOMSs(sysInstance, !OPatchOMSEnv.isStandBy()));
            checks.add(node);
        }
        if (auto) {
            checks.add(newPrereqCheckNode("Software library check", DeploymentPrereqOperation.SOFTWARE_LIBRARY, oracleHome));
            // One active procedure node is added per job type entry.
            for (String[] jobType : ACTIVE_PROCEDURE_JOB_TYPES) {
                GenericNode node = newPrereqCheckNode("Active procedures check", DeploymentPrereqOperation.ACTIVE_PROCEDURES, oracleHome);
                node.getAttributes().setAttribute(StringConstants.JOB_TYPE, jobType[0]);
                node.getAttributes().setAttribute(StringConstants.JOB_MAJOR_VERSION, jobType[1]);
                node.getAttributes().setAttribute(StringConstants.JOB_MINOR_VERSION, jobType[2]);
                checks.add(node);
            }
        }
        for (GenericNode node : checks) {
            // All checks are children of the root with no links between them, so no check waits
            // for another.
            graph.addEdge(root, node);
        }
        return new Object[]{graph, root};
    }

    private static GenericNode newPrereqCheckNode(String name, String check, String oracleHome) {
        GenericNode node = new GenericNode(name, new DeploymentPrereqOperation());
        node.getAttributes().setAttribute(DeploymentPrereqOperation.PREREQ_CHECK, check);
        setRepositoryAttributes(node, oracleHome);
        return node;
    }

    /* The attributes of a node working on the repository (read by SimpleJDBCOperation and DeploymentPrereqOperation). */
    private static void setRepositoryAttributes(GenericNode node, String oracleHome) {
        node.getAttributes().setAttribute(StringConstants.OMS_CORE_HOME, oracleHome);
        // The Oracle home is stored under both keys.
        node.getAttributes().setAttribute("SET_CORE_HOME", oracleHome);
        node.getAttributes().setAttribute(StringConstants.REPOS_CONNECTION_STRING, ProductDriverWrapper.getEMReposConnectionString());
        node.getAttributes().setAttribute(StringConstants.REPOS_USERNAME, ProductDriverWrapper.getReposUsername());
        // addNZDTNode overwrites this password for two states, so it must be set before that
        // override.
        node.getAttributes().setAttribute(StringConstants.REPOS_REPOSKEY, ProductDriverWrapper.getReposPassword());
    }

    /* The primary (standBy false) or stand by OMS instances of the system. */
    private static List<OMS> getOMSs(SystemInstance sysInstance, boolean standBy) {
        List<OMS> list = new ArrayList<OMS>();
        for (BaseClass entity : sysInstance.getEntities()) {
            if (entity instanceof OMSSystem) {
                List<OMS> l = standBy ? ((OMSSystem)entity).getStandByOMSs() : ((OMSSystem)entity).getPrimaryOMSs();
                // A null instance list counts as empty.
                list.addAll(l == null ? new ArrayList<OMS>() : l);
            }
        }
        return list;
    }

    /** Binary prerequisite graph of an apply: root -> one check node per Oracle home of the patch map (rollback: buildRollbackPatchPrereqGraph). */
    public static Object[] buildPatchPrereqGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, SystemInstance sysInstance, boolean auto, boolean isRollback, boolean isApply, boolean flag) {
        // A rollback ignores the patches argument and reads the installed patches again from the
        // IDs.
        if (!isApply) {
            return buildRollbackPatchPrereqGraph(patchIds, oracleHome);
        }
        AdjacencyListGraph graph = new AdjacencyListGraph();
        GenericNode root = new GenericNode("Binary prerequisite checks", null);
        graph.addVertex(root);
        OracleHomePatchMap ohp = OracleHomePatchMapUtil.ohp;
        // Without a patch map, one node checks all patches against oracleHome.
        String[] homes = (ohp == null) ? new String[]{oracleHome} : ohp.getAllHomes();
        for (String oh : homes) {
            GenericNode node = new GenericNode("Binary prerequisite checks of Oracle home " + oh, new PatchPrereqOperation());
            node.getAttributes().setAttribute(StringConstants.OMS_CORE_HOME, oh);
            // With a patch map, each home gets only the sub-patches the map assigns to it.
            node.getAttributes().setAttribute(PATCH_OBJECTS, (ohp == null) ? patches : ohp.getOPatchPatches(oh));
            graph.addEdge(root, node);
        }
        return new Object[]{graph, root};
    }

    /** Prerequisite graph of the patches an apply must roll back first (auto-rollback, OUI-67991): their rollback prerequisite graph. */
    public static Object[] buildPatchPrereqGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, SystemInstance sysInstance, boolean auto, boolean isRollback, boolean isApply, boolean flag1, boolean flag2) {
        // flag1 is dropped, and flag2 takes the place of the last flag.
        return buildPatchPrereqGraph(patches, patchIds, oracleHome, plan, sysInstance, auto, isRollback, isApply, flag2);
    }

    /**
     * Deployment prerequisite graph of the automation: root -> one node per step of the auto-rollback plans,
     * then of the plan (see ExecutionStepPrereqOperation).
     */
    public static Object[] buildDeploymentPrereqGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, Map<ExecutionPlan, String> autoRollbackPlans, SystemInstance sysInstance, boolean flag) {
        AdjacencyListGraph graph = new AdjacencyListGraph();
        GenericNode root = new GenericNode("Deployment step prerequisite checks", null);
        graph.addVertex(root);
        List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
        // The steps of all auto-rollback plans come before the steps of the plan, and share one
        // numbering.
        if (autoRollbackPlans != null) {
            for (ExecutionPlan rbPlan : autoRollbackPlans.keySet()) {
                steps.addAll(rbPlan.getSteps());
            }
        }
        if (plan != null) {
            steps.addAll(plan.getSteps());
        }
        // The IDs come from the patches when given, otherwise from patchIds. Null patchIds give an
        // empty list.
        String ids = (patches != null) ? getPatchIds(patches) : String.join(",", patchIds == null ? new String[0] : patchIds);
        for (int i = 0; i < steps.size(); i++) {
            // Steps are numbered from 1 in list order.
            GenericNode node = new GenericNode("Deployment step " + (i + 1) + " (" + steps.get(i).getAction().getClass().getSimpleName() + ")",
                    new ExecutionStepPrereqOperation());
            node.getAttributes().setAttribute(StringConstants.EXECUTION_STEP, steps.get(i));
            node.getAttributes().setAttribute(StringConstants.PATCH_LOC, ids);
            node.getAttributes().setAttribute(StringConstants.OMS_CORE_HOME, oracleHome);
            // Each step check is a child of the root, independent of the other checks.
            graph.addEdge(root, node);
        }
        return new Object[]{graph, root};
    }

    /**
     * Main graph of a session. Apply: see buildApplyGraph; rollback (isApply false): see buildRollbackGraph. The
     * automation steps are left out when ignoreAutomation (the option OMSPatcher.IGNORE_AUTOMATION=true).
     */
    public static Object[] buildGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, Map<ExecutionPlan, String> autoRollbackPlans, ExecutionPlan autoRollbackPlan, SystemInstance sysInstance, boolean auto, boolean flag1, boolean isApply, boolean ignoreAutomation) {
        if (!isApply) {
            // auto && !ignoreAutomation decides alone whether the plan's steps are chained.
            return buildRollbackGraph(patchIds, oracleHome, plan, auto && !ignoreAutomation);
        }
        // NZDT mode changes only the apply graph. A rollback always uses the plain chain.
        if (OPatchOMSEnv.isNZDTMode()) {
            return buildNZDTApplyGraph(patches, oracleHome, plan, auto && !ignoreAutomation);
        }
        return buildApplyGraph(patches, oracleHome, plan, auto && !ignoreAutomation);
    }

    /**
     * Main graph of an apply, a chain from the root: the pre-patch steps of the plan (e.g. emctl stop oms) ->
     * apply node (napply of the sub-patches) -> metadata node (System patch ID, autoDone) -> the post-patch steps
     * of the plan (register, RCU, repmanager, custom commands) but the OMS starts -> the reset of the
     * repository job queue (when the session set it to zero: automation, not bit-only) -> the OMS starts.
     * Without automation (withSteps false, e.g. -bitonly): root -> apply -> metadata (-> the reset of the job queue
     * when the automation is ignored).
     */
    private static Object[] buildApplyGraph(OPatchPatch[] patches, String oracleHome, ExecutionPlan plan, boolean withSteps) {
        AdjacencyListGraph graph = new AdjacencyListGraph();
        GenericNode root = new GenericNode("Patch and deploy artifacts", null);
        graph.addVertex(root);
        List<ExecutionStep> startSteps = new ArrayList<ExecutionStep>();
        GenericNode last = root;
        if (withSteps && plan != null) {
            // startSteps fills only during the post-patch pass and is chained after everything
            // else.
            last = addStepNodes(graph, last, plan, true, oracleHome, startSteps);
        }
        last = addApplyNodes(graph, last, patches, oracleHome, withSteps);
        if (withSteps && plan != null) {
            last = addStepNodes(graph, last, plan, false, oracleHome, startSteps);
        }
        // The reset depends on the plan and bit-only mode, not on withSteps. With the automation
        // ignored, it still follows the metadata node.
        if (plan != null && !OPatchOMSEnv.isBitOnly()) {
            last = addNZDTNode(graph, last, NZDTFwkState.RESET_JOB_QUEUE, oracleHome);
        }
        // OMS starts come last, after the job queue reset.
        for (ExecutionStep step : startSteps) {
            last = addStepNode(graph, last, step, "post", oracleHome);
        }
        return new Object[]{graph, root};
    }

    /* Chains the apply node and the metadata node after last; returns the metadata node. */
    private static GenericNode addApplyNodes(AdjacencyListGraph graph, GenericNode last, OPatchPatch[] patches, String oracleHome, boolean auto) {
        GenericNode apply = new GenericNode("Apply sub-patch(es) " + getPatchIds(patches), new NApplyOperation());
        apply.getAttributes().setAttribute(StringConstants.OMS_CORE_HOME, oracleHome);
        apply.getAttributes().setAttribute(PATCH_OBJECTS, patches);
        apply.getAttributes().setAttribute(StringConstants.COMMAND,
            OMSSessionHelper.constructOPatchNApplyCommandForExecution(OPatchOMSEnv.getPatchTopLocation(), oracleHome, oracleHome, null));
        GenericNode metadata = new GenericNode("Save metadata of sub-patch(es) " + getPatchIds(patches), new MetadataCommitOperation());
        metadata.getAttributes().setAttribute(StringConstants.OMS_CORE_HOME, oracleHome);
        metadata.getAttributes().setAttribute(PATCH_OBJECTS, patches);
        // auto equals withSteps here, so sub-patches are marked auto-executed only when the plan's
        // steps run.
        metadata.getAttributes().setAttribute(StringConstants.AUTO_NODE, Boolean.valueOf(auto));
        graph.addEdge(last, apply);
        graph.addEdge(apply, metadata);
        return metadata;
    }

    /*
     * Chains one node per step of the plan's pre-patch (prePatch) or post-patch phase after last; the OMS starts
     * (lifecycle start steps) of the post-patch phase are not chained but added to startSteps. Returns the last node.
     */
    private static GenericNode addStepNodes(AdjacencyListGraph graph, GenericNode last, ExecutionPlan plan, boolean prePatch, String oracleHome, List<ExecutionStep> startSteps) {
        for (ExecutionStep step : plan.getSteps()) {
            // Only steps of the requested phase are chained, keeping their order in the plan.
            if (step.isPrePatch() != prePatch) {
                continue;
            }
            // In the post-patch phase, every lifecycle action whose type is not STOP_OMS is
            // deferred to startSteps. Pre-patch lifecycle steps are chained in place.
            if (!prePatch && step.getAction() instanceof OmsLifecycleAction
                    && !StringConstants.STOP_OMS.equals(((OmsLifecycleAction)step.getAction()).getType())) {
                startSteps.add(step);
                continue;
            }
            last = addStepNode(graph, last, step, prePatch ? "pre" : "post", oracleHome);
        }
        return last;
    }

    private static GenericNode addStepNode(AdjacencyListGraph graph, GenericNode last, ExecutionStep step, String phase, String oracleHome) {
        StringBuffer command = new StringBuffer("");
        for (ExecutionStep.Command c : step.getCommand()) {
            // Command lines are joined with newlines. For example, commands "a" and "b" give
            // "a\nb".
            command.append(command.length() == 0 ? "" : "\n").append(c.getValue());
        }
        GenericNode node = new GenericNode(step.getAction().getClass().getSimpleName() + ": " + command, new ExecutionStepOperation());
        node.getAttributes().setAttribute(StringConstants.EXECUTION_STEP, step);
        node.getAttributes().setAttribute(StringConstants.COMMAND, command.toString());
        node.getAttributes().setAttribute(StringConstants.OMS_CORE_HOME, oracleHome);
        node.getAttributes().setAttribute(StringConstants.PATCHING_PHASE, phase);
        node.getAttributes().setAttribute(StringConstants.ACTION_TYPE, step.getAction().getClass().getSimpleName());
        // User and host attributes are set only when the step has them.
        if (step.getUser() != null) {
            node.getAttributes().setAttribute(StringConstants.USER, step.getUser().getValue());
        }
        if (step.getHost() != null) {
            node.getAttributes().setAttribute(StringConstants.ACT_ON_HOST, step.getHost().getHostName());
        }
        graph.addEdge(last, node);
        return node;
    }

    /**
     * Main graph of an NZDT apply, a chain from the root. Pre-downtime phase (on the clone of the home, the OMS
     * keeps running): acquire the LCM lock -> create the patching edition (when the session creates it) -> set
     * the upgrade flags -> pre-patch steps -> apply -> metadata -> post-patch steps -> post-NZDT action (disables
     * the DBMS jobs) -> OMS starts of the plan. Downtime phase (on the home): pre-patch steps (OMS stop) -> switch
     * the default edition -> apply -> metadata -> post-patch steps -> recompile -> activate the MRS -> reset the
     * upgrade flags -> post-downtime action (enables the DBMS jobs) -> reset the job queue -> OMS starts ->
     * (additional OMSs) submit their job -> release the lock.
     */
    private static Object[] buildNZDTApplyGraph(OPatchPatch[] patches, String oracleHome, ExecutionPlan plan, boolean withSteps) {
        AdjacencyListGraph graph = new AdjacencyListGraph();
        GenericNode root = new GenericNode("Patch and deploy artifacts", null);
        graph.addVertex(root);
        List<ExecutionStep> startSteps = new ArrayList<ExecutionStep>();
        // Downtime mode selects which half of the NZDT chain is built.
        boolean downtime = OPatchOMSEnv.isDowntimeMode();
        GenericNode last = root;
        if (!downtime) {
            last = addNZDTNode(graph, last, NZDTFwkState.NZDT_ACQUIRE_LOCK, oracleHome);
            if (OPatchOMSEnv.isCreateEdition()) {
                last = addNZDTNode(graph, last, NZDTFwkState.NZDT_PREDOWNTIME_CREATE_EDITION, oracleHome);
            }
            last = addNZDTNode(graph, last, NZDTFwkState.UPD_FLAG_VALUE, oracleHome);
        }
        if (withSteps && plan != null) {
            last = addStepNodes(graph, last, plan, true, oracleHome, startSteps);
        }
        if (downtime) {
            last = addNZDTNode(graph, last, NZDTFwkState.NZDT_DOWNTIME_SWITCH_EDITION, oracleHome);
        }
        last = addApplyNodes(graph, last, patches, oracleHome, withSteps);
        if (withSteps && plan != null) {
            last = addStepNodes(graph, last, plan, false, oracleHome, startSteps);
        }
        // These states follow the post-patch steps and come before the OMS starts.
        NZDTFwkState[] after = !downtime ? new NZDTFwkState[]{NZDTFwkState.MGMT_PATCH_POST_NZDT_ACTION}
                : new NZDTFwkState[]{NZDTFwkState.NZDT_DOWNTIME_RECOMPILE, NZDTFwkState.NZDT_DOWNTIME_ACTIVATE_MRS,
                    NZDTFwkState.RESET_FLAG_VALUE, NZDTFwkState.MGMT_PATCH_POST_DOWNTIME_ACTION, NZDTFwkState.RESET_JOB_QUEUE};
        for (NZDTFwkState state : after) {
            last = addNZDTNode(graph, last, state, oracleHome);
        }
        for (ExecutionStep step : startSteps) {
            last = addStepNode(graph, last, step, "post", oracleHome);
        }
        if (downtime) {
            if (OPatchOMSEnv.isMultiOMSEnv() && !OPatchOMSEnv.isSkipAutoPatchAddOMS()) {
                last = addNZDTNode(graph, last, NZDTFwkState.NZDT_SUBMIT_JOB, oracleHome);
            }
            // The lock release is the last node, so its return value is not kept.
            addNZDTNode(graph, last, NZDTFwkState.NZDT_RELEASE_LOCK, oracleHome);
        }
        return new Object[]{graph, root};
    }

    /* Chains a SimpleJDBCOperation node of the NZDT step after last; its text form is the executeCommand of that step. */
    private static GenericNode addNZDTNode(AdjacencyListGraph graph, GenericNode last, NZDTFwkState state, String oracleHome) {
        GenericNode node = new GenericNode("NZDT step " + state.name(), new SimpleJDBCOperation());
        setRepositoryAttributes(node, oracleHome);
        // This override must come after setRepositoryAttributes, which sets the repository
        // password first.
        if (state == NZDTFwkState.NZDT_DOWNTIME_SWITCH_EDITION || state == NZDTFwkState.NZDT_DOWNTIME_RECOMPILE) {
            // these two log in as "sys as sysdba" with the reposkey value
            node.getAttributes().setAttribute(StringConstants.REPOS_REPOSKEY, OPatchOMSEnv.getSysPassword());
        }
        node.getAttributes().setAttribute(StringConstants.NZDT_COMMAND_TYPE, state.name());
        node.getAttributes().setAttribute(StringConstants.ACT_ON_HOST, OPatchOMSEnv.getLocalHost());
        node.getAttributes().setAttribute(StringConstants.PATCH_LOC, OPatchOMSEnv.getPatchTopLocation());
        node.getAttributes().setAttribute(StringConstants.CMD_OPTION_SKIP_START, String.valueOf(OPatchOMSEnv.isSkipStartOms()));
        // The command path uses the original home rather than oracleHome.
        StringBuffer command = new StringBuffer(OPatchOMSEnv.getOriginalHome());
        command.append(java.io.File.separator).append("OMSPatcher").append(java.io.File.separator).append("omspatcher");
        command.append(" executeCommand -cmdType ").append(state.name());
        node.getAttributes().setAttribute(StringConstants.COMMAND, command.toString());
        graph.addEdge(last, node);
        return node;
    }

    /* Rollback prerequisite graph: root -> check node (RollbackPrereqOperation) of the installed sub-patches patchIds. */
    private static Object[] buildRollbackPatchPrereqGraph(String[] patchIds, String oracleHome) {
        AdjacencyListGraph graph = new AdjacencyListGraph();
        GenericNode root = new GenericNode("Binary prerequisite checks", null);
        graph.addVertex(root);
        GenericNode node = new GenericNode("Rollback prerequisite checks of Oracle home " + oracleHome, new RollbackPrereqOperation());
        node.getAttributes().setAttribute(StringConstants.OMS_CORE_HOME, oracleHome);
        node.getAttributes().setAttribute(PATCH_OBJECTS, getInstalledPatches(patchIds));
        graph.addEdge(root, node);
        return new Object[]{graph, root};
    }

    /*
     * Main graph of a rollback, a chain from the root: the pre-patch steps of the rollback plan (e.g. emctl stop
     * oms, deregister) -> rollback node (nrollback of the sub-patches) -> the post-patch steps but the OMS starts
     * -> the reset of the repository job queue (automation, not bit-only) -> the OMS starts.
     * Without automation (-bitonly): root -> rollback; with the automation ignored: root -> rollback -> the reset.
     */
    private static Object[] buildRollbackGraph(String[] patchIds, String oracleHome, ExecutionPlan plan, boolean withSteps) {
        AdjacencyListGraph graph = new AdjacencyListGraph();
        GenericNode root = new GenericNode("Roll back and deploy artifacts", null);
        graph.addVertex(root);
        List<ExecutionStep> startSteps = new ArrayList<ExecutionStep>();
        GenericNode last = root;
        if (withSteps && plan != null) {
            last = addStepNodes(graph, last, plan, true, oracleHome, startSteps);
        }
        OPatchPatch[] patches = getInstalledPatches(patchIds);
        GenericNode rollback = new GenericNode("Roll back sub-patch(es) " + getPatchIds(patches), new NRollbackOperation());
        rollback.getAttributes().setAttribute(StringConstants.OMS_CORE_HOME, oracleHome);
        rollback.getAttributes().setAttribute(PATCH_OBJECTS, patches);
        StringBuffer command = new StringBuffer(oracleHome);
        // For home H and sub-patches 1 and 2, the text is "H/OPatch/opatch nrollback -id 1,2 -oh H
        // -silent", with the separator of the platform.
        command.append(java.io.File.separator).append("OPatch").append(java.io.File.separator).append("opatch nrollback -id ");
        command.append(getPatchIds(patches)).append(" -oh ").append(oracleHome);
        // -invPtrLoc is added only when a global inventory pointer is set and not empty.
        if (OPatchOMSEnv.getGlobalInvPtrLoc() != null && !OPatchOMSEnv.getGlobalInvPtrLoc().equals("")) {
            command.append(" -invPtrLoc ").append(OPatchOMSEnv.getGlobalInvPtrLoc());
        }
        command.append(" -silent");
        rollback.getAttributes().setAttribute(StringConstants.COMMAND, command.toString());
        graph.addEdge(last, rollback);
        last = rollback;
        if (withSteps && plan != null) {
            last = addStepNodes(graph, last, plan, false, oracleHome, startSteps);
        }
        // The reset has the same condition as in the apply graph, so it runs even when withSteps
        // is false.
        if (plan != null && !OPatchOMSEnv.isBitOnly()) {
            GenericNode reset = new GenericNode("Reset the job queue of the repository", new SimpleJDBCOperation());
            setRepositoryAttributes(reset, oracleHome);
            reset.getAttributes().setAttribute(StringConstants.NZDT_COMMAND_TYPE, NZDTFwkState.RESET_JOB_QUEUE.name());
            reset.getAttributes().setAttribute(StringConstants.ACT_ON_HOST, OPatchOMSEnv.getLocalHost());
            // Here PATCH_LOC holds the joined patch IDs. NZDT nodes hold the patch top location
            // instead.
            reset.getAttributes().setAttribute(StringConstants.PATCH_LOC, String.join(",", patchIds));
            reset.getAttributes().setAttribute(StringConstants.CMD_OPTION_SKIP_START, String.valueOf(OPatchOMSEnv.isSkipStartOms()));
            graph.addEdge(last, reset);
            last = reset;
        }
        for (ExecutionStep step : startSteps) {
            last = addStepNode(graph, last, step, "post", oracleHome);
        }
        return new Object[]{graph, root};
    }

    /* The installed patches of the IDs, from the inventory of OPatchOMSEnv.getOPatchContext(). */
    private static OPatchPatch[] getInstalledPatches(String[] patchIds) {
        OPatchPatch[] patches = new OPatchPatch[patchIds.length];
        try {
            for (int i = 0; i < patchIds.length; i++) {
                // The first ID that throws aborts the graph build with an unchecked exception
                // carrying only the message.
                patches[i] = OPatchOMSEnv.getOPatchContext().getInstalledActivePatch(patchIds[i]);
            }
        } catch (oracle.opatch.opatchsdk.OPatchException e) {
            throw new RuntimeException(e.getMessage());
        }
        return patches;
    }

    /** The IDs of the patches, comma separated. */
    public static String getPatchIds(OPatchPatch[] patches) {
        StringBuffer buff = new StringBuffer("");
        // Null patches give an empty string.
        for (int i = 0; patches != null && i < patches.length; i++) {
            buff.append(i == 0 ? "" : ",").append(patches[i].getPatchId());
        }
        return buff.toString();
    }
}
