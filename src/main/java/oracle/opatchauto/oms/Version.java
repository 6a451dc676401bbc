package oracle.opatchauto.oms;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import oracle.opatchauto.oms.opatchomslogger.OLogger;

/**
 * The OMSPatcher release date, read from the line
 * "OMSPATCHER_RELEASE_DATE:<date>" of the class-path resource
 * /oracle/opatchauto/agent/version.txt (the file that also holds
 * AGENTPATCHER_VERSION).
 */
public class Version {

    private static final String RELEASE_DATE_KEY = "OMSPATCHER_RELEASE_DATE";

    /**
     * The release date, or "n/a" when the file or the line is missing.
     */
    public static String getReleaseDate() {
        String fileName = "/oracle/opatchauto/agent/" + StringConstants.OMS_PATCHER_RELEASE_DATE_FILE;
        String date = "n/a";
        try {
            InputStream is = Version.class.getResourceAsStream(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String entry;
            while ((entry = br.readLine()) != null) {
                int colon = entry.indexOf(':');
                if (colon > 0 && entry.substring(0, colon).trim().equals(RELEASE_DATE_KEY)) {
                    date = entry.substring(colon + 1).trim();
                    break;
                }
            }
            br.close();
        } catch (Throwable t) {
            OLogger.debug(new StringBuffer("Version::getReleaseDate() cannot read embed version file " + fileName));
        }
        return date;
    }
}
