/*
 * Checked exception for failures in the archive endpoint operations. Its four constructors pass an
 * optional message and cause straight to Exception and add no state of their own.
 */
package oracle.bi.bar.management.api.exception;

public class BIArchiveEndPointOperationException extends Exception{
  private static final long serialVersionUID = -936778942528328050L;

  public BIArchiveEndPointOperationException() {
    super();
  }

  public BIArchiveEndPointOperationException(String message) {
    super(message);
  }

  public BIArchiveEndPointOperationException(Throwable cause) {
    super(cause);
  }

  public BIArchiveEndPointOperationException(String message, Throwable cause) {
    super(message, cause);
  }



}
