/*
 * Contract for preparing and validating a metadata model against environment variables, with the
 * outcome reported through the supplied BarStatus.
 */
package oracle.bi.bar.deprecated;

import java.util.Map;

import oracle.bi.bar.shared.BarStatus;

public interface MetadataValidate {
    public void prepareAndValidate(BarStatus status, oracle.bi.bar.shared.MetadataModel metadataModel, Map<String, String> environmentVariableMap);

    public void validate(BarStatus status, oracle.bi.bar.shared.MetadataModel metadataModel, Map<String, String> environmentVariableMap);
}
