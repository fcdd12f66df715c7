package oracle.bi.bar.deprecated;

import java.util.logging.Logger;

/**
 * Converts java Boolean value to String.
 */
public class BooleanToString implements TokenizableValueProvider {
    private static Logger logger = Logger.getLogger(BooleanToString.class.getName());

    public BooleanToString() {
    }

    /**
     * Converts java Boolean value to String.
     *
     * @param value value to be converted to String
     * @return value String of given Boolean value, or null if the value is null.
     */
    @Override
    public String provideValue(Object value) {
        // A null input yields null rather than the string "null".
        String result = null;
        if (value != null ) {
            // The value must be a Boolean; any other type fails here with ClassCastException.
            Boolean booleanValue = (Boolean) value;
            result = booleanValue.toString();
            // Logs at info on every non-null call.
            logger.info("BooleanToString Value Provider is used so returning string representation of boolean value. Value is " + value);
        } else {
            logger.info("BooleanToString Value Provider is used. But the value is null so return value null");
        }
        return result;
    }
}
