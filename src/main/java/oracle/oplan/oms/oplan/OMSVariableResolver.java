package oracle.oplan.oms.oplan;

import java.util.Iterator;
import java.util.Map;

import oracle.opatchauto.oms.StringConstants;
import oracle.oplan.sdk.cmdtranslator.CommandContext;

/**
 * Resolves the %KEY% tokens of the automation actions. The global ones come
 * from the OPlan properties of the session (OMSOPlanEnv): %ORACLE_HOME% is the
 * Oracle home being patched ("OracleHome") and %PATCH_LOCATION% the patch
 * location handed to OPlan ("BundlePatchLocation"). The context ones come from
 * the CommandContext of a target (see OMSContextPopulator). A null value stays
 * null, an unknown token stays as it is.
 */
public class OMSVariableResolver {
    public static String replaceContextProperties(String auto_user, CommandContext context) {
        if (auto_user == null) {
            return null;
        }
        return replace(auto_user, context.getProperties());
    }

    public static String replaceGlobalGCContextProperties(String value) {
        if (value == null) {
            return null;
        }
        // %ORACLE_HOME% is replaced first. A home path that itself contains the patch location
        // token would have that token replaced in the next step.
        String resolved = replace(value, "ORACLE_HOME", OMSOPlanEnv.getProperty(StringConstants.OPLAN_ORACLE_HOME));
        return replace(resolved, StringConstants.PATCH_LOCATION, OMSOPlanEnv.getProperty(StringConstants.OPLAN_BUNDLE_PATCH_LOCATION));
    }

    private static String replace(String value, Map<String, String> properties) {
        String resolved = value;
        // Keys are applied in the map's iteration order. A value that contains another key's token
        // is expanded only if that key comes later.
        for (Iterator<Map.Entry<String, String>> it = properties.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> property = it.next();
            resolved = replace(resolved, property.getKey(), property.getValue());
        }
        return resolved;
    }

    private static String replace(String value, String key, String replacement) {
        // A property with no value leaves its token in the text instead of removing it.
        if (replacement == null) {
            return value;
        }
        // String.replace swaps every literal occurrence, with no regex. For example,
        // "%ORACLE_HOME%/bin/emctl" with "/oh" gives "/oh/bin/emctl".
        return value.replace("%" + key + "%", replacement);
    }
}
