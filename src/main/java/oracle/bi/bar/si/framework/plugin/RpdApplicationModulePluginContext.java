/*
 * Adds nothing to ApplicationModulePluginContext; it only names a separate application-module
 * context type.
 */
package oracle.bi.bar.si.framework.plugin;

@Deprecated

public class RpdApplicationModulePluginContext extends ApplicationModulePluginContext 
{
	
}
