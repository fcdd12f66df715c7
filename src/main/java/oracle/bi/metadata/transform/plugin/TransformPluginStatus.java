/*
 * Gives transform plugins their own Status subtype, declaring no extra members.
 */
package oracle.bi.metadata.transform.plugin;

import oracle.bi.metadata.lcm.plugin.Status;

public interface TransformPluginStatus extends Status {

}
