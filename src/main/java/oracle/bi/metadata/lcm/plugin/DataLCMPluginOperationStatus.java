/*
 * Final status for data lifecycle plugin calls; the two-argument constructor records plugin name
 * and operation through inherited setters.
 */
package oracle.bi.metadata.lcm.plugin;

import oracle.bi.common.lcm.plugin.GenericPluginOperationStatus;

public final class DataLCMPluginOperationStatus extends GenericPluginOperationStatus
{
  public DataLCMPluginOperationStatus(){}
  public DataLCMPluginOperationStatus(String pluginName,String operation)
  {
    setPluginName(pluginName);
    setOperation(operation);
  }
}
