/*
 * Metadata lifecycle hooks grouped into workflows: import, export, install, associate, a
 * deprecated delete-association workflow, and archive utilities. Each workflow except the
 * utilities has pre, main and post steps. All hooks are defaults that do nothing and return a
 * fresh MetadataPluginOperationStatus, so an implementation overrides only the steps it handles
 * and the rest report an empty status. The order of steps is implied only by their names; nothing
 * here enforces it.
 */
package oracle.bi.metadata.lcm.plugin;

import java.util.Map;

import oracle.bi.metadata.lcm.common.ExecutionContext;

public interface MetadataLCMPlugin extends LCMPlugin
{

  // Import Workflow/Steps
  default MetadataPluginOperationStatus preImportArchive(ExecutionContext context, Map<String, Object> options)
  {
    // Every default in this interface builds its status with the no-arg constructor, so no plugin
    // name or operation is set on it here.
    return new MetadataPluginOperationStatus();
  }

  default MetadataPluginOperationStatus importArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  default MetadataPluginOperationStatus postImportArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  // Export Workflow/Steps
  default MetadataPluginOperationStatus preExportArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  default MetadataPluginOperationStatus exportArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  default MetadataPluginOperationStatus postExportArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  // Install Workflow/Steps
  default MetadataPluginOperationStatus preInstallApplication(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  default MetadataPluginOperationStatus installApplication(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  default MetadataPluginOperationStatus postInstallApplication(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  // Associate Workflow/Steps
  default MetadataPluginOperationStatus preAssociateApplication(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  default MetadataPluginOperationStatus associateApplication(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  default MetadataPluginOperationStatus postAssociateApplication(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  // Delete Application Association Workflow/Steps
  @Deprecated
  default MetadataPluginOperationStatus preDeleteApplicationAssociation(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  /**
   * Deprecated together with its pre and post steps, but still callable; the default remains a
   * no-op that returns an empty status.
   */
  @Deprecated
  default MetadataPluginOperationStatus deleteApplicationAssociation(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  @Deprecated
  default MetadataPluginOperationStatus postDeleteApplicationAssociation(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

  // Utility related Workflows
  default MetadataPluginOperationStatus createArchive(ExecutionContext context, Map<String, Object> options)
  {
    // Has the same name and parameters as MetadataUtilPlugin.createArchive but returns
    // MetadataPluginOperationStatus instead of UtilPluginOperationStatus.
    return new MetadataPluginOperationStatus();
  }

  default MetadataPluginOperationStatus validateArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new MetadataPluginOperationStatus();
  }

}
