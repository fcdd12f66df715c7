/*
 * Turns a getter's return value into the string stored in the token map; a null result leaves that
 * token out.
 */
package oracle.bi.bar.deprecated;

public interface TokenizableValueProvider
{
  public String provideValue(Object  p);
}
