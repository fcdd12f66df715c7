/*
 * Holds one BIServiceInstance and a list of BIApplicationModule values, and exposes them only
 * through its two getters. The constructor keeps the references it receives as they are. Each
 * getter builds new objects and copies the listed fields one by one.
 */
package oracle.bi.bar.deprecated;

import java.util.ArrayList;
import java.util.List;

import oracle.bi.bar.shared.BIServiceInstance;

/**
 * Immutable type for bundling BIApplicationModule and BIServiceInstance. Getters return copies.
 */
public final class MetadataModel {
    private final BIServiceInstance serviceInstance;
    private final List<BIApplicationModule> applicationModules;

    public MetadataModel(BIServiceInstance serviceInstance, List<BIApplicationModule> applicationModules) {
        this.serviceInstance = serviceInstance;
        this.applicationModules = applicationModules;
    }

    public BIServiceInstance getServiceInstance() {
        // Only description, key, path and last-modified time are carried into the copy; any other
        // state of the stored instance is not.
        BIServiceInstance biServiceInstance = new BIServiceInstance();
        biServiceInstance.setDescription(this.serviceInstance.getDescription());
        biServiceInstance.setKey(this.serviceInstance.getKey());
        biServiceInstance.setPath(this.serviceInstance.getPath());
        biServiceInstance.setLastModifiedTime(this.serviceInstance.getLastModifiedTime());
        return biServiceInstance;
    }

    public List<BIApplicationModule> getApplicationModules() {
        // Each module copy carries description, key, module version, path, prepare path and
        // last-modified time, in the same order as the stored list.
        List<BIApplicationModule> applicationModulesCopy = new ArrayList<>();
        for (BIApplicationModule applicationModule : this.applicationModules) {
            BIApplicationModule applicationModuleCopy = new BIApplicationModule();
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
