package oracle.bi.metadata.lcm.plugin;

/**
 * The plugin type that PluginManager finds with java.util.ServiceLoader.
 */
public interface Plugin
{
}
