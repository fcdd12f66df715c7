package oracle.bi.bar.si.framework.plugin;

/**
 * The execution context passed to the plugin during the service instance processing phase for data sets.
 */

public class DataSetServiceInstancePluginContext extends ServiceInstancePluginContext
{
}
