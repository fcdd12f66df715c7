/*
 * Marker interface with no members, placing data storage statuses under StoragePluginStatus.
 */
package oracle.bi.metadata.lcm.plugin;

public interface DataStoragePluginStatus extends StoragePluginStatus
{
}
