package oracle.opatchauto.oms.security;

public class WebLogicSecurity {
    public static String[] getCredentials(String adminServerUser, String adminServerPwd) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
