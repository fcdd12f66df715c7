package oracle.bi.bar.deprecated;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

/**
 * Converts java Date value to String.
 */
public class DateToString implements TokenizableValueProvider {
    private static Logger logger = Logger.getLogger(DateToString.class.getName());

    public DateToString() {
    }

    /**
     * Two-digit month/day, four-digit year, 24-hour time, then the short time-zone name.
     */
    public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss z";

    /**
     * Converts java Date value to String using {@link #DEFAULT_DATE_FORMAT}.
     *
     * @param value date to be converted to String
     * @return value String of given date, or null if the value is null.
     */
    @Override
    public String provideValue(Object value) {
        String result = null;
        if (value != null ) {
            // The value must be a Date, or a ClassCastException is thrown.
            Date dateValue = (Date) value;
            // A new formatter is created per call because SimpleDateFormat is not thread-safe. It
            // uses the JVM default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
            result = dateFormat.format(dateValue);
            logger.info("DateToString Value Provider is used so returning string representation of Date value in format \"" +
                    DEFAULT_DATE_FORMAT + "\". Value is " + value);
        } else {
            logger.info("DateToString Value Provider is used. But the value is null so return value null");
        }

        return result;
    }

}
