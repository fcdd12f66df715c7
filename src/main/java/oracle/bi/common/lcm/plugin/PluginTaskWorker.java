/*
 * Wraps a plugin task as a Callable so it can run on an executor: call() runs the subclass's
 * execute() and returns its status, letting any exception propagate out of call().
 */
package oracle.bi.common.lcm.plugin;

import java.util.concurrent.Callable;
import java.util.logging.Logger;

public abstract class PluginTaskWorker<P, S> implements Callable<S> {
    private static Logger logger = Logger.getLogger(PluginTaskWorker.class.getName());

    protected String pluginName;
    protected String operation;

    /**
     * Package-private, so only classes in this package can extend the worker.
     */
    PluginTaskWorker() {}

    /** {@inheritDoc} */
    @Override
    public S call() throws Exception {
        S status;

        status = execute();

        return (status);
    }

    public abstract S execute() throws Exception;

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String val) {
        pluginName = val;
        return;
    }

    public String getOperationName() {
        return operation;
    }

    public void setOperationName(String val) {
        operation = val;
        return;
    }
}
