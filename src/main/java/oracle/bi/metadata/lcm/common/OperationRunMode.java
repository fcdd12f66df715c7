/*
 * Two run modes, each carrying a lowercase label; for example, ONLINE gives "online".
 */
package oracle.bi.metadata.lcm.common;

public enum OperationRunMode {

	OFFLINE("offline"), ONLINE("online");

	private String operationRunMode;

	private OperationRunMode(String operationRunMode) {
		this.operationRunMode = operationRunMode;
	}

	public String getOperationRunMode() {
		return this.operationRunMode;
	}
}
