/*
 * Marker subtype of Status that adds no methods of its own.
 */
package oracle.bi.metadata.lcm.plugin;

public interface StoragePluginStatus extends Status
{
}
