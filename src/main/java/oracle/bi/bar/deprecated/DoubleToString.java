package oracle.bi.bar.deprecated;

import java.util.logging.Logger;

/**
 * Converts java Double value to String.
 */
public class DoubleToString  implements TokenizableValueProvider {
    private static Logger logger = Logger.getLogger(DoubleToString.class.getName());

    public DoubleToString() {
    }

    /**
     * Converts java Double value to String.
     *
     * @param value value to be converted to String
     * @return value String of given Double value, or null if the value is null.
     */
    @Override
    public String provideValue(Object value) {
        String result = null;
        if (value != null ) {
            // The value must be a Double; other numeric types fail the cast.
            Double doubleValue = (Double) value;
            // Double.toString switches to scientific notation at 10^7 and above. For example, 1e7
            // gives "1.0E7" while 0.5 gives "0.5".
            result = doubleValue.toString();
            logger.info("DoubleToString Value Provider is used so returning string representation of double value. Value is " + value);
        } else {
            logger.info("DoubleToString Value Provider is used. But the value is null so return value null");
        }
        return result;
    }
}
