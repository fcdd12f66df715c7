/*
 * Adds nothing to ServiceInstancePluginContext; it gives the metainf plugin hooks their own
 * service-instance context type.
 */
package oracle.bi.bar.si.framework.plugin;

@Deprecated

public class MetainfServiceInstancePluginContext extends ServiceInstancePluginContext 
{

}
