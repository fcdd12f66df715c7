// Stand-in for service LCM properties (oracle.bi.servicelcm_v2.domain.properties.Properties), read from a
// .properties file.
package oracle.bi.servicelcm_v2.domain.properties;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class Properties {

    private final Map<String, String> values;

    public Properties(Map<String, String> values) {
        this.values = values;
    }

    /** @return the properties of the file, none when it does not exist */
    public static Properties load(Path file) {
        Map<String, String> values = new LinkedHashMap<>();
        if (Files.isRegularFile(file)) {
            java.util.Properties props = new java.util.Properties();
            try (Reader reader = Files.newBufferedReader(file)) {
                props.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            props.stringPropertyNames().forEach(name -> values.put(name, props.getProperty(name)));
        }
        return new Properties(values);
    }

    public Map<String, String> asMap() {
        return values;
    }
}
