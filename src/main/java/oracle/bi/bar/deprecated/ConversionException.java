/*
 * Checked exception raised when a string cannot become the requested type.
 */
package oracle.bi.bar.deprecated;

public class ConversionException extends Exception {

    private static final long serialVersionUID = 5980722450489524206L;

    public ConversionException(String message) {
        super(message);
    }

}
