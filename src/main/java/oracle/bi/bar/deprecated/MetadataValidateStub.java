/*
 * Implements both operations by marking the status successful without reading the model or the
 * environment map, so every call reports success.
 */
package oracle.bi.bar.deprecated;

import java.util.Map;

import oracle.bi.bar.shared.BarStatus;

public class MetadataValidateStub implements MetadataValidate {

    @Override
    public void prepareAndValidate(BarStatus status, oracle.bi.bar.shared.MetadataModel metadataModel, Map<String, String> environmentVariableMap) {
        status.setSuccess(true);
    }

    @Override
    public void validate(BarStatus status, oracle.bi.bar.shared.MetadataModel metadataModel, Map<String, String> environmentVariableMap) {
        status.setSuccess(true);
    }

}
