/*
 * Parses base-10 text with Integer.parseInt; out-of-range or malformed text throws
 * NumberFormatException.
 */
package oracle.bi.bar.deprecated;

public class StringToInteger implements StringConverter<Integer>
{
 public StringToInteger()
 {
 }

 @Override
 public Integer fromString(String str)
 {
   return Integer.parseInt(str);
 }
}
