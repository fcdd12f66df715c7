/*
 * Runtime refresh hooks named as a begin, refresh and end cycle. Each default does nothing and
 * returns a new RuntimePluginOperationStatus, so implementers override only the steps they need.
 */
package oracle.bi.metadata.lcm.plugin;

import java.util.Map;

import oracle.bi.metadata.lcm.common.ExecutionContext;

public interface MetadataRuntimePlugin extends RuntimePlugin
{
  default RuntimePluginOperationStatus beginRefreshCycle(ExecutionContext context, Map<String, Object> options)
  {
    return new RuntimePluginOperationStatus();
  }

  default RuntimePluginOperationStatus refreshMetadataRuntimes(ExecutionContext context, Map<String, Object> options)
  {
    return new RuntimePluginOperationStatus();
  }

  default RuntimePluginOperationStatus endRefreshCycle(ExecutionContext context, Map<String, Object> options)
  {
    return new RuntimePluginOperationStatus();
  }
}
