// Stand-in for the service LCM API (oracle.bi.servicelcm_v2.DefaultServiceLcmApi). The pod and its service instances
// are read from files under <domain home>/servicelcm:
//   pod/references/<name>.properties                        a reference of the pod
//   serviceinstances/<key>/config.properties                the service instance's config properties
//   serviceinstances/<key>/references/<name>.properties     a reference of the service instance
// A reference file lists its attributes in the key "attributes" (comma-separated); its other keys are its properties.
package oracle.bi.servicelcm_v2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.bi.servicelcm_v2.domain.pod.Pod;

public class DefaultServiceLcmApi {

    public static final String SERVICE_LCM_DIR = "servicelcm";

    private final Pod pod;

    private DefaultServiceLcmApi(Path serviceLcmDir) {
        this.pod = new Pod(serviceLcmDir);
    }

    public Pod getPod() {
        return pod;
    }

    public static class Builder {

        private Path domainHome;

        public Builder setOracleHome(File oracleHome) {
            return this;
        }

        public Builder setOracleHome(Path oracleHome) {
            return this;
        }

        public Builder setDomainHome(File domainHome) {
            return setDomainHome(domainHome.toPath());
        }

        public Builder setDomainHome(Path domainHome) {
            this.domainHome = domainHome;
            return this;
        }

        public DefaultServiceLcmApi build() {
            if (domainHome == null) {
                throw new IllegalStateException("No domain home set");
            }
            Path dir = domainHome.resolve(SERVICE_LCM_DIR);
            if (!Files.isDirectory(dir)) {
                throw new IllegalStateException("Service LCM settings not found: " + dir);
            }
            return new DefaultServiceLcmApi(dir);
        }
    }
}
