/*
 * Keeps the behaviour of MetadataPluginStatus and only replaces toString with a reflective dump of
 * every declared field. The dump runs from the runtime class up through each superclass below
 * Object, and hides the values of fields whose names contain password in any letter case.
 */
package oracle.bi.bar.si.framework.plugin;

import java.lang.reflect.Field;

import oracle.core.ojdl.logging.ODLLevel;

@Deprecated
public class MetainfMetadataPluginStatus extends MetadataPluginStatus
{ 
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        try
        {
            
            Class<?> current = Class.forName(this.getClass().getName());
            builder.append(this.getClass().getSimpleName() + " [ ").append(System.getProperty("line.separator"));
            while (current.getSuperclass() != null)
            { // we don't want to process
              // Object.class
                Field[] aClassFields = current.getDeclaredFields();
                for (Field field : aClassFields)
                {
                    // requires access to private field:
                    field.setAccessible(true);
                    // The regex is case-insensitive, so fields named password, dbPassword or
                    // PASSWORD_HASH all print as <password_field> instead of their values.
                    builder.append("\t").append(field.getName()).append(" = ").append(field.getName().matches("(?i:.*password.*)") ? "<password_field>" : field.get(this))
                            .append(",").append(System.getProperty("line.separator"));
                }
                current = current.getSuperclass();
            }
            builder.append("]");
        } catch (Exception e)
        {
            // Any reflection failure is logged, and the partial text built so far is returned
            // without the closing bracket.
            logger.log(ODLLevel.SEVERE, e.getMessage(), e);
        }
        return builder.toString();
    }
}
