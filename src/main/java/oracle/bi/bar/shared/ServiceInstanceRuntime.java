package oracle.bi.bar.shared;

import oracle.bi.bar.si.ServiceInstance;
import oracle.bi.bar.si.ServiceInstanceContext;

/**
 * Implementations are created reflectively through RefreshSIMetadata, so they need an accessible
 * no-argument constructor.
 */
public interface ServiceInstanceRuntime {
  /**
   * Refreshes the in-server service instance.
   * 
   * @param serviceInstanceContext instance for current service instnace 
   * 
   * @param serviceInstance objects containing the new in-server service instance 
   */
  public boolean refreshServiceInstance(ServiceInstanceContext serviceInstanceContext, ServiceInstance serviceInstance);
  /**
   * Refreshes the in-server service instance.
   * 
   * @param metadataModel objects containing the new in-server service instance
   */
  void refreshServiceInstance(final MetadataModel metadataModel, final BarStatus importStatus);
}
