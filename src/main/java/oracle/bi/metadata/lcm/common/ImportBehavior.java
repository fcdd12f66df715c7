/*
 * Five import behaviours whose constants are lowercase, so valueOf needs lowercase names such as
 * "replace".
 */
package oracle.bi.metadata.lcm.common;

public enum ImportBehavior {

	analyze, replace, saveas, all, none;

}
