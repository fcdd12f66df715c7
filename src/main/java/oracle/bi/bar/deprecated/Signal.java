/*
 * Holds one boolean flag behind synchronized accessors, so threads sharing an instance see each
 * other's writes.
 */
package oracle.bi.bar.deprecated;

public class Signal
{
  private boolean signal;

  public Signal()
  {
  }

  public synchronized boolean isSignal()
  { return signal; }

  public synchronized void setSignal(boolean signal)
  { this.signal = signal; }

}
