package oracle.opatchauto.oms.nodeframework;

import java.util.*;
import oracle.oplan.sdk.exec.api.ExecutionPlan;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.StringConstants;
import model.BaseClass;
import model.SystemInstance;
import model.oms.OMS;
import model.oms.OMSSystem;
import oracle.opatch.system.automation.jaxb.OmsLifecycleAction;
import oracle.opatchauto.oms.OMSSessionHelper;
import oracle.oplan.sdk.exec.api.ExecutionStep;

/**
 * Questions the graph builders and the sessions ask about the system (multi-OMS,
 * standby) and the inputs the sessions give the builders. A null SystemInstance
 * (-bitonly: no product driver) is a single OMS without standby.
 */
public class BuildExecutionGraphUtil {
    private static boolean rollingModeCompatible = false;
    private static String[] patchIdsToBeRolledBack = new String[0];

    /** More than one primary OMS in the system the product driver found (callers weigh the single-OMS switch themselves). */
    public static boolean isMultiOMS(SystemInstance sysInstance) {
        if (sysInstance == null) {
            return false;
        }
        for (BaseClass entity : sysInstance.getEntities()) {
            if (entity instanceof OMSSystem && ((OMSSystem)entity).getPrimaryOMSs() != null) {
                return ((OMSSystem)entity).getPrimaryOMSs().size() > 1;
            }
        }
        return false;
    }

    /** A stand by OMS instance is configured in the system. */
    public static boolean isStandByOMSConfigured(SystemInstance sysInstance) {
        return !getOMSs(sysInstance, true).isEmpty();
    }

    /** The run is on the right kind of instance: -standby given exactly when the local OMS is a stand by one. */
    public static boolean isOperatedOnCorrectInstance(SystemInstance sysInstance) {
        return OPatchOMSEnv.isStandBy() == isOperatedOnStandBy(sysInstance);
    }

    /** The local OMS (its platform server listens on this host) is a stand by OMS. */
    public static boolean isOperatedOnStandBy(SystemInstance sysInstance) {
        for (OMS oms : getOMSs(sysInstance, true)) {
            if (OMSSessionHelper.isLocalHost(oms.getEMplatform().getWLServer().getListenAddress())) {
                return true;
            }
        }
        return false;
    }

    public static void setRollingModeCompatible(boolean rollingModeCompatible) {
        BuildExecutionGraphUtil.rollingModeCompatible = rollingModeCompatible;
    }

    public static void setPatchIdsToBeRolledBack(String[] patchIds) {
        patchIdsToBeRolledBack = patchIds;
    }

    /** The plan stops or starts the OMS. */
    public static boolean isOMSBounceDefined(ExecutionPlan plan) {
        if (plan == null) {
            return false;
        }
        for (ExecutionStep step : plan.getSteps()) {
            if (step.getAction() instanceof OmsLifecycleAction) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOMSBounceDefined(Map<ExecutionPlan, String> plans) {
        if (plans == null) {
            return false;
        }
        for (ExecutionPlan plan : plans.keySet()) {
            if (isOMSBounceDefined(plan)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The steps recommended before patching with a stand by OMS configured: stop the OMS instances of the
     * role being patched (stand by with -standby, otherwise primary) and start those of the other role.
     */
    public static String getRecommendedOperationWithStandBy(SystemInstance sysInstance, String oracleHome, boolean isStandBy) {
        StringBuffer buff = new StringBuffer("");
        for (OMS oms : getOMSs(sysInstance, isStandBy)) {
            buff.append("\n  On host \"").append(oms.getEMplatform().getWLServer().getListenAddress()).append("\": ");
            buff.append(StringConstants.getStopOMSAllCommand(getOMSHomePath(oms, oracleHome)));
        }
        for (OMS oms : getOMSs(sysInstance, !isStandBy)) {
            buff.append("\n  On host \"").append(oms.getEMplatform().getWLServer().getListenAddress()).append("\": ");
            buff.append(StringConstants.getStartOMSCommand().replace(StringConstants.HOME_DIRECTORY_NAME, getOMSHomePath(oms, oracleHome)));
        }
        return buff.append("\n").toString();
    }

    /** One plan for the HTML output: the steps of the auto-rollback plans first, then those of the plan. */
    public static ExecutionPlan mergeAndModifyExecutionPlansForOplan(String oracleHome, SystemInstance sysInstance, ExecutionPlan plan, Map<ExecutionPlan, String> autoRollbackPlans, boolean isApply, boolean isStandBy) {
        if (autoRollbackPlans == null || autoRollbackPlans.isEmpty()) {
            return plan;
        }
        ExecutionPlan merged = new ExecutionPlan();
        for (ExecutionPlan rbPlan : autoRollbackPlans.keySet()) {
            merged.getSteps().addAll(rbPlan.getSteps());
        }
        if (plan != null) {
            merged.getSteps().addAll(plan.getSteps());
        }
        return merged;
    }

    /* The primary (standBy false) or stand by OMS instances of the system. */
    private static List<OMS> getOMSs(SystemInstance sysInstance, boolean standBy) {
        List<OMS> list = new ArrayList<OMS>();
        if (sysInstance == null) {
            return list;
        }
        for (BaseClass entity : sysInstance.getEntities()) {
            if (entity instanceof OMSSystem) {
                List<OMS> l = standBy ? ((OMSSystem)entity).getStandByOMSs() : ((OMSSystem)entity).getPrimaryOMSs();
                if (l != null) {
                    list.addAll(l);
                }
            }
        }
        return list;
    }

    private static String getOMSHomePath(OMS oms, String oracleHome) {
        return (oms.getOMSHome() != null && oms.getOMSHome().getPath() != null) ? oms.getOMSHome().getPath() : oracleHome;
    }
}
