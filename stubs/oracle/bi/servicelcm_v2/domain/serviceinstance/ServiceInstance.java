// Stand-in for a service LCM service instance (oracle.bi.servicelcm_v2.domain.serviceinstance.ServiceInstance): its
// config properties and references are files in its folder (see DefaultServiceLcmApi).
package oracle.bi.servicelcm_v2.domain.serviceinstance;

import java.nio.file.Path;

import oracle.bi.servicelcm_v2.domain.properties.ConfigProperty;
import oracle.bi.servicelcm_v2.domain.properties.Properties;
import oracle.bi.servicelcm_v2.persistence.reference.ReferenceQuery;

public class ServiceInstance {

    private final Path dir;

    public ServiceInstance(Path dir) {
        this.dir = dir;
    }

    /** @return the config property, or null when it is not set */
    public ConfigProperty getConfigProperty(String name) {
        String value = Properties.load(dir.resolve("config.properties")).asMap().get(name);
        return value == null ? null : new ConfigProperty(value);
    }

    public ReferenceQuery getReferenceQuery() {
        return new ReferenceQuery(dir.resolve("references"));
    }
}
