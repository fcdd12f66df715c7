/*
 * Checks one value of type T and returns whether it is acceptable.
 */
package oracle.bi.bar.deprecated;

public interface PropertyValidator<T> {

  boolean validate(T value);
}
