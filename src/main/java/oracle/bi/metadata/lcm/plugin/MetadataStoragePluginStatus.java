/*
 * Marker interface with no members, placing metadata storage statuses under StoragePluginStatus.
 */
package oracle.bi.metadata.lcm.plugin;

public interface MetadataStoragePluginStatus extends StoragePluginStatus
{
}
