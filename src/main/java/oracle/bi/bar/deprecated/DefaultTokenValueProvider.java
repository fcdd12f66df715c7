package oracle.bi.bar.deprecated;

import java.util.logging.Logger;

/**
 * The default provider to provide token values.
 */
public class DefaultTokenValueProvider implements TokenizableValueProvider {
    private static Logger logger = Logger.getLogger(DefaultTokenValueProvider.class.getName());
    public DefaultTokenValueProvider() {}

    /**
     * Return the value as is, if given value is not null.
     *
     * @param value value of the token
     * @return value of token
     */
    @Override
    public String provideValue(Object value) {
        String result = null;
        if (value != null) {
            // The value is logged before the cast, so it appears in the log even when the cast
            // then fails.
            logger.info("Default Token Value Provider is used so returning value without any change. Value is " + value);
            // Only a String is accepted; other types throw ClassCastException rather than going
            // through toString.
            result = (String) value;
        } else {
            logger.info("Default Token Value Provider is used. But the value is null so return value null");
        }
        return result;
    }
}
