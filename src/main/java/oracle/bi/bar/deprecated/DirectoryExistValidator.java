/*
 * Accepts a File only when it exists on disk and is a directory, and logs the outcome.
 */
package oracle.bi.bar.deprecated;

import java.io.File;
import java.util.logging.Logger;

/**
 * Validator to check directory existence.
 */
public class DirectoryExistValidator implements PropertyValidator<File> {

    private static Logger logger = Logger.getLogger(DirectoryExistValidator.class.getName());

    @Override
    public boolean validate(File folder) {
        // A regular file at the path yields false.
        final boolean result = folder.exists() && folder.isDirectory();
        logger.info("Result of validation of directory existence = " + result);
        return result;
    }
}
