/*
 * Runs a list of plugin task workers on a thread pool, either all at once or one after another,
 * and gathers each worker's Status into a map keyed by plugin name, "_" and operation name. Both
 * paths also write timings into a map the caller supplies, and executionTimeInString formats the
 * overall total. A worker that throws, or that reports failure under a SUCCESS code, ends with a
 * FAILURE status instead of stopping the other workers. Each call creates its own pool and shuts
 * it down before returning.
 */
package oracle.bi.common.lcm.plugin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bi.metadata.lcm.common.OperationStatusCode;
import oracle.bi.metadata.lcm.plugin.Status;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * PluginTaskExecutor with Callable and ExecutorService
 * 
 */
public class PluginTaskExecutor<P, S> {

	private static Logger logger = Logger.getLogger(PluginTaskExecutor.class.getName());
	private String operation;
	Map<String, P> statusMapForNoWaitExecution = new HashMap<String, P>();

	public PluginTaskExecutor() {

	}

	/**
	 * The submit methods take their own operation argument, which shadows this field inside them.
	 */
	public PluginTaskExecutor(String operation) {
		this.operation = operation;

	}

	public Map<String, S> submitTasksInParallelWaitToCompleteAll(String operation,
			List<PluginTaskWorker<P, S>> pluginTaskWorkerList,
			LinkedHashMap<String, String> totalTimeDataStoragePluginAPIMap) {
		long allTasksStart = System.currentTimeMillis();
		// The pool is sized to the processor count, so when there are more tasks than cores the
		// rest wait in its queue.
		ExecutorService threads = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		// Insertion order here is completion order, not list order, because the tasks finish
		// independently.
		Map<String, S> statusMap = new LinkedHashMap<String, S>();

		try {
			// One count per worker; the method waits on this latch instead of collecting futures.
			// An empty list gives a zero count, so await returns at once.
			CountDownLatch latch = new CountDownLatch(pluginTaskWorkerList.size());

			for (final PluginTaskWorker<P, S> pluginTask : pluginTaskWorkerList) {

				threads.submit(new Callable<S>() {
					public S call() throws Exception {

						// Renames the pool thread; this name later becomes the key of the task's
						// entry in the timing map.
						Thread.currentThread().setName("Thread_" + pluginTask.getPluginName() + "_"
								+ pluginTask.getOperationName());
						long start = System.currentTimeMillis();

						Status status = null;
						try {
							status = (Status) pluginTask.call();
							// Downgrades a contradictory result: status false with code SUCCESS
							// becomes false with FAILURE, while a status of true is left alone
							// whatever its code.
							if ((!status.isStatus()) && (status.getStatusCode() == OperationStatusCode.SUCCESS)) {
								// if Execution fails for any reason, don't set it to SUCCESS
								status.setStatusCode(OperationStatusCode.FAILURE);
							}
							if (status.isStatus())
								logger.log(ODLLevel.TRACE,
										"Executed successfully " + operation + "" + " for "
												+ pluginTask.getPluginName() + " Status object: " + status.isStatus());
							else
								logger.severe("Execution of operation " + operation + "" + " FAILED for "
										+ pluginTask.getPluginName() + " Status object: " + status.isStatus());

						} catch (Exception ex) {
							logger.severe("Failed to invoke " + pluginTask.getOperationName() + " for "
									+ pluginTask.getPluginName());
							logger.severe("Exception occured for Callable Parallel Task :"
									+ Thread.currentThread().getName());
							logger.log(ODLLevel.SEVERE, ex.getMessage(), ex);

							// A fresh failed status carries the exception message; returning here
							// still runs the finally block, which records it and counts down.
							status = new GenericPluginOperationStatus();
							status.setStatus(false);
							status.setStatusCode(OperationStatusCode.FAILURE);
							status.getErrorMessages().add(ex.getMessage());
							return (S) status;
						} finally {

							status.setExecutionTimeTaken(System.currentTimeMillis() - start);

							// the tasks run in parallel: one writer at a time
							synchronized (statusMap) {
								// Workers with the same plugin and operation names share a key, so
								// the one finishing last overwrites the others.
								statusMap.put(pluginTask.getPluginName() + "_" + pluginTask.getOperationName(), (S) status);
								totalTimeDataStoragePluginAPIMap.put(Thread.currentThread().getName(),
										status.getExecutionTimeTaken());
							}
							// Done in finally so that a task which threw still counts down and
							// await can return.
							latch.countDown();
						}
						return (S) status;
					}
				});
			}

			// Blocks until every task has counted down; an interrupt lands in the catch below and
			// whatever statusMap holds so far is returned.
			latch.await();

		} catch (Exception outerEx) {
			logger.log(ODLLevel.SEVERE, "Exception occured in submitCallableTasksInParallelWaitToCompleteAll() method: "
					+ outerEx.getMessage(), outerEx);
		} finally {
			// shutdown stops new submissions but does not wait for running tasks.
			threads.shutdown();
			String timeTakenToCompleteAllTasksInList = executionTimeInString(System.currentTimeMillis()
					- allTasksStart);
			// The overall total is stored under a descriptive key next to the per-thread entries.
			totalTimeDataStoragePluginAPIMap.put("TOTAL EFFECTIVE TIME TAKEN BY [" + operation + "] OPERATION",
					timeTakenToCompleteAllTasksInList);
			logger.info("Time taken to complete All Callable ParallelTasks :  " + timeTakenToCompleteAllTasksInList);

		}
		return statusMap;
	}

	public Map<String, S> submitTasksInSerial(String operation,
			final List<PluginTaskWorker<P, S>> pluginTaskWorkerList,
			LinkedHashMap<String, String> totalTimeDataStoragePluginAPIMap) {

		long allTasksStart = System.currentTimeMillis();
		ExecutorService threads = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		// No locking is used, unlike the parallel path, because future.get() below waits for each
		// task before the next one is submitted.
		Map<String, S> statusMap = new HashMap<String, S>();
		try {
			for (final PluginTaskWorker<P, S> pluginTask : pluginTaskWorkerList) {

				// Each task goes to the pool but is waited on before the loop moves on, so workers
				// run one at a time in list order.
				Future<S> future = threads.submit(new Callable<S>() {

					public S call() {
						logger.log(ODLLevel.INFO,
								"Invoking " + pluginTask.getOperationName() + " for " + pluginTask.getPluginName());
						Thread.currentThread().setName(
								"Spawn Thread_" + pluginTask.getPluginName() + "_" + pluginTask.getOperationName());
						logger.log(Level.INFO,
								"Callable Parallel Task Started : " + Thread.currentThread().getName());

						long start = System.currentTimeMillis();
						Status status = null;
						try {
							status = (Status) pluginTask.call();
							// Same downgrade as the parallel path: status false with code SUCCESS
							// is recorded as FAILURE.
							if ((!status.isStatus()) && (status.getStatusCode() == OperationStatusCode.SUCCESS)) {
								// if Execution fails for any reason, don't set it to SUCCESS
								status.setStatusCode(OperationStatusCode.FAILURE);
							}
							if (status.isStatus())
								logger.log(ODLLevel.TRACE,
										"Executed successfully {0} for {1}. Status object: {2}", new Object[] {
												operation, pluginTask.getPluginName(), status.isStatus() });
							else
								logger.log(ODLLevel.SEVERE,
										"Executed of operation {0} FAILED for {1}. Status object: {2}", new Object[] {
												operation, pluginTask.getPluginName(), status.isStatus() });

						} catch (Exception ex) {
							logger.log(ODLLevel.SEVERE, "Failed to invoke " + pluginTask.getOperationName() + " for "
									+ pluginTask.getPluginName());
							logger.log(Level.SEVERE,
									"Exception occured for Callable Parallel Task :"
											+ Thread.currentThread().getName());

							status = new GenericPluginOperationStatus();
							status.setStatus(false);
							status.setStatusCode(OperationStatusCode.FAILURE);
							status.getErrorMessages().add(ex.getMessage());

							return (S) status;

						} finally {
							status.setExecutionTimeTaken(System.currentTimeMillis() - start);
							// Written in finally, so tasks that threw are recorded too.
							statusMap.put(pluginTask.getPluginName() + "_" + pluginTask.getOperationName(), (S) status);

							logger.log(Level.INFO,
									"Time taken to complete Callable Parallel Task "
											+ Thread.currentThread().getName() + " :  "
											+ status.getExecutionTimeTaken());
						}
						return (S) status;
					}
				});

				// will wait till complete
				future.get();
			}
		} catch (Exception outerEx) {
			// An exception here ends the loop, so the remaining workers are never submitted and
			// the returned map holds only those already run.
			logger.log(Level.SEVERE, "Exception occured in submitTasksInSerial() method: " + outerEx.getMessage(),
					outerEx);
		} finally {
			threads.shutdown();

			String timeTakenToCompleteAllTasksInList = executionTimeInString(System.currentTimeMillis()
					- allTasksStart);
			// Unlike the parallel path, the total is keyed by the bare operation name.
			totalTimeDataStoragePluginAPIMap.put((operation), timeTakenToCompleteAllTasksInList);
			logger.log(Level.INFO, "Time taken to complete All Serial Tasks :  " + timeTakenToCompleteAllTasksInList);
		}

		return statusMap;
	}

	/**
	 * Splits milliseconds into whole minutes, leftover seconds and leftover milliseconds; a zero
	 * minute or second part is dropped but its space stays. For 125500: minutes 2, seconds 125 %
	 * 60 = 5, milliseconds 500, giving "2 Min 5 Sec 500 miliSec"; for 500 it gives "  500 miliSec"
	 * with two leading spaces. Minutes are not wrapped into hours, so two hours show as "120 Min".
	 */
	public String executionTimeInString(long timeTaken) {
		long seconds = (TimeUnit.MILLISECONDS.toSeconds(timeTaken) % 60);
		long minutes = TimeUnit.MILLISECONDS.toMinutes(timeTaken);
		long miliSec = (timeTaken) % (1000);

		String timeTakenStr = (minutes == 0 ? "" : minutes + " Min") + " " + ((seconds == 0) ? "" : (seconds + " Sec"))
				+ " " + miliSec + " miliSec";

		return timeTakenStr;
	}
}
