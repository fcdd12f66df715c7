/*
 * Lets a container supply the objects whose annotated getters are read when a token map is built.
 */
package oracle.bi.bar.deprecated;

import java.util.List;

public interface Tokenizable
{

  public List<Object> getTokenizableObjects();
}
