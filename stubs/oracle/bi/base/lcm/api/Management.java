// Stand-in for the BI domain management API (oracle.bi.base.lcm.api.Management). It reads the domain's settings from
// <domain home>/config/fmwconfig/bi-management.properties:
//   singletonDataDirectory  (relative paths are taken from the domain home)
//   serviceInstanceLimit    (default 1)
//   ssl.enabled, ssl.encryptionAlgorithm, ssl.encryptionAlgorithmKeySize, ssl.hashAlgorithm
package oracle.bi.base.lcm.api;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import oracle.bi.base.lcm.model.jaxb.SSLConfig;

public class Management {

    public static final String SETTINGS_FILE = "config/fmwconfig/bi-management.properties";

    private final Path domainHome;
    private final Properties settings = new Properties();

    public Management(Path domainHome) throws FileNotFoundException, JAXBException {
        this.domainHome = domainHome;
        Path file = domainHome.resolve(SETTINGS_FILE);
        if (!Files.isRegularFile(file)) {
            throw new FileNotFoundException("Domain management settings not found: " + file);
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            settings.load(reader);
        } catch (IOException e) {
            throw new JAXBException("Cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    public Path getSingletonDataDirectory() {
        String dir = settings.getProperty("singletonDataDirectory");
        if (dir == null) {
            throw new IllegalStateException("singletonDataDirectory is not set in " + SETTINGS_FILE);
        }
        return domainHome.resolve(dir);
    }

    public Config getConfig() {
        return new Config(Integer.parseInt(settings.getProperty("serviceInstanceLimit", "1").trim()));
    }

    public SSLConfig getSSLConfig() {
        return new SSLConfig(settings);
    }

    /** The domain's configuration. */
    public static class Config {

        private final int serviceInstanceLimit;

        Config(int serviceInstanceLimit) {
            this.serviceInstanceLimit = serviceInstanceLimit;
        }

        public int getServiceInstanceLimit() {
            return serviceInstanceLimit;
        }
    }
}
