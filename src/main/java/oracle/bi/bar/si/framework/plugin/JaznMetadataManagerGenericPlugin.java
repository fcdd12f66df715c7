package oracle.bi.bar.si.framework.plugin;

/**
 * Plugin layer for hooking plugin functionality into metadata manager operations like import, backup, etc...
 */
public class JaznMetadataManagerGenericPlugin
  implements MetadataManagerPlugin<JaznServiceInstancePluginContext, JaznMetadataPluginStatus, JaznApplicationModulePluginContext>
{

  /**
   * The class holds no fields and no hook reads its context argument, so one instance can be
   * reused for any service instance or application module.
   */
  public JaznMetadataManagerGenericPlugin()
  {
    super();
  }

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
  @Override
  public void preCreateServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                        JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    // Each hook in this class only sets status to true when one is given; a null status is ignored
    // and the call returns without effect.
    if ( status != null )
      status.setStatus( true );
  }

  /**
   * Replaces the default create operation against the configuration database on a service instance.
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  @Override
  public void createServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                     JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    // Although the interface lets this hook replace the default create, nothing is created here;
    // only status is set.
    if ( status != null )
      status.setStatus( true );
  }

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
  @Override
  public void postCreateServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                         JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    // status must be non-null here; a null status throws NullPointerException instead of being
    // ignored as in the pre-create hook.
    status.setStatus( true );
  }

  /**
   * Performs no backup and only sets status to true. status must be non-null here, or
   * NullPointerException is thrown.
   */
  @Override
  public void backupServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                       JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    status.setStatus( true );
  }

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
  @Override
  public void preImportServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                        JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  /**
   * Imports nothing. status is used without a null check, so a null status raises
   * NullPointerException, unlike the pre- and post-import hooks.
   */
  @Override
  public void importServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                     JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    status.setStatus( true );
  }

  /**
   * Called by biccadminhelper after an import operation is performed on the service instance
   * to allow further operations to be performed on the service instance. 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  @Override
  public void postImportServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                         JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  /**
   * Does not transform the export before re-import; it only sets a non-null status to true.
   */
  @Override
  public void restoreServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                        JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  /**
   * Called by biccadminhelper before an export operation on a service instance
   * to allow cleanup before the export is performed. 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  @Override
  public void preExportServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                        JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  /**
   * Writes no export data; only a non-null status is set to true.
   */
  @Override
  public void exportServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                     JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }


  /**
   * Called by biccadminhelper after an export operation is performed on the service instance
   * to allow further operations to be performed on the service instance. 
   * @param serviceInstanceContext
   *          containing the service instance's context
   * @param status
   *          to be set by the plugin
   * @throws MetadataPluginException
   */
  @Override
  public void postExportServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                         JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );

  }

  /**
   * All six association hooks behave alike: no associations between entitlements and services are
   * added or removed, and a non-null status is set to true.
   */
  @Override
  public void preAddServiceInstanceAssociation( JaznServiceInstancePluginContext serviceInstanceContext,
                                                JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );

  }

  /**
   * Called by biccadminhelper when a ASSOCIATION operation is performed
   * to add assocations between entitlements and services to the
   * configuration database.
   *  
   * @param serviceInstanceContext
   * @param status
   * @throws MetadataPluginException
   */
  @Override
  public void addServiceInstanceAssociation( JaznServiceInstancePluginContext serviceInstanceContext,
                                             JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );

  }

  @Override
  public void postAddServiceInstanceAssociation( JaznServiceInstancePluginContext serviceInstanceContext,
                                                 JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );

  }

  @Override
  public void preDeleteServiceInstanceAssociation( JaznServiceInstancePluginContext serviceInstanceContext,
                                                   JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );

  }

  @Override
  public void deleteServiceInstanceAssociation( JaznServiceInstancePluginContext serviceInstanceContext,
                                                JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );

  }

  @Override
  public void postDeleteServiceInstanceAssociation( JaznServiceInstancePluginContext serviceInstanceContext,
                                                    JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );

  }


  /**
   * The three delete hooks and the three reset hooks leave the configuration database untouched;
   * each only sets a non-null status to true.
   */
  @Override
  public void preDeleteServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                        JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );

  }

  /**
   * Called by biccadminhelper when a service instance is deleted.
   * 
   * @param serviceInstanceContext
   * @param status
   * @throws MetadataPluginException
   */
  @Override
  public void deleteServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                     JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  @Override
  public void postDeleteServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                         JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }


  /**
   * Reset cleanup is not performed here, so anything the reset recreates is left as the default
   * operation finds it.
   */
  @Override
  public void preResetServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                       JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  @Override
  public void resetServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                    JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  @Override
  public void postResetServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                        JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  /**
   * The application module hooks take the V context type but follow the same rule: context unread,
   * non-null status set to true. The three encrypt hooks below differ and leave status unchanged.
   */
  @Override
  public void preImportApplication( JaznApplicationModulePluginContext applicationModuleContext,
                                    JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  @Override
  public void importApplication( JaznApplicationModulePluginContext applicationModuleContext,
                                 JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  @Override
  public void postImportApplication( JaznApplicationModulePluginContext applicationModuleContext,
                                     JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  @Override
  public void preUpdateApplication( JaznApplicationModulePluginContext applicationModuleContext,
                                    JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  @Override
  public void updateApplication( JaznApplicationModulePluginContext applicationModuleContext,
                                 JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  @Override
  public void postUpdateApplication( JaznApplicationModulePluginContext applicationModuleContext,
                                     JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  @Override
  public void preDeleteApplication( JaznApplicationModulePluginContext applicationModuleContext,
                                    JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  @Override
  public void deleteApplication( JaznApplicationModulePluginContext applicationModuleContext,
                                 JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  @Override
  public void postDeleteApplication( JaznApplicationModulePluginContext applicationModuleContext,
                                     JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    if ( status != null )
      status.setStatus( true );
  }

  /**
   * @param applicationModuleContext - not used
   * @param status - not used
   */
  @Override
  public void preEncryptApplicationModule( JaznApplicationModulePluginContext applicationModuleContext,
                                           JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    // No-op
  }

  /**
   * @param applicationModuleContext - not used
   * @param status - not used
   */
  @Override
  public void encryptApplicationModule( JaznApplicationModulePluginContext applicationModuleContext,
                                           JaznMetadataPluginStatus status)
    throws MetadataPluginException
  {
    // No-op
  }

  /**
   * @param applicationModuleContext - not used
   * @param status - not used
   */
  @Override
  public void postEncryptApplicationModule( JaznApplicationModulePluginContext applicationModuleContext,
                                            JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    // No-op
  }


  /**
   * Sets the passed MetadataPluginStatus to true so biccadminhelper knows the plugin will run
   * for the service instance.
   * 
   * @param serviceInstanceContext - not used
   * @param status a MetadataPluginStatus object the plugin will set with true
   *         indicating that the plugin should be run for the service instance.
   */
  @Override
  public void shouldPluginRunForServiceInstance( JaznServiceInstancePluginContext serviceInstanceContext,
                                                 JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    // Answers true for every service instance whatever the context holds; with a null status no
    // answer is recorded.
    if ( status != null )
      status.setStatus( true );
  }

  /**
   * Sets the passed MetadataPluginStatus to true so biccadminhelper knows the plugin will run
   * for the application module.
   * 
   * @param applicationModuleContext -not used
   * @param status a MetadataPluginStatus object the plugin will set with true
   *         indicating that the plugin should be run for the application module.
   */
  @Override
  public void shouldPluginRunForApplicationModule( JaznApplicationModulePluginContext applicationModuleContext,
                                                   JaznMetadataPluginStatus status )
    throws MetadataPluginException
  {
    // Answers true for every application module, so the import, update, delete and encrypt hooks
    // are all reached; with a null status no answer is recorded.
    if ( status != null )
      status.setStatus( true );
  }

}
