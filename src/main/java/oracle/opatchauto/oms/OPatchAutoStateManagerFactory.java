package oracle.opatchauto.oms;

public class OPatchAutoStateManagerFactory {
    public static OPatchAutoStateManager getInstance() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void initializeSpecifiedSessionStateMangaer(String sessionName, String patchLocation) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void fallBackToPreviousStateManager() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
