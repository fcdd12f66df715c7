package oracle.bi.bar.si;

import java.io.File;

import oracle.bi.bar.app.ApplicationModule;
import oracle.bi.bar.si.exception.ServiceInstanceLifeCycleException;
import oracle.bi.bar.si.framework.plugin.MetadataPluginStatus;

/**
 * Service Instance Life Cycle APIs to import/export Service Instance.
 * It is an interface to support different implementations of Service instance life cycle.
 */

public interface ServiceInstanceLifeCycle {
    /**
     * Import and re-create a Service Instance from a Service Instance (SI)
     * Archive (BAR).
     *
     * @param serviceInstKey - key of the re-created Service Instance
     * @param bar - name of the archive file
     * @param replaceExisting - overwrite existing service instance
     * @return status
     */
    MetadataPluginStatus importServiceInstance(String serviceInstKey, File bar,
            final boolean replaceExisting) throws ServiceInstanceLifeCycleException;

    /**
     * Import and re-create a Service Instance from an archive.
     *
     * @param serviceInstKey - key of the re-created Service Instance
     * @param car - the archive file
     * @return status
     */
    MetadataPluginStatus importCar(String serviceInstKey, File car) throws ServiceInstanceLifeCycleException;


    /**
     * Export a Service Instance in archive bundle.
     *
     * @param si ServiceInstance instance to export.
     * @param bar File object for export archive. Supplied by user.
     * @param appMetadata Metadata containing application fields such as application name
     *        and description, application version.
     * @param replaceExisting replace existing file/directory.
     */
    public MetadataPluginStatus exportServiceInstance(ServiceInstance si,
                                           File bar,
                                           ApplicationModule appMetadata,
                                           boolean replaceExisting) throws ServiceInstanceLifeCycleException;

    /**
     * Export a Service Instance in archive bundle.
     *
     * @param si ServiceInstance instance to export.
     * @param bar File object for export archive. Supplied by user.
     * @param appMetadata Metadata containing application fields such as application name
     *        and description, application version.
     */
      public void exportServiceInstance(ServiceInstance si,
                                        File bar,
                                        ApplicationModule appMetadata) throws ServiceInstanceLifeCycleException;


    /**
     * Export a Service Instance in a directory.
     *
     * @param si ServiceInstance instance to export.
     * @param exportDir File object for export directory. Supplied by user.
     */
    File exportCar(ServiceInstance si, File exportDir) throws ServiceInstanceLifeCycleException;

    /**
     * Imports an existing Service Instance in new domain using info from
     * specified deployment plan.
     * @param serviceInstId existing Service Instance id.
     * @param deplPlan Deployment plan describing the to-be-imported service
     *        instance in the new domain.
     */
    void importServiceInstance(String serviceInstId, File deplPlan) throws ServiceInstanceLifeCycleException;

}
