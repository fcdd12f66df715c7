package oracle.bi.metadata.transform.plugin;

import java.util.Map;

import oracle.bi.metadata.lcm.common.ExecutionContext;

public interface TransformPlugin {

	/**
	 * @return The identifier of the plugin.
	 */
	Integer getPluginId();
	
	/**
	 * @return Plugin name.
	 */
	String getPluginName();
	
	/**
	 * Optional method. Default implementation will result in a Plugin order id equal to 100.
	 * 
	 * @return Plugin order
	 */
	default Integer getPluginOrderId(
			final ExecutionContext executionContext,
			final Map<String,Object> connectionInfo) {

		// Plugins that don't override this all share 100, so this value alone does not separate
		// them.
		return 100;
	}
	
	/**
	 * @return True for the participation in the Execution context; False otherwise.
	 */
	boolean shouldPluginParticipate(
			final ExecutionContext executionContext,
			final Map<String,Object> connectionInfo);

	/**
	 * Determines Plugin implementation class
	 * 
	 * @return Implementation Class Name of the Plugin implementation
	 */
	default String getPluginImplClassName() {

		// Uses the runtime class, so subclasses report their own name rather than this
		// interface's.
		return this.getClass().getName();
		
	}

	/**
	 * Releases resources allocated for the {@link TransformPlugin} instance.
	 */
	default void destroyPluginInstance() {
		// Default implementation does nothing
		return;
	}
	
	
}
