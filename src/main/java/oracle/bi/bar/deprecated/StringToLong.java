/*
 * Uses Long.parseLong; malformed or out-of-range text throws NumberFormatException.
 */
package oracle.bi.bar.deprecated;

public class StringToLong implements StringConverter<Long>
{
  public StringToLong()
  {
  }

  @Override
  public Long fromString(String str)
  {
    return Long.parseLong(str);
  }

}
