package oracle.bi.metadata.transform.plugin;

import java.util.Map;

import oracle.bi.metadata.lcm.common.ExecutionContext;

public interface MetadataTransformPlugin extends TransformPlugin {

	/**
	 * Creates the transformed archive. Default implementation returns a new, empty status.
	 */
	default TransformPluginOperationStatus createtransformedArchive(
			final ExecutionContext executionContext,
			final Map<String,Object> connectionInfo) {
		
		// Each call returns a fresh status object, so overriding is the only way to report any
		// outcome.
		return new TransformPluginOperationStatus();
	
	}

}
