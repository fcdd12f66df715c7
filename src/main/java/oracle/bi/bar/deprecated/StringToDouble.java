/*
 * Uses Double.parseDouble, so bad text throws an unchecked NumberFormatException rather than
 * ConversionException.
 */
package oracle.bi.bar.deprecated;

public class StringToDouble implements StringConverter<Double>
{
  @Override
  public Double fromString(String str)
  {
    return Double.parseDouble(str);
  }
}
