/*
 * Extends the plugin status with an optional result file and renders its state by reflection.
 * toString walks the runtime class and each superclass below Object, printing every declared
 * field, with fields whose names contain "password" in any letter case shown as a placeholder.
 */
package oracle.bi.bar.si.framework.plugin;

import java.io.File;
import java.lang.reflect.Field;
import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLevel;

/** 
 * Models the status for a metadata plugin.
 */
@Deprecated
public class JaznMetadataPluginStatus extends MetadataPluginStatus {
  
  private static Logger logger = Logger.getLogger(JaznMetadataPluginStatus.class.getName());
  
  private File resultAuthModel;

  public File getResultAuthModel() {
    return resultAuthModel;
  }

  public void setResultAuthModel(File anAuthModel) {
    resultAuthModel = anAuthModel;
  }
  
  /**
   * Describes the state of this object, masking fields whose name contains "password".
   * @return a string indicating the state of this.
   */
  @Override
  public String toString() {
    StringBuilder strBuff = new StringBuilder();
    
    try {
      // Starts from the runtime class, so fields declared by a subclass are listed first, then
      // those of each superclass in turn.
      Class<?> aClass = Class.forName(this.getClass().getName());
      strBuff.append(this.getClass().getSimpleName()+" [ ").append(System.getProperty("line.separator"));
      while (aClass.getSuperclass() != null) {
        Field[] aClassFields = aClass.getDeclaredFields();
        for (Field aClassField: aClassFields) {
          aClassField.setAccessible(true);
          strBuff.append("\t").append(aClassField.getName()).append(" = ")
                 .append(aClassField.getName().matches("(?i:.*password.*)")?"<password_field>":aClassField.get(this)).append(",")
                 .append(System.getProperty("line.separator"));
        }
        aClass = aClass.getSuperclass();
      }
      strBuff.append("]");
    }
    catch (Exception e) {
      // On any reflection failure the error is logged and the partial text built so far is
      // returned, without the closing bracket.
      logger.log(ODLLevel.SEVERE, e.getMessage(), e);
    }
    
    return strBuff.toString();
  }

}
