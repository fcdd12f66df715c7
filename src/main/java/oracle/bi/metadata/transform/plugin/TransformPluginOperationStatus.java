/*
 * Gives transform-plugin results, such as createtransformedArchive's default return, their own
 * generic-status subtype.
 */
package oracle.bi.metadata.transform.plugin;

import oracle.bi.common.lcm.plugin.GenericPluginOperationStatus;

public class TransformPluginOperationStatus extends GenericPluginOperationStatus {

}
