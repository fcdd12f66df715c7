package oracle.bi.bar.deprecated;

import java.io.File;
import java.util.logging.Logger;

/**
 * Converts java File value to String.
 */
public class FileToString implements TokenizableValueProvider {
    private static Logger logger = Logger.getLogger(FileToString.class.getName());

    public FileToString() {
    }

    /**
     * Converts java File value to its absolute path.
     *
     * @param value value to be converted to String
     * @return value String of given File value, or null if the value is null.
     */
    @Override
    public String provideValue(Object value) {
        String result = null;
        if (value != null ) {
            // The value must be a File; a path given as a String fails the cast.
            File fileValue = (File) value;
            // A relative file is resolved against the current working directory. The file need not
            // exist.
            result = fileValue.getAbsolutePath();
            logger.info("FileToString Value Provider is used so returning string representation of File value. Value is " + value);
        } else {
            logger.info("FileToString Value Provider is used. But the value is null so return value null");
        }
        return result;
    }
}
