package oracle.opatchauto.oms.opatchutil;

import oracle.oplan.sdk.exec.api.ExecutionPlan;

public class OPatchOMSSessionHelper {
    public static String[] parseServerURL(String adminServerURL) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void loadFMWRelatedLibFile() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void generatePatchingStepsWithExecutionPlanForRemoteNodes(ExecutionPlan autoPlan) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
