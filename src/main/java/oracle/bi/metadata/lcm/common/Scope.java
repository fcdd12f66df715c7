/*
 * Two scopes; AnalyticApplicationModule always reports GLOBAL.
 */
package oracle.bi.metadata.lcm.common;

public enum Scope {

	SI, GLOBAL;

}
