package oracle.bi.metadata.lcm.plugin;

/**
 * A plugin that refreshes the runtimes after a metadata change.
 */
public interface RuntimePlugin extends Plugin
{
}
