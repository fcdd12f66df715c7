package oracle.bi.bar.si.framework.plugin;

/**
 * Extends the base {@link ApplicationModulePluginContext}.
 *
 */
@Deprecated
public class JaznApplicationModulePluginContext extends ApplicationModulePluginContext
{

}
