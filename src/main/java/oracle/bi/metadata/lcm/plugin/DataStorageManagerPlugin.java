/*
 * Storage-side hooks for data export and import, connectivity checks, and archive upload and
 * download. Every method is a default that does nothing and returns a new empty
 * DataStoragePluginOperationStatus. Implementers therefore override just the steps their storage
 * supports and get a no-op result for the rest.
 */
package oracle.bi.metadata.lcm.plugin;

import java.util.Map;

import oracle.bi.metadata.lcm.common.ExecutionContext;

public interface DataStorageManagerPlugin extends StoragePlugin
{

  default DataStoragePluginOperationStatus beginExport(ExecutionContext context, Map<String, Object> options)
  {
    return new DataStoragePluginOperationStatus();
  }

  default DataStoragePluginOperationStatus beginImport(ExecutionContext context, Map<String, Object> options)
  {
    return new DataStoragePluginOperationStatus();
  }

  default DataStoragePluginOperationStatus checkConnectivityWithStorage(ExecutionContext context, Map<String, Object> options)
  {
    return new DataStoragePluginOperationStatus();
  }

  default DataStoragePluginOperationStatus uploadArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new DataStoragePluginOperationStatus();
  }

  default DataStoragePluginOperationStatus downloadArchive(ExecutionContext context, Map<String, Object> options)
  {
    return new DataStoragePluginOperationStatus();
  }
}
