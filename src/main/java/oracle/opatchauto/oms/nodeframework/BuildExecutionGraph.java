package oracle.opatchauto.oms.nodeframework;

import java.util.*;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.oplan.sdk.exec.api.ExecutionPlan;
import oracle.opatch.opatchsdk.OPatchPatch;
import model.SystemInstance;

public class BuildExecutionGraph {
    public static Object[] buildInterviewGraph(String oracleHome, Automation automation, boolean repoProductDriverMode) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object[] buildPreDeploymentPrereqGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, SystemInstance sysInstance, boolean auto, boolean isRollback, boolean isApply, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object[] buildPatchPrereqGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, SystemInstance sysInstance, boolean auto, boolean isRollback, boolean isApply, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object[] buildPatchPrereqGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, SystemInstance sysInstance, boolean auto, boolean isRollback, boolean isApply, boolean flag1, boolean flag2) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object[] buildDeploymentPrereqGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, Map<ExecutionPlan, String> autoRollbackPlans, SystemInstance sysInstance, boolean flag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object[] buildGraph(OPatchPatch[] patches, String[] patchIds, String oracleHome, ExecutionPlan plan, Map<ExecutionPlan, String> autoRollbackPlans, ExecutionPlan autoRollbackPlan, SystemInstance sysInstance, boolean auto, boolean flag1, boolean isApply, boolean ignoreAutomation) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
