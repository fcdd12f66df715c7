package oracle.bi.bar.deprecated;

import java.util.logging.Logger;

/**
 * Converts java Long value to String.
 */
public class LongToString  implements TokenizableValueProvider {
    private static Logger logger = Logger.getLogger(LongToString.class.getName());
    public LongToString() {
    }

    /**
     * Converts java Long value to String.
     *
     * @param value value to be converted to String
     * @return value String of given Long value, or null if the value is null.
     */
    @Override
    public String provideValue(Object value) {
        String result = null;
        if (value != null ) {
            // The value must be a Long; an Integer fails the cast here.
            Long longValue = (Long) value;
            // A null input never reaches here; it returns null instead.
            result = longValue.toString();
            logger.info("LongToString Value Provider is used so returning string representation of Long value. Value is " + value);
        } else {
            logger.info("LongToString Value Provider is used. But the value is null so return value null");
        }
        return result;
    }
}
