/*
 * Wraps the string as a File path without checking that it exists.
 */
package oracle.bi.bar.deprecated;

import java.io.File;

public class StringToFile implements StringConverter<File>
{
  public StringToFile()
  {
    super();
  }


  @Override
  public File fromString(String str)
  {
    return new File(str);
  }
}
