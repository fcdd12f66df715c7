/*
 * Extends the base plugin status with a result file and a list of path-conflict strings, and
 * prints itself by reflection. toString walks from the runtime class up through its superclasses,
 * listing every declared field except those of Object. Any field whose name contains "password" in
 * any letter case has its value replaced by a placeholder.
 */
package oracle.bi.bar.si.framework.plugin;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import oracle.core.ojdl.logging.ODLLevel;

/**
 * Class that store attributes to capture status of plugin execution for Webcat.
 * 
 * @see MetadataPluginStatus
 */
@Deprecated
public class WebcatMetadataPluginStatus extends MetadataPluginStatus
{

    private File resultContent;

    /**
     * Starts as an empty list, so the getter returns non-null until a caller passes null to the
     * setter.
     */
    private List<String> listOfPathConflicts = new ArrayList<String>();

    public File getResultContent()
    {
        return resultContent;
    }

    public void setResultContent(File resultContent)
    {
        this.resultContent = resultContent;
    }

    public List<String> getListOfPathConflicts()
    {
        // Returns the stored list itself, so callers can add conflicts to it in place.
        return listOfPathConflicts;
    }

    public void setListOfPathConflicts(List<String> listOfPathConflicts)
    {
        this.listOfPathConflicts = listOfPathConflicts;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        try
        {
            // Resolves to the runtime class, so a subclass's own fields are printed first and each
            // superclass's fields after.
            Class<?> current = Class.forName(getClass().getName());
            builder.append(getClass().getSimpleName() + " [ ").append(System.getProperty("line.separator"));
            // Stops once current is Object, whose superclass is null.
            while (current.getSuperclass() != null)
            { // we don't want to process Object.class
                Field[] aClassFields = current.getDeclaredFields();
                for (Field field : aClassFields)
                {
                    // Needed to read private fields, including those declared in superclasses.
                    field.setAccessible(true);

                    // Static fields are printed too. For example, a field named adminPassword
                    // prints as "adminPassword = <password_field>," whatever its value.
                    builder.append("\t").append(field.getName()).append(" = ").append((field.getName().matches("(?i:.*password.*)")) ? "<password_field>" : field.get(this)).append(",").append(System
                        .getProperty("line.separator"));
                }

                current = current.getSuperclass();
            }
            builder.append("]");
        }
        catch (Exception e)
        {
            // On a reflection failure, the partial text built so far is still returned, without
            // the closing bracket.
            logger.log(ODLLevel.SEVERE, e.getMessage(), e);
        }

        return builder.toString();
    }

}
