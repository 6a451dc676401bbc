package oracle.opatchauto.oms.nodeframework;

import java.util.*;
import oracle.oplan.sdk.exec.api.ExecutionPlan;
import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.StringConstants;
import model.BaseClass;
import model.SystemInstance;
import model.oms.OMSSystem;

/**
 * Questions the graph builders and the sessions ask about the system (multi-OMS,
 * standby) and the inputs the sessions give the builders. A null SystemInstance
 * (-bitonly: no product driver) is a single OMS without standby.
 */
public class BuildExecutionGraphUtil {
    private static boolean rollingModeCompatible = false;
    private static String[] patchIdsToBeRolledBack = new String[0];

    /** More than one primary OMS, unless OMSPatcher.TREAT_AS_SINGLE_OMS=true. */
    public static boolean isMultiOMS(SystemInstance sysInstance) {
        if (sysInstance == null || "true".equalsIgnoreCase(OPatchOMSEnv.getOPatchProperties().getProperty(StringConstants.SYSTEM_PROPERTY_TREAT_AS_SINGLE_OMS))) {
            return false;
        }
        for (BaseClass entity : sysInstance.getEntities()) {
            if (entity instanceof OMSSystem && ((OMSSystem)entity).getPrimaryOMSs() != null) {
                return ((OMSSystem)entity).getPrimaryOMSs().size() > 1;
            }
        }
        return false;
    }

    public static boolean isStandByOMSConfigured(SystemInstance sysInstance) {
        if (sysInstance == null) {
            return false;
        }
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isOperatedOnCorrectInstance(SystemInstance sysInstance) {
        if (sysInstance == null) {
            return !OPatchOMSEnv.isStandBy();
        }
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isOperatedOnStandBy(SystemInstance sysInstance) {
        if (sysInstance == null) {
            return false;
        }
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void setRollingModeCompatible(boolean rollingModeCompatible) {
        BuildExecutionGraphUtil.rollingModeCompatible = rollingModeCompatible;
    }

    public static void setPatchIdsToBeRolledBack(String[] patchIds) {
        patchIdsToBeRolledBack = patchIds;
    }

    public static boolean isOMSBounceDefined(ExecutionPlan plan) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isOMSBounceDefined(Map<ExecutionPlan, String> plans) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getRecommendedOperationWithStandBy(SystemInstance sysInstance, String oracleHome, boolean isStandBy) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static ExecutionPlan mergeAndModifyExecutionPlansForOplan(String oracleHome, SystemInstance sysInstance, ExecutionPlan plan, Map<ExecutionPlan, String> autoRollbackPlans, boolean isApply, boolean isStandBy) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
