/*
 * BAR import outcomes with integer codes: cannot import is -1, complete is 0, partial is 1.
 */
package oracle.bi.bar.shared;

public enum ImportBARStatus {
  cannotimport(-1),
  completeimport(0),
  partialimport(1);

  private int statusCode;

  private ImportBARStatus(int statusCode) {
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
