/*
 * Adds no state to its parent context, and toString returns only a fixed label.
 */
package oracle.bi.bar.si.framework.plugin;

@Deprecated
public class MetainfApplicationModulePluginContext extends ApplicationModulePluginContext {

	
	public MetainfApplicationModulePluginContext() {
		
	}
	
	

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Skips super.toString, so inherited fields never appear in the output.
		builder.append("MetainfApplicationModulePluginContext [metainf=");
		builder.append("]");
		return builder.toString();
	}
}
