/*
 * Pairs a service instance with its application modules. Both getters build new objects field by
 * field instead of returning the stored ones, so setters called on the results do not change the
 * model.
 */
package oracle.bi.bar.shared;

import java.util.ArrayList;
import java.util.List;

public final class MetadataModel {

  private final BIServiceInstance serviceInstance;
  private final List<BIApplicationModule> applicationModules;

  /**
   * Stores both references as given. A null list makes getApplicationModules throw
   * NullPointerException, and the caller can still change the list afterwards.
   */
  public MetadataModel(BIServiceInstance serviceInstance, List<BIApplicationModule> applicationModules) {
    this.serviceInstance = serviceInstance;
    this.applicationModules = applicationModules;
  }

  /**
   * @return a copy of service instance
   */
  public BIServiceInstance getServiceInstance() {
    // Copies description, key, path and last-modified time. The calendar object itself is shared
    // with the stored instance, not cloned.
    BIServiceInstance biServiceInstance = new BIServiceInstance();
    biServiceInstance.setDescription(serviceInstance.getDescription());
    biServiceInstance.setKey(serviceInstance.getKey());
    biServiceInstance.setPath(serviceInstance.getPath());
    biServiceInstance.setLastModifiedTime(serviceInstance.getLastModifiedTime());

    return biServiceInstance;
  }

  /**
   * @return a list of copies of application modules
   */
  public List<BIApplicationModule> getApplicationModules() {
    // Makes one new module per stored entry, in the same order. With two stored modules, the
    // result holds two distinct objects with equal field values.
    List<BIApplicationModule> applicationModulesCopy = new ArrayList<>();
    BIApplicationModule applicationModuleCopy;
    for (BIApplicationModule applicationModule : applicationModules) {
      applicationModuleCopy = new BIApplicationModule();
      applicationModuleCopy.setDescription(applicationModule.getDescription());
      applicationModuleCopy.setKey(applicationModule.getKey());
      applicationModuleCopy.setModuleVersion(applicationModule.getModuleVersion());
      applicationModuleCopy.setPath(applicationModule.getPath());
      applicationModuleCopy.setPreparePath(applicationModule.getPreparePath());
      applicationModuleCopy.setLastModifiedTime(applicationModule.getLastModifiedTime());
      applicationModulesCopy.add(applicationModuleCopy);
    }

    return applicationModulesCopy;
  }

}
