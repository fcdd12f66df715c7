/*
 * Mutable result holder for an archive operation: a success flag, an output file, and lists of
 * error and warning messages. ServiceInstanceRuntime takes one as the import status.
 */
package oracle.bi.bar.shared;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BarStatus {
    Boolean success;
    File outputPath;
    List<String> errorMessages;
    List<String> warningMessages;

    /**
     * Starts as failed, with empty modifiable lists, so callers can add straight to
     * getErrorMessages(). outputPath stays null until it is set.
     */
    public BarStatus(){
        this.success = false;
        errorMessages = new ArrayList<String>();
        warningMessages = new ArrayList<String>();
    }

    /**
     * Keeps the given lists by reference, so a null list or a later change by the caller shows
     * through the getters.
     */
    public BarStatus(Boolean success, List<String> errorMessages, List<String> warningMessages) {
        this.success = success;
        this.errorMessages = errorMessages;
        this.warningMessages = warningMessages;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public File getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(File outputPath) {
        this.outputPath = outputPath;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessages(List<String> errorMessages) {
        this.errorMessages = errorMessages;
    }

    public List<String> getWarningMessages() {
        return warningMessages;
    }

    public void setWarningMessages(List<String> warningMessages) {
        this.warningMessages = warningMessages;
    }
}
