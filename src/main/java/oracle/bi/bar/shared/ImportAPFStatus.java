/*
 * APF import outcomes with integer codes: failure is -1, success is 0, and the other outcomes are
 * positive.
 */
package oracle.bi.bar.shared;

public enum ImportAPFStatus {
  failure(-1),
  success(0),
  conflict(1),
  incorrectpassword(2),
  cannotimport(3);
  
  private int statusCode;

  private ImportAPFStatus(int sc) {
    statusCode = sc;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
