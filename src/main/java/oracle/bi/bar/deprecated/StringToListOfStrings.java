/*
 * Splits on the pipe character, escaped because split takes a regular expression. For example,
 * "a||b|" gives [a, , b], since trailing empty strings are dropped.
 */
package oracle.bi.bar.deprecated;

import java.util.ArrayList;
import java.util.List;

public class StringToListOfStrings implements StringConverter<List<String>>
{
  public StringToListOfStrings()
  {
    super();
  }

  @Override
  public List<String> fromString(String str) throws ConversionException
  {
    List<String> result = new ArrayList<String>();
    String[] parts = str.split("\\|");
    for (String string : parts)
    {
      result.add(string);
    }
    return result;
  }
}
