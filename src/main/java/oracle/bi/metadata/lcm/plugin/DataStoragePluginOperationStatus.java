/*
 * Status for data storage plugin calls; the two-argument constructor sets plugin name and
 * operation, and the class is not final.
 */
package oracle.bi.metadata.lcm.plugin;

import oracle.bi.common.lcm.plugin.GenericPluginOperationStatus;

public class DataStoragePluginOperationStatus extends  GenericPluginOperationStatus{
  public DataStoragePluginOperationStatus(){}
  public DataStoragePluginOperationStatus(String pluginName,String operation)
  {
    setPluginName(pluginName);
    setOperation(operation);
  }
}
