/*
 * Deprecated empty subclass of ApplicationModulePluginContext, used to type the action-metadata
 * plugin's application-module hooks.
 */
package oracle.bi.bar.si.framework.plugin;

@Deprecated
public class ActionMetadataApplicationModulePluginContext extends ApplicationModulePluginContext {

}
