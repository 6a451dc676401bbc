package oracle.opatchauto.oms;

public class Version {
    public static String getReleaseDate() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
