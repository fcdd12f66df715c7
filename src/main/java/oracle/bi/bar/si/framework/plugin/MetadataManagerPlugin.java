package oracle.bi.bar.si.framework.plugin;

/**
 * Interface for implementers to add plugin functionality into the metadata manager operations like import, backup, etc...
 */
@Deprecated
public interface MetadataManagerPlugin<T extends ServiceInstancePluginContext, U extends MetadataPluginStatus, V extends ApplicationModulePluginContext>
{
  /**
   * Called by biccadminhelper before a create operation on the service instance
   * entry in the configuration database.
   * 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void preCreateServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Replaces the default create operation against the configuration database on a service instance.
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void createServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper after a create operation against the service instance
   * entry in the configuration database.
   * 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void postCreateServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

/**
   * Called by biccadminhelper before a backup metadata operation is performed
   * on the service instance.
   * 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void backupServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper before an import operation on a service instance
   * to allow cleanup before the import is performed. 
   * 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void preImportServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void importServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper after an import operation is performed on the service instance
   * to allow further operations to be performed on the service instance. 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void postImportServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper before a restore operation on a service instance
   * to allow the export XML to be transformed before it is re-imported.
   * 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void restoreServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper before an export operation on a service instance
   * to allow cleanup before the export is performed. 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void preExportServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Replaces the default export operation on the service instance.
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void exportServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper after an export operation is performed on the service instance
   * to allow further operations to be performed on the service instance. 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void postExportServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper before an association operation is performed on the service instance
   * to allow cleanup before the association is performed. 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void preAddServiceInstanceAssociation( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper to add associations between entitlements and services on the service instance.
   * Replaces the default add operation.
   * 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void addServiceInstanceAssociation( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper after an add association operation is performed on the service instance
   * to allow further operations to be performed on the service instance. 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void postAddServiceInstanceAssociation( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
    * Called by biccadminhelper before a delete association operation on a service instance
    * to allow cleanup before the delete is performed. 
   * @param serviceInstanceContext
   *          containing the service instance's context
    * @param status
   *          to be set by the plugin
    * @throws MetadataPluginException
    */
  public void preDeleteServiceInstanceAssociation( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
  * Called by biccadminhelper to delete associations on a service instance.
  * Replaces the default delete association operation. 
   * @param serviceInstanceContext
   *          containing the service instance's context
  * @param status
   *          to be set by the plugin
  * @throws MetadataPluginException
  */
  public void deleteServiceInstanceAssociation( T serviceInstanceContext, U status ) throws MetadataPluginException;


  /**
    * Called by biccadminhelper after a delete association operation is performed on the service instance
    * to allow further operations to be performed on the service instance. 
   * @param serviceInstanceContext
   *          containing the service instance's context
    * @param status
   *          to be set by the plugin
    * @throws MetadataPluginException
    */
  public void postDeleteServiceInstanceAssociation( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper before a delete operation on a service instance
   * to allow marking of the service instance for deletion and/or delete of related configuration database entries. 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void preDeleteServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Replaces the default delete service instance operation
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void deleteServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
    * Called by biccadminhelper after a delete operation is performed on the service instance
    * to allow further operations to be performed. 
   * @param serviceInstanceContext
   *          containing the service instance's context
    * @param status
   *          to be set by the plugin
    * @throws MetadataPluginException
    */
  public void postDeleteServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper before a reset operation on a service instance
   * to clean up WebLogic resources and configuration database entries related to the
   * service instance before reset creates the resources anew. 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void preResetServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Replaces the default reset operation to allow one to prevent the default operation from being run.
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  public void resetServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

/**
  * Called by biccadminhelper after a reset operation is performed on the service instance
  * to allow additional operations to be performed. 
 * @param serviceInstanceContext
 *          containing the service instance's context
  * @param status
 *          to be set by the plugin
  * @throws MetadataPluginException
  */
  public void postResetServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper when an import operation is performed on the application module
   * entry in the configuration database, before the import operation, to allow cleanup before the import is performed. 
   * @param applicationModuleContext
   * @param status
   * @throws MetadataPluginException
   */
  public void preImportApplication( V applicationModuleContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper when an import operation is performed on the application module
   * entry in the configuration database, to allow custom operations to be performed for the import. 
   * @param applicationModuleContext
   * @param status
   * @throws MetadataPluginException
   */
  public void importApplication( V applicationModuleContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper when an import operation is performed on the application module
   * entry in the configuration database, after the import operation to allow further operations to be performed on the application module. 
   * @param applicationModuleContext
   * @param status
   * @throws MetadataPluginException
   */
  public void postImportApplication( V applicationModuleContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper when an update operation is performed on the application module
   * entry in the configuration database, before the update operation. 
   * @param applicationModuleContext
   * @param status
   * @throws MetadataPluginException
   */
  public void preUpdateApplication( V applicationModuleContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper when an update operation is performed on the application module
   * entry in the configuration database. 
   * @param applicationModuleContext
   * @param status
   * @throws MetadataPluginException
   */
  public void updateApplication( V applicationModuleContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper when an update operation is performed on the application module
   * entry in the configuration database, after the update operation, to allow further operations to be performed on the application module. 
   * @param applicationModuleContext
   * @param status
   * @throws MetadataPluginException
   */
  public void postUpdateApplication( V applicationModuleContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper when an delete operation is performed on the application module
   * entry in the configuration database, before the delete operation. 
   * @param applicationModuleContext
   * @param status
   * @throws MetadataPluginException
   */
  public void preDeleteApplication( V applicationModuleContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper when an delete operation is performed on the application module
   * entry in the configuration database. 
   * @param applicationModuleContext
   * @param status
   * @throws MetadataPluginException
   */
  public void deleteApplication( V applicationModuleContext, U status ) throws MetadataPluginException;

  /**
   * Called by biccadminhelper when an delete operation is performed on the application module
   * entry in the configuration database, after the delete operation. 
   * @param applicationModuleContext
   * @param status
   * @throws MetadataPluginException
   */
  public void postDeleteApplication( V applicationModuleContext, U status ) throws MetadataPluginException;
  
  /**
   * A plugin method implementers can implement to handle functionality before a application module is encrypted.
   * @param applicationModuleContext
   * @param status
   * @throws MetadataPluginException
   */
 public void preEncryptApplicationModule( V applicationModuleContext, U status ) throws MetadataPluginException;

 /**
  * A plugin method implementers can implement to handle functionality for the encryption of a application module.
  * @param applicationModuleContext
  * @param status
  * @throws MetadataPluginException
  */
public void encryptApplicationModule( V applicationModuleContext, U status ) throws MetadataPluginException;

/**
 * A plugin method implementers can implement to handle functionality after a application module is encrypted.
 * @param applicationModuleContext
 * @param status
 * @throws MetadataPluginException
 */
public void postEncryptApplicationModule( V applicationModuleContext, U status ) throws MetadataPluginException;
  
  /**
   * Called from biccadminhelper to determine if a plugin should be run for a service instance before any of its operation methods
   *  are called on a plugin.
   * The plugin developers can make a decision based on the
   * given context parameter to indicate if a plugin should be run or not.
   * @param serviceInstanceContext
   * @param status
   * @throws MetadataPluginException
   */
  public void shouldPluginRunForServiceInstance( T serviceInstanceContext, U status ) throws MetadataPluginException;

  /**
   * Called from biccadminhelper to determine if a plugin should be run for a application module before any of its operation methods
   *  are called on a plugin.
   * The plugin developers can make a decision based on the
   * given context parameter to indicate if a plugin should be run or not.
   * @param applicationModuleContext
   * @param status
   * @throws MetadataPluginException
   */
  public void shouldPluginRunForApplicationModule( V applicationModuleContext, U status ) throws MetadataPluginException;
}
