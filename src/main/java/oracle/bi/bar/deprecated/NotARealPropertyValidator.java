/*
 * Default customValidator marker; it accepts every value, including null.
 */
package oracle.bi.bar.deprecated;

public class NotARealPropertyValidator implements PropertyValidator<Object> {

    @Override
    public boolean validate(Object object) {
        return true;
    }
}
