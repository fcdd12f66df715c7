/*
 * No-op implementation of MetadataManagerPlugin for data sets. Each hook ignores its context and
 * reports success by calling setStatus(true) on the DataSetMetadataPluginStatus it receives.
 * Service-instance hooks are typed with DataSetServiceInstancePluginContext and application hooks
 * with DataSetApplicationModulePluginContext. Unlike the action-metadata counterpart, the class is
 * not marked deprecated, and postDeleteApplication sets the status like the rest. Most hooks skip
 * a null status, but five of them need a non-null one: postCreateServiceInstance,
 * exportServiceInstance, preAddServiceInstanceAssociation, postAddServiceInstanceAssociation and
 * deleteServiceInstance call setStatus directly. No fields are held, so call order does not
 * matter.
 */
package oracle.bi.bar.si.framework.plugin;

public class DataSetMetadataManagerGenericPlugin implements MetadataManagerPlugin<DataSetServiceInstancePluginContext, DataSetMetadataPluginStatus, DataSetApplicationModulePluginContext>
{
  
  /**
   * The create triple begins here. The context is never read, so passing null for it has no
   * effect.
   */
  @Override
  public void preCreateServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    // A null status is skipped, so the call returns without reporting anything.
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  @Override
  public void createServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  /**
   * This hook has no null check: a null status makes it throw NullPointerException, so callers
   * must supply a status object.
   */
  @Override
  public void postCreateServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    status.setStatus(true);
  }
  
  /**
   * Backup is a single hook with no pre or post counterpart in this class.
   */
  @Override
  public void backupServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  /**
   * The three import hooks each guard against null and set the flag independently.
   */
  @Override
  public void preImportServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  @Override
  public void importServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  @Override
  public void postImportServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  /**
   * Restore is a single hook, and the context it receives is not examined.
   */
  @Override
  public void restoreServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  /**
   * The pre and post export hooks skip a null status; the main export hook between them does not.
   */
  @Override
  public void preExportServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  /**
   * Export dereferences status without a guard, so a null status raises NullPointerException
   * rather than the declared MetadataPluginException.
   */
  @Override
  public void exportServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    status.setStatus(true);
  }
  
  @Override
  public void postExportServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * This hook and postAddServiceInstanceAssociation both require a non-null status, while the main
   * add hook between them tolerates null. If a caller passes null to all three in order, the first
   * call fails.
   */
  @Override
  public void preAddServiceInstanceAssociation(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    status.setStatus(true);
  }

  @Override
  public void addServiceInstanceAssociation(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postAddServiceInstanceAssociation(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    status.setStatus(true);
  }

  /**
   * The delete-association triple guards every call, so a null status passes through all three
   * hooks without error.
   */
  @Override
  public void preDeleteServiceInstanceAssociation(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void deleteServiceInstanceAssociation(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  @Override
  public void postDeleteServiceInstanceAssociation(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  /**
   * In the deletion triple only the main hook needs a non-null status; the pre and post hooks skip
   * null.
   */
  @Override
  public void preDeleteServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  /**
   * Status is dereferenced directly here, with no null guard.
   */
  @Override
  public void deleteServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    status.setStatus(true);
  }
  
  @Override
  public void postDeleteServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  /**
   * All three reset hooks guard against a null status.
   */
  @Override
  public void preResetServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  @Override
  public void resetServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
  
  @Override
  public void postResetServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * The application-module hooks from here on take DataSetApplicationModulePluginContext. Every
   * one of them, through the encrypt triple and both applicability checks, guards against a null
   * status.
   */
  @Override
  public void preImportApplication(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void importApplication(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postImportApplication(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void preUpdateApplication(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void updateApplication(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postUpdateApplication(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void preDeleteApplication(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void deleteApplication(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * postDeleteApplication sets the status here, matching the other post hooks in this class.
   */
  @Override
  public void postDeleteApplication(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * In the encrypt triple nothing is encrypted; each hook only marks success.
   */
  @Override
  public void preEncryptApplicationModule(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void encryptApplicationModule(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postEncryptApplicationModule(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * This applicability check answers through the status: it sets true whatever the context holds,
   * and does nothing when the status is null.
   */
  @Override
  public void shouldPluginRunForServiceInstance(DataSetServiceInstancePluginContext serviceInstanceContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * Gives the same unconditional true at the application-module level.
   */
  @Override
  public void shouldPluginRunForApplicationModule(DataSetApplicationModulePluginContext applicationModuleContext, DataSetMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }
}
