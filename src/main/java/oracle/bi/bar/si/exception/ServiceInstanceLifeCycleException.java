/*
 * A checked exception type that adds no state of its own; each of the four constructors forwards
 * its message, its cause, both or neither unchanged to Exception.
 */
package oracle.bi.bar.si.exception;

public class ServiceInstanceLifeCycleException extends Exception
{

  private static final long serialVersionUID = 7663162821052112965L;

  public ServiceInstanceLifeCycleException()
  {
    super();
  }

  public ServiceInstanceLifeCycleException(String message)
  {
    super(message);
  }

  public ServiceInstanceLifeCycleException(Throwable cause)
  {
    super(cause);
  }

  public ServiceInstanceLifeCycleException(String message, Throwable cause)
  {
    super(message, cause);
  }

}
