package oracle.opatchauto.oms.patchverbs;

import java.io.BufferedReader;
import java.io.Console;
import java.io.InputStreamReader;
import java.util.Properties;

import oracle.opatchauto.oms.OPatchOMSEnv;
import oracle.opatchauto.oms.OPatchOMSProperty;
import oracle.opatchauto.oms.StringConstants;
import oracle.opatchauto.oms.executionframework.NodeExecuteVisitor;
import oracle.opatchauto.oms.executionframework.OperationErrorHandler;
import oracle.opatchauto.oms.opatchomslogger.OLogger;
import oracle.opatchauto.oms.opatchutil.OPatchOMSSessionHelper;

/**
 * The operation of an interview node: gets the value of one interview variable, from the
 * -property_file file (key = variable name) when one is given, else by asking the user
 * (masked when the variable is secured; not in -silent mode), and records it with
 * OPatchOMSEnv.addInterviewVariable. A required variable without a value, or an admin
 * server URL that is not protocol://host:port, fails the node.
 */
public class InterviewOperation extends OperationErrorHandler implements NodeExecuteVisitor {
    private static BufferedReader stdin = null;
    private final InterviewEl element;

    public InterviewOperation(InterviewEl element) {
        super("Interview: " + element.getKeyValue());
        this.element = element;
    }

    public void visit(Object vertex, Object context) {
        String key = element.getKeyValue();
        String value = null;
        if (OPatchOMSEnv.isPropertyFileSpecified()) {
            Properties p = OPatchOMSProperty.getUserProperty();
            value = p.getProperty(key);
        } else if (!OPatchOMSEnv.isSilent()) {
            value = ask(element.getQuestionValue(), element.getMaskValue());
        }
        if (value == null || value.trim().equals("")) {
            value = element.getDefaultValue();
        }
        if (element.getRequiredValue() && (value == null || value.equals(""))) {
            StringBuffer buff = new StringBuffer("No value is given for the interview variable \"");
            buff.append(key).append("\".");
            OLogger.println(buff.toString());
            setSuccess(false);
            setExceptionTrace(new RuntimeException(buff.toString()));
            return;
        }
        if (key.equals(StringConstants.ADMIN_SERVER_URL)) {
            try {
                OPatchOMSSessionHelper.parseServerURL(value);
            } catch (RuntimeException e) {
                OLogger.println(e.getMessage());
                setSuccess(false);
                setExceptionTrace(e);
                return;
            }
        }
        OLogger.debug("Interview variable \"" + key + "\" is set.");
        OPatchOMSEnv.addInterviewVariable(key, value == null ? "" : value);
        setDone(true);
        setSuccess(true);
    }

    private static String ask(String question, boolean mask) {
        Console console = System.console();
        if (mask && console != null) {
            char[] answer = console.readPassword("%s ", question);
            return answer == null ? null : new String(answer);
        }
        OLogger.println(question);
        try {
            if (stdin == null) {
                stdin = new BufferedReader(new InputStreamReader(System.in));
            }
            return stdin.readLine();
        } catch (Exception e) {
            OLogger.printStackTrace(e);
            return null;
        }
    }
}
