/*
 * Marker interface with no members, placing lifecycle plugin statuses under Status.
 */
package oracle.bi.metadata.lcm.plugin;

public interface LCMPluginStatus extends Status
{
}
