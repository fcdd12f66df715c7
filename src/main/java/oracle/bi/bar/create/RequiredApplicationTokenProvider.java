/*
 * Rewrites a semicolon-separated list of required-application entries into another syntax, one
 * entry at a time, ending every entry with a semicolon. A null value yields null.
 */
package oracle.bi.bar.create;

import java.util.StringTokenizer;
import java.util.logging.Logger;

import oracle.bi.bar.deprecated.TokenizableValueProvider;

public class RequiredApplicationTokenProvider implements  TokenizableValueProvider {

    private static Logger logger = Logger.getLogger(RequiredApplicationTokenProvider.class.getName());

    @Override
    public String provideValue(Object value) {
        logger.info("Starting the RequiredApplicationTokenProvider.");
        String result = null;
        if (value != null) {
            // Any non-String value fails here with ClassCastException.
            String rawTokenValue = (String) value;

            // StringTokenizer skips empty tokens, so ";;" adds no empty entry.
            StringTokenizer tokenizer = new StringTokenizer(rawTokenValue, ";");

            StringBuilder combinedValue = new StringBuilder();
            while (tokenizer.hasMoreTokens()) {
                String subList = tokenizer.nextToken();
                // Each replacement changes only the first match in the entry:
                // app:version#[1.0,2.0] becomes app;version="[1.0,2.0]".
                subList = subList.replaceFirst(":", ";");
                subList = subList.replaceFirst("#", "=");
                subList = subList.replaceFirst("\\[", "\"[");
                subList = subList.replaceFirst("\\]", "]\"");
                combinedValue.append(subList);
                combinedValue.append(";");
            }

            result = combinedValue.toString();
            logger.info("Outupt string after conversion :- " + result);
        }

        logger.info("Finished the RequiredApplicationTokenProvider.");
        return result;
    }
}
