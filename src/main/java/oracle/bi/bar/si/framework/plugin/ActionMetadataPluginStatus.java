/*
 * Deprecated status type for action-metadata plugins that adds no fields. It only overrides
 * toString with a reflective dump of each declared field up the class chain, masking any field
 * whose name contains "password".
 */
package oracle.bi.bar.si.framework.plugin;

import java.lang.reflect.Field;

import oracle.core.ojdl.logging.ODLLevel;

@Deprecated
public class ActionMetadataPluginStatus extends MetadataPluginStatus
{
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    try
    {
      Class<?> aClass = Class.forName(this.getClass().getName());
      builder.append(this.getClass().getSimpleName() + " [ ").append(System.getProperty("line.separator"));
      while (aClass.getSuperclass() != null)
      {
        Field[] aClassFields = aClass.getDeclaredFields();
        for (Field f : aClassFields)
        {
          f.setAccessible(true);
          // The regex matches "password" anywhere in the field name, ignoring case. For example, a
          // field named dbPassword prints as <password_field> instead of its value.
          builder.append("\t").append(f.getName()).append(" = ").append(f.getName().matches("(?i:.*password.*)") ? "<password_field>" : f.get(this)).append(",").append(System.getProperty("line.separator"));
        }
        aClass = aClass.getSuperclass();
      }
      builder.append("]");
    }
    catch (Exception e)
    {
      logger.log(ODLLevel.SEVERE, e.getMessage(), e);
    }
    return builder.toString();
  }

}
