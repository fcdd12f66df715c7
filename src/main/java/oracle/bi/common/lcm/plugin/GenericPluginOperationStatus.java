/*
 * Mutable Status implementation whose fields start as a success: flag true, code SUCCESS and an
 * empty error list. The flag and the code are separate fields, so setting one leaves the other
 * unchanged.
 */
package oracle.bi.common.lcm.plugin;

import java.util.ArrayList;
import java.util.List;

import oracle.bi.metadata.lcm.common.OperationStatusCode;
import oracle.bi.metadata.lcm.plugin.Status;

/**
 * The outcome of a plugin step. A new status means success: a plugin step with nothing to do returns one as it is.
 */
public class GenericPluginOperationStatus implements Status {

    private String pluginName;
    private String operation;
    private boolean status = true;
    private OperationStatusCode statusCode = OperationStatusCode.SUCCESS;
    private List<String> errorMessages = new ArrayList<String>();
    private long executionTimeTaken;

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    @Override
    public boolean isStatus() {
        return status;
    }

    @Override
    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public OperationStatusCode getStatusCode() {
        return statusCode;
    }

    @Override
    public void setStatusCode(OperationStatusCode statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public List<String> getErrorMessages() {
        // Returns the live list, so callers add messages to it directly.
        return errorMessages;
    }

    @Override
    public void setExecutionTimeTaken(long executionTimeTaken) {
        this.executionTimeTaken = executionTimeTaken;
    }

    @Override
    public String getExecutionTimeTaken() {
        // Appends a unit label to the stored number; for example, 250 gives "250 miliSec", and an
        // unset value gives "0 miliSec".
        return executionTimeTaken + " miliSec";
    }
}
