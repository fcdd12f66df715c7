// Stand-in for a service LCM config property (oracle.bi.servicelcm_v2.domain.properties.ConfigProperty).
package oracle.bi.servicelcm_v2.domain.properties;

public class ConfigProperty {

    private final String textValue;

    public ConfigProperty(String textValue) {
        this.textValue = textValue;
    }

    public String getTextValue() {
        return textValue;
    }
}
