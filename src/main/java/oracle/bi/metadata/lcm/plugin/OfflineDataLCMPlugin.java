package oracle.bi.metadata.lcm.plugin;

/**
 * If you are implementing only offline LCM then implement this interface.
 */
public interface OfflineDataLCMPlugin extends DataLCMPlugin
{
}
