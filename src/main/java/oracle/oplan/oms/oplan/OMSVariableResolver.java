package oracle.oplan.oms.oplan;

import oracle.oplan.sdk.cmdtranslator.CommandContext;

public class OMSVariableResolver {
    public static String replaceContextProperties(String auto_user, CommandContext context) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String replaceGlobalGCContextProperties(String register) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
