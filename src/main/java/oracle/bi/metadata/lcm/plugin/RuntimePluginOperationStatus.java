/*
 * Adds nothing to GenericPluginOperationStatus; new instances start as successes.
 */
package oracle.bi.metadata.lcm.plugin;

import oracle.bi.common.lcm.plugin.GenericPluginOperationStatus;

public class RuntimePluginOperationStatus extends GenericPluginOperationStatus
{
}
