/*
 * Provides a reflective toString for subclasses. It lists every declared field of the runtime
 * class and each superclass below Object, one per line, and skips fields annotated with
 * SkipLogging. Values of fields whose name contains password, in any case, are masked.
 */
package oracle.bi.metadata.lcm.common;

import java.lang.reflect.Field;
import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLevel;

public class BaseObject {

  private static final Logger logger =
    Logger.getLogger(BaseObject.class.getName());

  public BaseObject() {
    super();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    try {
      // The loop stops at Object because Object's superclass is null. Static fields are listed
      // too, so this class's own logger field appears in the output.
      Class<?> aClass = Class.forName(this.getClass().getName());
      sb.append(this.getClass().getSimpleName() + " [ ").append(System.getProperty("line.separator"));
      while (aClass.getSuperclass() != null) {
        Field[] aClassFields = aClass.getDeclaredFields();
        for (Field field : aClassFields) {
          // Needed to read private fields declared in subclasses. If this call or field.get
          // throws, the catch logs the error and the text built so far is returned without its
          // closing bracket.
          field.setAccessible(true);
          SkipLogging skipLogging = field.getAnnotation(SkipLogging.class);
          if (skipLogging == null) {
            // values of fields whose name contains "password" are masked
            sb.append("\t")
                    .append(field.getName())
                    .append(" = ")
                    .append(field.getName().matches("(?i:.*password.*)") ? "<password_field>" :
                            field.get(this))
                    .append(",")
                    .append(System.getProperty("line.separator"));
          }
        }
        aClass = aClass.getSuperclass();
      }
      sb.append("]");
    } catch (Exception e) {
      logger.log(ODLLevel.SEVERE, e.getMessage(), e);
    }
    return sb.toString();
  }
}
