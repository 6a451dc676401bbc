package oracle.opatchauto.oms.security;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads WebLogic admin credentials stored in a user config file and its key file.
 * The key file holds a base64 AES key; the config file is a properties file with
 * weblogic.management.username and weblogic.management.password, each "{AES}" followed by
 * the base64 AES cipher text of the value.
 */
public class WebLogicSecurity {
    /**
     * @param configFile the user config file
     * @param keyFile    the user key file
     * @return {user, password}
     */
    public static String[] getCredentials(String configFile, String keyFile) {
        try {
            byte[] key = Base64.getDecoder().decode(new String(Files.readAllBytes(Paths.get(keyFile)), StandardCharsets.US_ASCII).trim());
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(configFile)) {
                p.load(in);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            String[] credentials = new String[2];
            String[] names = {"weblogic.management.username", "weblogic.management.password"};
            for (int i = 0; i < 2; i++) {
                String value = p.getProperty(names[i], "");
                if (!value.startsWith("{AES}")) {
                    throw new IllegalArgumentException(names[i] + " is missing in " + configFile);
                }
                credentials[i] = new String(cipher.doFinal(Base64.getDecoder().decode(value.substring(5))), StandardCharsets.UTF_8);
            }
            return credentials;
        } catch (Exception e) {
            throw new RuntimeException("OMSPatcher could not read the WebLogic credentials from " + configFile + " and " + keyFile + ": " + e.getMessage());
        }
    }
}
