/*
 * Contract for turning a string into a typed value, reporting failure with ConversionException.
 */
package oracle.bi.bar.deprecated;

public interface StringConverter<E>
{
  public E fromString(String str) throws ConversionException;
}
