// Stand-in for the BI domain SSL settings (oracle.bi.base.lcm.model.jaxb.SSLConfig), read by the Management stand-in
// from its settings file; a setting that is left out throws IllegalStateException when read.
package oracle.bi.base.lcm.model.jaxb;

import java.util.Properties;

public class SSLConfig {

    private final Properties settings;

    public SSLConfig(Properties settings) {
        this.settings = settings;
    }

    private String get(String key) {
        String value = settings.getProperty(key);
        if (value == null) {
            throw new IllegalStateException(key + " is not set");
        }
        return value.trim();
    }

    public boolean isSslEnabled() {
        return Boolean.parseBoolean(get("ssl.enabled"));
    }

    public String getEncryptionAlgorithm() {
        return get("ssl.encryptionAlgorithm");
    }

    public int getEncryptionAlgorithmKeySize() {
        return Integer.parseInt(get("ssl.encryptionAlgorithmKeySize"));
    }

    public String getHashAlgorithm() {
        return get("ssl.hashAlgorithm");
    }
}
