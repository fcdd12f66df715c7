/*
 * Adds nothing to ServiceInstancePluginContext; it only types the RPD plugin's service instance
 * hooks.
 */
package oracle.bi.bar.si.framework.plugin;

@Deprecated
public class RpdServiceInstancePluginContext extends
		ServiceInstancePluginContext {

}
