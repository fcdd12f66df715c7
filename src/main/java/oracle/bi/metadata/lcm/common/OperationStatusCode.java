package oracle.bi.metadata.lcm.common;

/**
 * The outcome of a plugin step.
 */
public enum OperationStatusCode {

	SUCCESS, FAILURE;

}
