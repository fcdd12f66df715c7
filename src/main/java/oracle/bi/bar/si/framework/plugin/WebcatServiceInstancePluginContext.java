package oracle.bi.bar.si.framework.plugin;

/**
 * Deprecated subclass of ServiceInstancePluginContext that adds no members.
 * 
 * @see ServiceInstancePluginContext
 */
@Deprecated
public class WebcatServiceInstancePluginContext extends ServiceInstancePluginContext
{
}
