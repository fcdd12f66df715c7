/*
 * Checks that a bundle version string has the shape major[.minor[.micro[.qualifier]]], where the
 * numeric parts are non-negative integers and the qualifier holds only ASCII letters, digits,
 * underscore or hyphen. Parsing failures, negative numbers and bad qualifier characters are each
 * logged as severe and return false.
 */
package oracle.bi.bar.deprecated;

import java.util.StringTokenizer;
import java.util.logging.Logger;

public class BundleVersionValidator implements PropertyValidator<String> {

    private static Logger logger = Logger.getLogger(BundleVersionValidator.class.getName());

    /**
     * Validate the version of the bundle.
     *
     * @param version
     *            Version of Bundle.
     * @return True, if valid. False otherwise.
     */
    @Override
    public boolean validate(String version) {
        boolean result = false;
        int major = 0;
        int minor = 0;
        int micro = 0;
        String qualifier = "";
        logger.info("Validation of bundle version started ");
        try {
            // Dots come back as their own tokens, so "1." gets past the delimiter and then fails
            // on the missing number, which the catch turns into false.
            StringTokenizer st = new StringTokenizer(version, ".", true);
            major = Integer.parseInt(st.nextToken());

            if (st.hasMoreTokens()) {
                st.nextToken(); // consume delimiter
                minor = Integer.parseInt(st.nextToken());

                if (st.hasMoreTokens()) {
                    st.nextToken(); // consume delimiter
                    micro = Integer.parseInt(st.nextToken());

                    if (st.hasMoreTokens()) {
                        st.nextToken(); // consume delimiter
                        // Calling nextToken("") empties the delimiter set, so the rest of the
                        // string becomes the qualifier, dots included; "1.2.3.a.b" yields
                        // qualifier "a.b", which the character check below rejects.
                        qualifier = st.nextToken(""); // remaining string

                        if (st.hasMoreTokens()) {
                            logger.severe("invalid version \"" + version + "\": invalid format");
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Catches a null version, non-numeric parts, integer overflow and missing tokens
            // alike.
            logger.severe("invalid version \"" + version + "\": invalid format");
            return false;
        }
        // Integer.parseInt accepts a leading minus, so "-1.0" parses and is rejected here rather
        // than in the catch.
        if (major < 0) {
            logger.severe("invalid version \"" + version + "\": negative number \"" + major + "\"");
            return false;
        }
        if (minor < 0) {
            logger.severe("invalid version \"" + version + "\": negative number \"" + minor + "\"");
            return false;
        }
        if (micro < 0) {
            logger.severe("invalid version \"" + version + "\": negative number \"" + micro + "\"");
            return false;
        }
        // A version with no qualifier leaves it empty, so this loop accepts it.
        for (char ch : qualifier.toCharArray()) {
            if (!(('A' <= ch && ch <= 'Z') || ('a' <= ch && ch <= 'z') || ('0' <= ch && ch <= '9') || ch == '_' || ch == '-')) {
                logger.severe("invalid version \"" + version + "\": invalid qualifier \"" + qualifier + "\"");
                return false;
            }
        }
        logger.info("Successfully validated the bundler version.");
        result = true;
        return result;
    }

}
