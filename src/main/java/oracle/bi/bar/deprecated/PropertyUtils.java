package oracle.bi.bar.deprecated;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class PropertyUtils {

  private static Logger logger = Logger.getLogger(PropertyUtils.class.getName());


  /**
   * getMethods returns public methods, inherited ones included, in no guaranteed order. Only
   * methods whose names start with "set" and that carry ConfigurableProperty are kept.
   */
  public static List<Method> getConfigurablePropertySetters(Class<?> cls) {
    try {
      List<Method> result = new ArrayList<Method>();
      Method[] methods = cls.getMethods();

      for (Method method : methods) {
        if (method.getName().startsWith("set") && (method.getAnnotation(ConfigurableProperty.class) != null)) {
          result.add(method);
        }
      }

      return result;
    } catch (SecurityException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * load Properties from a file.
   * @param file
   * @return the Properties object that was loaded from the file.
   */
  public static Properties loadFromRegularFile(File file) {

    // A missing file is reported as an unchecked exception rather than an empty Properties object.
    if (!file.exists()) {
      throw new RuntimeException("Failed to load Propeties from file: " + file.getAbsolutePath() +
                                 " as it does not exist");
    }

    try (FileReader fileReader = new FileReader(file);) {
      Properties result = new Properties();

      result.load(fileReader);
      // Only values are trimmed, so a key such as "a " stays distinct from "a".
      cleanValues(result);

      return result;
    } catch (Exception e) {
      throw new RuntimeException("Failed to load Properties from file: " + file.getAbsolutePath(), e);
    }
  }

  /**
   * iterate through the properties and clean up the values (but not the keys). Current Behavior: trim leading and
   * trailing spaces. No other clean up is done.
   * @param props
   */
  public static void cleanValues(Properties props) {
    if (props != null) {
      for (Iterator<Object> keys = props.keySet().iterator(); keys.hasNext();) {
        String key = (String) keys.next();
        String value = props.getProperty(key);
        if (value != null) {
          props.setProperty(key, value.trim());
        }
      }
    }
  }

  /**
   * parse command line args into Properties. If key props.file is on the command line, then load those properties from
   * the file (cleaning up whitespace around key and values and skipping blank lines). Then add and replace all
   * properties from the command line.
   * @param args list of key=value
   * @return all the properties.
   */
  public static Properties parsePropsFromCommandLine(String[] args) {
    logger.info("About to parse command line into Properties");

    Properties props = new Properties();

    // The file is loaded in a first pass so that command-line entries, added afterwards, override
    // its values. If props.file appears twice, the last file wins and the earlier file's
    // properties are discarded.
    for (String arg : args) {
      // Arguments without "=" are ignored silently.
      if (arg.contains("=")) {
        if (key(arg).equals(PROPS_FILE)) {
          File file = new File(value(arg));
          logger.info("found " + PROPS_FILE + " on command line so loading props from file: " + file.getAbsolutePath());
          props = loadFromRegularFile(file);
        }
      }
    }

    for (String arg : args) {
      if (arg.contains("=")) {
        String key = key(arg);
        if (!key.equals(PROPS_FILE)) {
          String value = value(arg);

          // Command-line values are stored as given, without trimming.
          props.put(key, value);
          logger.info("Found " + key + " on the command line ");

        }
      }
    }

    return props;
  }


  /**
   * break a line of the form: key=value into an array with two elements.
   * @param arg in the form of key=value
   * @return array containing just two elements: first is the key and second is the value associated with that key
   */
  private static String[] parts(String arg) {
    // The limit of 2 keeps any further "=" in the value. For example, "a=b=c" gives key "a" and
    // value "b=c", and "a=" gives an empty value.
    String[] parts = arg.split("=", 2);
    if (parts.length < 2 || parts.length > 2) {
      throw new RuntimeException("Expecting args in the form of key=value but got " + arg);
    }
    return parts;
  }

  private static final String PROPS_FILE = "props.file";

  private static String key(String arg) {
    return parts(arg)[0];
  }

  private static String value(String arg) {
    return parts(arg)[1];
  }
}
