package oracle.bi.bar.deprecated;

import java.util.logging.Logger;

/**
 * Converts java Integer value to String.
 */
public class IntegerToString  implements TokenizableValueProvider {
    private static Logger logger = Logger.getLogger(IntegerToString.class.getName());

    public IntegerToString() {
    }

    /**
     * Converts java Integer value to String.
     *
     * @param value value to be converted to String
     * @return value String of given Integer value, or null if the value is null.
     */
    @Override
    public String provideValue(Object value) {
        String result = null;
        if (value != null ) {
            // The value must be an Integer; a Long or Short fails the cast.
            Integer integerValue = (Integer) value;
            // A null input never reaches here; it returns null instead.
            result = integerValue.toString();
            logger.info("IntegerToString Value Provider is used so returning string representation of Integer value. Value is " + value);
        } else {
            logger.info("IntegerToString Value Provider is used. But the value is null so return value null");
        }
        return result;
    }
}
