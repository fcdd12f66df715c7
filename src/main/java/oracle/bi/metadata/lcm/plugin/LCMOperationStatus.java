/*
 * Marker interface with no members for lifecycle operation statuses.
 */
package oracle.bi.metadata.lcm.plugin;

public interface LCMOperationStatus
{
}
