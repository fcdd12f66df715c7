package oracle.bi.bar.si.framework.plugin;

/**
 * Deprecated subclass of ApplicationModulePluginContext that adds no members.
 * 
 * @see ApplicationModulePluginContext
 */
@Deprecated
public class WebcatApplicationModulePluginContext extends ApplicationModulePluginContext
{
}
