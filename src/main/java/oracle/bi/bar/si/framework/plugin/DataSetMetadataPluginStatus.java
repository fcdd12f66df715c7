/*
 * Deprecated status type for data-set plugins that carries result collections alongside the base
 * status: lists of data set and connection names, a list of archive objects, and a
 * string-to-string map. Each collection starts out empty rather than null. Getters hand back the
 * live collections so callers can fill them in place, and setters replace them by reference.
 * toString walks the class and its superclasses by reflection and prints every declared field.
 */
package oracle.bi.bar.si.framework.plugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.bi.metadata.lcm.common.ArchiveObject;
import oracle.core.ojdl.logging.ODLLevel;

@Deprecated
public class DataSetMetadataPluginStatus extends MetadataPluginStatus
{
  @Deprecated
  List<String>                datasetsToBeReplaced = new ArrayList<String>();
  @Deprecated
  List<String>                connectionsToBeReplaced = new ArrayList<String>();
  /**
   * The two cannot-be-replaced lists have no getter or setter here. Code in the same package
   * reaches them through the package-private fields; other code sees them only through toString.
   */
  @Deprecated
  List<String>                datasetsCannotBeReplaced = new ArrayList<String>();
  @Deprecated
  List<String>                connectionsCannotBeReplaced = new ArrayList<String>();
  /**
   * This list has a getter but no setter, so callers fill it through getArchiveObjects().
   */
  List<ArchiveObject>         archiveObjects = new ArrayList<ArchiveObject>();
  
  Map<String, String>         rewireDssVaMap = new HashMap<String,String>();

  public List<String> getDatasetsToBeReplaced()
  {
    return datasetsToBeReplaced;
  }


  public void setDatasetsToBeReplaced(List<String> datasetsToBeReplaced)
  {
    this.datasetsToBeReplaced = datasetsToBeReplaced;
  }


  public List<String> getConnectionsToBeReplaced()
  {
    return connectionsToBeReplaced;
  }


  public void setConnectionsToBeReplaced(List<String> connectionsToBeReplaced)
  {
    this.connectionsToBeReplaced = connectionsToBeReplaced;
  }


  public Map<String, String> getRewireDssVaMap()
  {
    return rewireDssVaMap;
  }


  public void setRewireDssVaMap(Map<String, String> rewireDssVaMap)
  {
    this.rewireDssVaMap = rewireDssVaMap;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    try
    {
      // The loop stops at Object, whose superclass is null, and prints the subclass's own fields
      // before inherited ones.
      Class<?> aClass = Class.forName(this.getClass().getName());
      builder.append(this.getClass().getSimpleName() + " [ ").append(System.getProperty("line.separator"));
      while (aClass.getSuperclass() != null)
      {
        Field[] aClassFields = aClass.getDeclaredFields();
        for (Field f : aClassFields)
        {
          f.setAccessible(true);
          // Each field yields a tab, its name, " = ", its value and a trailing comma. Static
          // fields are included. A fresh instance prints, for example, "datasetsToBeReplaced =
          // []".
          builder.append("\t").append(f.getName()).append(" = ").append(f.getName().matches("(?i:.*password.*)") ? "<password_field>" : f.get(this)).append(",").append(System.getProperty("line.separator"));
        }
        aClass = aClass.getSuperclass();
      }
      builder.append("]");
    }
    catch (Exception e)
    {
      // On any reflection failure the error is logged at SEVERE and the partial text is returned,
      // without the closing bracket, instead of an exception.
      logger.log(ODLLevel.SEVERE, e.getMessage(), e);
    }
    return builder.toString();
  }

  public List<ArchiveObject> getArchiveObjects()
  {
    return archiveObjects;
  }
}
