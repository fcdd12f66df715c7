package oracle.bi.bar.si.framework.plugin;

/**
 * The execution context passed to the plugin during the application module processing phase for data sets.
 *
 */
@Deprecated
public class DataSetApplicationModulePluginContext extends ApplicationModulePluginContext
{

}
