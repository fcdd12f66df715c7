// Stand-in for a service LCM reference (oracle.bi.servicelcm_v2.domain.reference.Reference): its attributes and
// properties, read from one file (see DefaultServiceLcmApi).
package oracle.bi.servicelcm_v2.domain.reference;

import java.util.Set;

import oracle.bi.servicelcm_v2.domain.properties.Properties;

public class Reference {

    private final Set<String> attributes;
    private final Properties properties;

    public Reference(Set<String> attributes, Properties properties) {
        this.attributes = attributes;
        this.properties = properties;
    }

    public Set<String> getAttributes() {
        return attributes;
    }

    public Properties getProperties() {
        return properties;
    }
}
