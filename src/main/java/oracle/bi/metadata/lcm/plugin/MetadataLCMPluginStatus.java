/*
 * Marker interface with no members, placing metadata plugin statuses under LCMPluginStatus.
 */
package oracle.bi.metadata.lcm.plugin;

public interface MetadataLCMPluginStatus extends LCMPluginStatus
{
}
