/*
 * Final status for metadata plugin calls that can also carry a list of nested statuses of its own
 * type.
 */
package oracle.bi.metadata.lcm.plugin;

import java.util.ArrayList;
import java.util.List;

import oracle.bi.common.lcm.plugin.GenericPluginOperationStatus;

public final class MetadataPluginOperationStatus extends GenericPluginOperationStatus
{
  /**
   * Starts as an empty list. The setter stores the given list reference as is, so callers share
   * that object, and passing null makes the getter return null.
   */
  private List<MetadataPluginOperationStatus> metadataPluginStatusList = new ArrayList<MetadataPluginOperationStatus>();

  public MetadataPluginOperationStatus(){}
  public MetadataPluginOperationStatus(String pluginName,String operation)
  {
    setPluginName(pluginName);
    setOperation(operation);
  }
  public List<MetadataPluginOperationStatus> getMetadataPluginStatusList() {return metadataPluginStatusList;}
  public void setMetadataPluginStatusList(List<MetadataPluginOperationStatus> metadataPluginStatusList) {this.metadataPluginStatusList = metadataPluginStatusList;}
}
