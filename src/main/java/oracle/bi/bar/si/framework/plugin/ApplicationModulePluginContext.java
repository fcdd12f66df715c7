package oracle.bi.bar.si.framework.plugin;

/**
 * Base class for plugin contexts supplied to metadata plugins at the application module level.
 *
 */
@Deprecated
public class ApplicationModulePluginContext extends MetadataPluginContext
{
}
