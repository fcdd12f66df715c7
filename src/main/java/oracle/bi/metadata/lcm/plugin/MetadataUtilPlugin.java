/*
 * Archive utility hooks for metadata: two encrypt variants, plus create, expand, update and
 * validate. Each default does nothing and returns a new UtilPluginOperationStatus, so implementers
 * override only the archive actions they support.
 */
package oracle.bi.metadata.lcm.plugin;

import java.util.Map;

import oracle.bi.metadata.lcm.common.ExecutionContext;

public interface MetadataUtilPlugin extends UtilPlugin
{
  default UtilPluginOperationStatus encryptArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new UtilPluginOperationStatus();
  }

  /**
   * A separate hook from encryptArchive, so overriding one leaves the other returning an empty
   * status.
   */
  default UtilPluginOperationStatus encryptArchiveV2(ExecutionContext context, Map<String, Object> options)
  {
    return new UtilPluginOperationStatus();
  }

  default UtilPluginOperationStatus createArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new UtilPluginOperationStatus();
  }

  default UtilPluginOperationStatus expandArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new UtilPluginOperationStatus();
  }

  default UtilPluginOperationStatus updateArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new UtilPluginOperationStatus();
  }

  default UtilPluginOperationStatus validateArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new UtilPluginOperationStatus();
  }
}
