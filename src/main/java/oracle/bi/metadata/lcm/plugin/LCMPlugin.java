/*
 * Marker interface with no members, grouping lifecycle plugins under Plugin.
 */
package oracle.bi.metadata.lcm.plugin;

public interface LCMPlugin extends Plugin
{
}
