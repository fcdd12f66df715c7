// Stand-in for the JAZN runtime refresh of the service instance (oracle.bi.jazn.bar.shared.JaznSiRefresh), which
// belongs to another product and refreshes the in-server security policy: it logs which service instance it is
// asked to refresh and reports success.
package oracle.bi.jazn.bar.shared;

import java.util.logging.Logger;

import oracle.bi.bar.shared.BarStatus;
import oracle.bi.bar.shared.MetadataModel;
import oracle.bi.bar.shared.ServiceInstanceRuntime;
import oracle.bi.bar.si.ServiceInstance;
import oracle.bi.bar.si.ServiceInstanceContext;
import oracle.core.ojdl.logging.ODLLevel;

public class JaznSiRefresh implements ServiceInstanceRuntime {

    private static final Logger logger = Logger.getLogger(JaznSiRefresh.class.getName());

    @Override
    public boolean refreshServiceInstance(ServiceInstanceContext serviceInstanceContext,
            ServiceInstance serviceInstance) {
        logger.log(ODLLevel.INFO, "JAZN refresh of service instance " + serviceInstance.getKey());
        return true;
    }

    @Override
    public void refreshServiceInstance(final MetadataModel metadataModel, final BarStatus importStatus) {
        logger.log(ODLLevel.INFO, "JAZN refresh of service instance " + metadataModel.getServiceInstance().getKey());
        importStatus.setSuccess(true);
    }
}
