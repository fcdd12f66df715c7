/*
 * Adds nothing to ApplicationModulePluginContext; it only types the search metadata plugin's
 * application module hooks.
 */
package oracle.bi.bar.si.framework.plugin;

@Deprecated
public class SearchMetadataApplicationModulePluginContext
		extends ApplicationModulePluginContext {

}
