package oracle.bi.bar.si.framework.plugin;

/**
 * The execution context passed to the plugin for action metadata at the service instance level.
 *
 */
@Deprecated
public class ActionMetadataServiceInstancePluginContext extends ServiceInstancePluginContext
{
}
