// Stand-in for the service LCM pod (oracle.bi.servicelcm_v2.domain.pod.Pod): see DefaultServiceLcmApi for its files.
package oracle.bi.servicelcm_v2.domain.pod;

import java.nio.file.Files;
import java.nio.file.Path;

import oracle.bi.servicelcm_v2.domain.serviceinstance.ServiceInstance;
import oracle.bi.servicelcm_v2.persistence.reference.ReferenceQuery;

public class Pod {

    private final Path dir;

    public Pod(Path dir) {
        this.dir = dir;
    }

    /** @return the service instance, or null when the pod has none of that key */
    public ServiceInstance getServiceInstance(String key) {
        Path siDir = dir.resolve("serviceinstances").resolve(key);
        return Files.isDirectory(siDir) ? new ServiceInstance(siDir) : null;
    }

    public ReferenceQuery getReferenceQuery() {
        return new ReferenceQuery(dir.resolve("pod").resolve("references"));
    }
}
