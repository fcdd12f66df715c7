/*
 * Checked exception for an invalid APF archive on import. Its constructors only forward an
 * optional message and cause to Exception.
 */
package oracle.bi.bar.management.api.exception;

public class InvalidAPFException extends Exception{
  private static final long serialVersionUID = -4278616022474676243L;

  public InvalidAPFException() {
    super();
  }

  public InvalidAPFException(String message) {
    super(message);
  }

  public InvalidAPFException(Throwable cause) {
    super(cause);
  }

  public InvalidAPFException(String message, Throwable cause) {
    super(message, cause);
  }

}
