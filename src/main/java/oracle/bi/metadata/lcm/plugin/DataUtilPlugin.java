/*
 * Utility hooks for uploading and downloading data; both defaults do nothing and return a new
 * UtilPluginOperationStatus.
 */
package oracle.bi.metadata.lcm.plugin;

import java.util.Map;

import oracle.bi.metadata.lcm.common.ExecutionContext;

public interface DataUtilPlugin extends UtilPlugin
{

  default UtilPluginOperationStatus uploadData(ExecutionContext context, Map<String, Object> options)
  {
    return new UtilPluginOperationStatus();
  }

  default UtilPluginOperationStatus downloadData(ExecutionContext context, Map<String, Object> options)
  {
    return new UtilPluginOperationStatus();
  }
}
