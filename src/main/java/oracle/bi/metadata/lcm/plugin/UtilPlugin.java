package oracle.bi.metadata.lcm.plugin;

/**
 * A plugin that offers archive utilities.
 */
public interface UtilPlugin extends Plugin
{
}
