package oracle.opatchauto.oms;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The OMSPatcher properties: the user's file given with -property_file
 * (java.util.Properties format), the defaults bundled with OMSPatcher (the
 * optional class-path resource oracle/opatchauto/oms/omspatcher.properties,
 * same format) and their merge.
 */
public class OPatchOMSProperty {

    /**
     * Relative name, resolved by getResourceAsStream against this class's package.
     */
    private static final String BUNDLED_PROPERTY_FILE = "omspatcher.properties";

    public OPatchOMSProperty() {
    }

    /**
     * The properties of the -property_file file; empty when none is given.
     */
    public static Properties getUserProperty() {
        Properties prop = new Properties();
        // Without -property_file the result is empty, not null.
        if (!OPatchOMSEnv.isPropertyFileSpecified()) {
            return prop;
        }
        String fileName = OPatchOMSEnv.getPropertyFile();
        try (FileInputStream fis = new FileInputStream(fileName)) {
            prop.load(fis);
        } catch (Exception e) {
            StringBuffer buff = new StringBuffer("Cannot read the property file \"");
            buff.append(fileName).append("\": ").append(e.getMessage());
            throw new RuntimeException(buff.toString());
        }
        return prop;
    }

    /**
     * The properties bundled with OMSPatcher; empty when there are none.
     */
    public Properties getBundledProperty() {
        Properties prop = new Properties();
        try {
            InputStream is = getClass().getResourceAsStream(BUNDLED_PROPERTY_FILE);
            // A missing resource is not an error. It just gives an empty set.
            if (is != null) {
                prop.load(is);
                is.close();
            }
        } catch (Exception e) {
            StringBuffer buff = new StringBuffer("Cannot read the bundled property file ");
            buff.append(BUNDLED_PROPERTY_FILE).append(": ").append(e.getMessage());
            throw new RuntimeException(buff.toString());
        }
        return prop;
    }

    /**
     * A new set holding every entry of both; where a key is in both, the
     * value of the first wins. Either may be null.
     */
    public static Properties mergeProperties(Properties first, Properties second) {
        Properties merged = new Properties();
        // second goes in first so that putAll(first) overwrites it. Example: a=1 in first and a=2
        // in second give a=1.
        if (second != null) {
            merged.putAll(second);
        }
        if (first != null) {
            merged.putAll(first);
        }
        return merged;
    }
}
