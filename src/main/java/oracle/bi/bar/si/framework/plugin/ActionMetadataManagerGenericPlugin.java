/*
 * Deprecated no-op implementation of MetadataManagerPlugin for action metadata: every hook ignores
 * its context argument and, given a non-null status, marks it successful with setStatus(true).
 * Service-instance hooks take an ActionMetadataServiceInstancePluginContext and application hooks
 * take an ActionMetadataApplicationModulePluginContext, both bound through the interface's type
 * parameters along with ActionMetadataPluginStatus. The class holds no fields, so no hook depends
 * on an earlier call and the hooks can run in any order or be skipped. None of the hooks actually
 * throws the declared MetadataPluginException, and each accepts a null status.
 * postDeleteApplication is the one hook whose body is empty, so it leaves the status as passed.
 */
package oracle.bi.bar.si.framework.plugin;

@Deprecated
public class ActionMetadataManagerGenericPlugin implements MetadataManagerPlugin<ActionMetadataServiceInstancePluginContext, ActionMetadataPluginStatus, ActionMetadataApplicationModulePluginContext>
{

  /**
   * The create phase has three hooks, and this is the first; like every other hook it never reads
   * serviceInstanceContext, so a null context has no effect.
   */
  @Override
  public void preCreateServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    // The null guard turns a missing status into a silent no-op instead of a NullPointerException
    // from setStatus.
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * Reports success without creating anything, since the context is never consulted.
   */
  @Override
  public void createServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postCreateServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * Backup is a single hook with no pre or post companion in this class, and it only marks
   * success.
   */
  @Override
  public void backupServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * The service-instance import phase is a pre, main and post triple; each hook sets the flag on
   * its own and none reads the status first.
   */
  @Override
  public void preImportServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void importServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postImportServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * Restore, like backup, is a single hook, and the instance it names is not inspected.
   */
  @Override
  public void restoreServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * The export triple writes nothing to the status beyond the success flag, so no exported content
   * is produced here.
   */
  @Override
  public void preExportServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void exportServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postExportServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * Associations have add and delete triples. None of the six hooks learns which association is
   * meant, because the context is ignored.
   */
  @Override
  public void preAddServiceInstanceAssociation(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void addServiceInstanceAssociation(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postAddServiceInstanceAssociation(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void preDeleteServiceInstanceAssociation(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void deleteServiceInstanceAssociation(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postDeleteServiceInstanceAssociation(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * This is the service-instance deletion triple. Its post hook sets the status, unlike
   * postDeleteApplication further down.
   */
  @Override
  public void preDeleteServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void deleteServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postDeleteServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * The reset triple is the last group that takes the service-instance context.
   */
  @Override
  public void preResetServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void resetServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postResetServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * From here on the hooks take the application-module context instead. Import, update, delete and
   * encrypt each come as pre, main and post hooks.
   */
  @Override
  public void preImportApplication(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void importApplication(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postImportApplication(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void preUpdateApplication(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void updateApplication(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postUpdateApplication(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void preDeleteApplication(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void deleteApplication(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * Unlike every other hook in the class, this body is empty. The status is left exactly as passed
   * in, null or not, and its flag is never set to true here.
   */
  @Override
  public void postDeleteApplication(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
  }

  /**
   * In the encrypt triple nothing is encrypted; each hook only marks success on a non-null status.
   */
  @Override
  public void preEncryptApplicationModule(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void encryptApplicationModule(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  @Override
  public void postEncryptApplicationModule(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * This applicability check answers through the status rather than a return value. For any
   * non-null status it reports true, whatever the context holds.
   */
  @Override
  public void shouldPluginRunForServiceInstance(ActionMetadataServiceInstancePluginContext serviceInstanceContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

  /**
   * Gives the same context-independent true answer at the application-module level.
   */
  @Override
  public void shouldPluginRunForApplicationModule(ActionMetadataApplicationModulePluginContext applicationModuleContext, ActionMetadataPluginStatus status) throws MetadataPluginException
  {
    if (status != null)
    {
      status.setStatus(true);
    }
  }

}
