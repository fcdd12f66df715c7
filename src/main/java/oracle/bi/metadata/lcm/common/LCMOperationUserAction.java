package oracle.bi.metadata.lcm.common;

/**
 * What the user is asked to do after an operation.
 */
public enum LCMOperationUserAction {
}
