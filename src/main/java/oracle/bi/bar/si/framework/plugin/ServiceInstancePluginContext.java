package oracle.bi.bar.si.framework.plugin;

/**
 * Deprecated subclass of MetadataPluginContext that adds no members.
 * 
 * @see MetadataPluginContext
 */
@Deprecated
public class ServiceInstancePluginContext extends MetadataPluginContext
{
}
