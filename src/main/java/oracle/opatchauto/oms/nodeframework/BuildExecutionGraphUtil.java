package oracle.opatchauto.oms.nodeframework;

import java.util.*;
import oracle.oplan.sdk.exec.api.ExecutionPlan;
import model.SystemInstance;

public class BuildExecutionGraphUtil {
    public static boolean isMultiOMS(SystemInstance sysInstance) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isStandByOMSConfigured(SystemInstance sysInstance) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isOperatedOnCorrectInstance(SystemInstance sysInstance) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isOperatedOnStandBy(SystemInstance sysInstance) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void setRollingModeCompatible(boolean rollingModeCompatible) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void setPatchIdsToBeRolledBack(String[] patchIds) {
        throw new UnsupportedOperationException("not joined yet");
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
