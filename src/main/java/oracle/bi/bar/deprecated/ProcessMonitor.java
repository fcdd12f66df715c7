/*
 * Logs a heartbeat message on a fixed interval for as long as a shared Signal reports true, and is
 * meant to run on its own thread. Another thread stops it by clearing the signal, and the loop
 * exits after its current sleep. The interval and message are read through the getters on every
 * pass.
 */
package oracle.bi.bar.deprecated;

import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLevel;

public class ProcessMonitor implements Runnable {
	   private static Logger logger = Logger.getLogger(ProcessMonitor.class.getName());

	// Signal object that holds flag for deciding process running or not
	private volatile Signal signal;
	//Output string to be logged
	private String outputString;
    //time interval in milliseconds between two polls
    private long monitorTimeInterval;
	
	/**
	 * Defaults to one poll every 20000 ms, that is, 20 seconds.
	 */
	public ProcessMonitor(Signal signal) {
		this.signal = signal;
		monitorTimeInterval = 20000;
		outputString = "Monitoring the parent process. Process is running......";
	}

  public ProcessMonitor(Signal signal, long monitorTimeInterval, String outputString) {
    this.signal = signal;
    this.monitorTimeInterval = monitorTimeInterval;
    this.outputString = outputString;
  }

  @Override
	public void run() {
		while ( signal.isSignal()) {
      logger.log(ODLLevel.INFO ,getOutputString());
      logger.log(ODLLevel.INFO, "-----Next process monitor poll is after " + getMonitorTimeInterval()+ " millisec." );
		    try {
	        Thread.sleep(getMonitorTimeInterval());							
		    } catch (InterruptedException e) {
		    	logger.log(ODLLevel.WARNING,"Exception during monitoring of process." + e);
		    }
		}

	}

  public String getOutputString() {
    return outputString;
  }

  public void setOutputString(String outputString) {
    this.outputString = outputString;
  }

  public long getMonitorTimeInterval() {
    return monitorTimeInterval;
  }

  public void setMonitorTimeInterval(long monitorTimeInterval) {
    this.monitorTimeInterval = monitorTimeInterval;
  }
}
