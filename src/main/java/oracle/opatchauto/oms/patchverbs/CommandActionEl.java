package oracle.opatchauto.oms.patchverbs;

import java.util.*;

/**
 * A command of a command action of a patch automation file: the user it runs as, the script and its
 * parameters (pre-patch when preAction).
 */
public class CommandActionEl {
    private boolean preAction = false;
    private String runAs;
    private String completeScriptPath;
    private List parameters;

    public CommandActionEl(String runAs, String completeScriptPath, List parameters) {
        this.runAs = runAs;
        this.completeScriptPath = completeScriptPath;
        this.parameters = parameters;
    }

    public void setPreAction(boolean flag) {
        this.preAction = flag;
    }
}
