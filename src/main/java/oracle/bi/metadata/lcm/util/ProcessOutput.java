/*
 * Runs an external process while collecting its standard output and standard error into two
 * separate buffers. Each stream is read by its own thread, which logs every line, offers it to the
 * registered input handlers (writing any non-null reply to the process's stdin) and copies it to
 * an optional pass-through writer. waitForProcess starts both readers, optionally feeds lines to
 * stdin, blocks for the exit code, then spins until both readers finish, so the getters see
 * complete output afterwards. The reader threads read the handler list and the pass-through writer
 * on every line, so set them before calling waitForProcess.
 */
package oracle.bi.metadata.lcm.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProcessOutput {

	private static Logger logger = Logger.getLogger(ProcessOutput.class.getName());

	/**
	 * StringBuffer is synchronized; it is appended to by the stdout reader thread and read by
	 * getStdOut.
	 */
	private StringBuffer stdOut = new StringBuffer();

	private StringBuffer stdErr = new StringBuffer();

	/**
	 * Stays null until waitFor returns, and stays null if the wait is interrupted.
	 */
	private Integer retVal = null;
	
	private BufferedWriter passThrough = null;
	
	/**
	 * Synchronized list, because the reader threads iterate it while other code may reach it
	 * through getInputHandlers.
	 */
	private List<InputHandler> inputHandlers = new Vector<InputHandler>();
	
	public static ProcessOutput consume(Process p) {
		// Static shortcut with no handlers, no pass-through and no stdin lines.
		return new ProcessOutput().waitForProcess(p);		
	}

	public ProcessOutput waitForProcess(Process p) {
		Thread stdOutThread = new InputReadingThread(p.getInputStream(), stdOut, p);
		Thread stdErrThread = new InputReadingThread(p.getErrorStream(), stdErr, p);

		stdOutThread.start();
		stdErrThread.start();
		try {
			// The readers are started first so that they drain the pipes while the process runs; a
			// process writing more than the pipe buffer holds would otherwise block before
			// exiting.
			retVal = p.waitFor();
			logger.info("External Process has halted and returned exit code: " + retVal);
		}
		catch (InterruptedException e) {
			// Wraps the interrupt as unchecked; retVal is left null.
			throw new RuntimeException(e);
		}
		while (stdOutThread.isAlive()) {};
		while (stdErrThread.isAlive()) {};
		return this;
	}

	/**
	 * Each string in outputLines is written exactly as given, with no separator added, so a caller
	 * wanting "y" followed by Enter must pass "y\n".
	 */
	public ProcessOutput waitForProcess(Process p, List<String> outputLines) {
		Thread stdOutThread = new InputReadingThread(p.getInputStream(), stdOut, p);
		Thread stdErrThread = new InputReadingThread(p.getErrorStream(), stdErr, p);

		stdOutThread.start();
		stdErrThread.start();
		if (outputLines != null) {
			
			// Wraps the same process stdin that the reader threads write handler replies to.
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(p.getOutputStream()));
			try {
				for (String line : outputLines) {
					logger.info("About to output to process the following line:\n" + line);
					out.write(line);
					// Flushing after each line delivers it before the next one is written.
					out.flush();
				}
				// the input handlers reply to the process' prompts: its input stays open for them
				if (inputHandlers.isEmpty()) {
					out.close();
				}
			}
			catch (IOException e) {
				// A write failure is only logged; the method still waits for the process and
				// collects its output.
				logger.log(Level.WARNING, "Problem writing to process output stream", e);
			}			
		}
		try {
			retVal = p.waitFor();
			logger.info("External Process has halted and returned exit code: " + retVal);
		}
		catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		while (stdOutThread.isAlive()) {};
		while (stdErrThread.isAlive()) {};
		return this;
	}




	public BufferedWriter getPassThrough() {
		return passThrough;
	}

	public ProcessOutput setPassThrough(BufferedWriter passThrough) {
		this.passThrough = passThrough;
		return this;
	}
	
	public ProcessOutput setSystemOutAsPassThrough() {
		return setPassThrough(new BufferedWriter(new OutputStreamWriter(System.out)));
	}

	public String getStdOut() {
		return stdOut.toString();
	}

	public String getStdErr() {
		return stdErr.toString();
	}

	public Integer getReturnValue() {
		return retVal;
	}

	class InputReadingThread extends Thread {

		private BufferedReader in;

		private StringBuffer sb;
		
		private OutputStream outputStream;

		public InputReadingThread(InputStream in, StringBuffer buffer, Process p) {
			this.in = new BufferedReader(new InputStreamReader(in));
			this.sb = buffer;
			// Kept so handler replies can be written back to the process's stdin.
			this.outputStream = p.getOutputStream();
		}

		@Override
		public void run() {
			try {
				String line = null;
				while ( (line = in.readLine()) != null ){
					// readLine strips the line terminator and "\n" is appended, so the input
					// "a\r\nb" is stored as "a\nb\n".
					this.sb.append(line).append("\n");
					if (logger.isLoggable(Level.INFO)) {
						logger.info(line);
					}
					if (!inputHandlers.isEmpty()) {
						for (InputHandler handler : inputHandlers) {
							// Every handler sees every line, in list order, so one line can
							// produce several replies.
							String output = handler.consumeInputLine(line);
							if (output != null) {
								logger.info("Input Handler is about to output: " + output);
								// Encoded with the platform default charset and sent without a
								// newline, so a handler's reply must include its own terminator.
								outputStream.write(output.getBytes());
								outputStream.flush();
							}
						}
					}
					
					if (passThrough != null) {
						try {
							// Both reader threads share this writer; a failure here is logged and
							// reading continues.
							passThrough.append(line);
							passThrough.newLine();
							passThrough.flush();
						}
						catch (Exception e) {
							logger.log(Level.WARNING, "Problem writing to pass through", e);
						}
					}
				}
			}
			catch (IOException e) {
				logger.log(Level.SEVERE, "Problem reading process input", e);
				// Ends this reader thread only; the buffer keeps the lines read so far.
				throw new RuntimeException(e);
			}

		}
	}

	public List<InputHandler> getInputHandlers() {
		return inputHandlers;
	}

	public void setInputHandlers(List<InputHandler> inputHandlers) {
		// Replaces the list reference; a plain list passed here is not synchronized like the
		// default Vector.
		this.inputHandlers = inputHandlers;
	}

}
