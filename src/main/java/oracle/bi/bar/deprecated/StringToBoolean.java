/*
 * Uses Boolean.parseBoolean: only "true", ignoring case, gives true, while null or any other text
 * gives false.
 */
package oracle.bi.bar.deprecated;

public class StringToBoolean implements StringConverter<Boolean>
{
  @Override
  public Boolean fromString(String str)
  {
    return Boolean.parseBoolean(str);
  }
}
