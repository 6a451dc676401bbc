package oracle.opatchauto.oms;

import java.util.Stack;

/**
 * Holds the state managers: a default one (session "", state order 0) from the start, and one per
 * patching session started with initializeSpecifiedSessionStateMangaer. Its static part must not use
 * OLogger or OPatchOMSEnv (OLogger.log calls getInstance).
 */
public class OPatchAutoStateManagerFactory {
    private static Stack<OPatchAutoStateManager> managers = new Stack<OPatchAutoStateManager>();

    static {
        managers.push(new OPatchAutoStateManager(""));
    }

    public static OPatchAutoStateManager getInstance() {
        return managers.peek();
    }

    public static void initializeSpecifiedSessionStateMangaer(String sessionName, String patchLocation) {
        managers.push(new OPatchAutoStateManager(sessionName));
    }

    /**
     * Goes back to the manager in use before the last session started (none before the default one).
     */
    public static void fallBackToPreviousStateManager() {
        if (managers.size() > 1) {
            managers.pop();
        }
    }
}
