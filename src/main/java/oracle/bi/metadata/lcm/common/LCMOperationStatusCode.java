/*
 * Five operation outcomes, each carrying a status string identical to its constant name, so
 * getStatus() and name() agree.
 */
package oracle.bi.metadata.lcm.common;

public enum LCMOperationStatusCode {

	SUCCESS("SUCCESS"), FAILURE("FAILURE"), CONFLICT("CONFLICT"), INCORRECTPASSWORD("INCORRECTPASSWORD"),
	CANNOTIMPORT("CANNOTIMPORT");

	private String status;

	private LCMOperationStatusCode(String status) {
		this.status = status;
	}

	public String getStatus() {
		return this.status;
	}
}
