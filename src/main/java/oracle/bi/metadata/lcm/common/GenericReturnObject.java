package oracle.bi.metadata.lcm.common;

/**
 * A result an operation hands back beside its status.
 */
public class GenericReturnObject {
}
