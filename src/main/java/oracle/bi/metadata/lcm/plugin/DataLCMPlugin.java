/*
 * Data import and export lifecycle hooks for plugins, named as pre, main and post steps, with an
 * extra step for making a local copy of snapshot objects. Each default does no work and returns a
 * new empty DataLCMPluginOperationStatus, so implementers override only the steps they handle; the
 * interface itself imposes no call order.
 */
package oracle.bi.metadata.lcm.plugin;

import java.util.Map;

import oracle.bi.metadata.lcm.common.ExecutionContext;

public interface DataLCMPlugin extends LCMPlugin
{

  default DataLCMPluginOperationStatus preImportData(ExecutionContext context, Map<String, Object> options)
  {
    return new DataLCMPluginOperationStatus();
  }

  /**
   * The status is built by the no-arg constructor, which sets no plugin name or operation itself.
   */
  default DataLCMPluginOperationStatus makeLocalCopyOfSnapshotObjects(ExecutionContext context, Map<String, Object> options)
  {
    return new DataLCMPluginOperationStatus();
  }

  default DataLCMPluginOperationStatus importData(ExecutionContext context, Map<String, Object> options)
  {
    return new DataLCMPluginOperationStatus();
  }

  default DataLCMPluginOperationStatus postImportData(ExecutionContext context, Map<String, Object> options)
  {
    return new DataLCMPluginOperationStatus();
  }

  default DataLCMPluginOperationStatus preExportData(ExecutionContext context, Map<String, Object> options)
  {
    return new DataLCMPluginOperationStatus();
  }

  default DataLCMPluginOperationStatus exportData(ExecutionContext context, Map<String, Object> options)
  {
    return new DataLCMPluginOperationStatus();
  }

  default DataLCMPluginOperationStatus postExportData(ExecutionContext context, Map<String, Object> options)
  {
    return new DataLCMPluginOperationStatus();
  }

}
