/*
 * Runs one named operation on a plugin object by reflection, calling the plugin's public method of
 * that name that takes an ExecutionContext and a Map of options, and returns what it returns as
 * the status type. The constructors fill different mixes of plugin, operation name, context and
 * options; execute needs the plugin, and the plugin is only checked when execute is called.
 */
package oracle.bi.common.lcm.plugin;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bi.metadata.lcm.common.ExecutionContext;

/**
 * @param <P>
 *            Plugin Class
 * @param <S>
 *            PluginOperationStatus Class
 */
public class GenericPluginTaskWorker<P, S> extends PluginTaskWorker<P, S> {

    private static Logger logger = Logger.getLogger(GenericPluginTaskWorker.class.getName());

    private P plugin;
    private ExecutionContext context;
    private Map<String, Object> options;

    public GenericPluginTaskWorker(String operation) {
        this.operation = operation;
    }

    public GenericPluginTaskWorker(String operation, ExecutionContext context, Map<String, Object> options) {
        this.operation = operation;
        this.context = context;
        this.options = options;

    }

    public GenericPluginTaskWorker(P plugin, String operation, ExecutionContext context, Map<String, Object> options) {
        this.plugin = plugin;
        this.operation = operation;
        this.context = context;
        this.options = options;
    }

    /**
     * This constructor does not assign operation, so the method name used by execute comes from
     * whatever set that inherited field.
     */
    public GenericPluginTaskWorker(P plugin, ExecutionContext context, Map<String, Object> options) {
        this.plugin = plugin;
        this.context = context;
        this.options = options;
    }

    @Override
    public S execute() throws Exception {

        logger.log(Level.FINE, "Plugin Execution started for - " + getPluginName() + "--->" + getOperationName());
        // Fails with NullPointerException before any method lookup when the worker was built
        // without a plugin.
        Objects.requireNonNull(plugin);
        Class<?>[] paramTypes = { ExecutionContext.class, Map.class };
        // getMethod finds only public methods, inherited ones included, whose parameters are
        // exactly (ExecutionContext, Map); if none matches, NoSuchMethodException goes to the
        // caller.
        Method method = plugin.getClass().getMethod(operation, paramTypes);
        method.setAccessible(true);
        // An exception thrown inside the plugin method arrives wrapped in
        // InvocationTargetException; the cast to S is unchecked, so a return of the wrong type
        // fails only where the result is used.
        S status = (S) method.invoke(plugin, context, options);
        logger.log(Level.FINE, "Plugin Execution completed for - " + getPluginName() + "--->" + getOperationName());
        return status;
    }

}
