/*
 * Marker interface with no members, placing data plugin statuses under LCMPluginStatus.
 */
package oracle.bi.metadata.lcm.plugin;

public interface DataLCMPluginStatus extends LCMPluginStatus
{
}
