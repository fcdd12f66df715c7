/*
 * Adds no members to the service instance context it extends.
 */
package oracle.bi.bar.si.framework.plugin;

@Deprecated
public class JaznServiceInstancePluginContext extends ServiceInstancePluginContext {
  public JaznServiceInstancePluginContext() {
    super();
  }
}
