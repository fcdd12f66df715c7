/*
 * Default marker for customConverter; any call to fromString throws a RuntimeException.
 */
package oracle.bi.bar.deprecated;

public class NotARealConverter implements StringConverter<Object> {
    @Override
    public Object fromString(String str) {
        throw new RuntimeException("This should never get invoked");
    }
}
