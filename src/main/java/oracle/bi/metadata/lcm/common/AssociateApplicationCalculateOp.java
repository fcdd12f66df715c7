/*
 * Plain enum of three operation choices, REFRESH, UPDATE and KEEP, carrying no data.
 */
package oracle.bi.metadata.lcm.common;

public enum AssociateApplicationCalculateOp {

	REFRESH, UPDATE, KEEP;

}
