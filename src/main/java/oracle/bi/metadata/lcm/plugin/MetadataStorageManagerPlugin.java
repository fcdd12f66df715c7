/*
 * Storage hooks for metadata: export, and import with prepare, commit and rollback steps;
 * application install, save and uninstall with their rollbacks; and association save with
 * rollback. Every method is a default that does nothing and returns a new
 * StorageManagerPluginOperationStatus. An implementer overrides only what its storage supports,
 * and the rest report an empty status. Forward steps are paired with rollbacks by name only; the
 * interface enforces no order.
 */
package oracle.bi.metadata.lcm.plugin;

import java.util.Map;

import oracle.bi.metadata.lcm.common.ExecutionContext;

public interface MetadataStorageManagerPlugin extends StoragePlugin
{

  default StorageManagerPluginOperationStatus beginExport(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }

  default StorageManagerPluginOperationStatus beginImport(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }

  default StorageManagerPluginOperationStatus prepareToCommitImport(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }

  default StorageManagerPluginOperationStatus commitImport(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }

  /**
   * The default rollback does nothing, so any change made by an overridden import step stays in
   * place unless this method is also overridden.
   */
  default StorageManagerPluginOperationStatus rollbackImport(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }

  // Install related methods
  default StorageManagerPluginOperationStatus beginInstallApplication(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }

  default StorageManagerPluginOperationStatus prepareToSaveApplication(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }

  default StorageManagerPluginOperationStatus saveApplication(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }

  /**
   * As with rollbackImport, the default leaves in place whatever an overridden install or save
   * step changed.
   */
  default StorageManagerPluginOperationStatus rollbackInstallApplication(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }

  default StorageManagerPluginOperationStatus unInstallApplication(ExecutionContext context, Map<String, Object> options) {
    return new StorageManagerPluginOperationStatus();
  }

  default StorageManagerPluginOperationStatus rollbackUninstallApplication(ExecutionContext context, Map<String, Object> options) {
    return new StorageManagerPluginOperationStatus();
  }

  // Associate related methods
  default StorageManagerPluginOperationStatus beginApplicationAssociation(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }

  default StorageManagerPluginOperationStatus prepareToSaveApplicationAssociation(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }

  default StorageManagerPluginOperationStatus saveApplicationAssociation(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }

  /**
   * The default undoes nothing done by an overridden association step.
   */
  default StorageManagerPluginOperationStatus rollbackApplicationAssociation(ExecutionContext context, Map<String, Object> options)
  {
    return new StorageManagerPluginOperationStatus();
  }
}
