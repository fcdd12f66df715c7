package oracle.bi.metadata.lcm.plugin;

/**
 * A plugin that keeps metadata or data in a store.
 */
public interface StoragePlugin extends Plugin
{
}
