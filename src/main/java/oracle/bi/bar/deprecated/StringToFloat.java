/*
 * Uses Float.parseFloat; malformed text throws an unchecked NumberFormatException.
 */
package oracle.bi.bar.deprecated;

  public class StringToFloat implements StringConverter<Float> {
  @Override
  public Float fromString(String str) {
    return (Float.parseFloat(str));
  }
}
