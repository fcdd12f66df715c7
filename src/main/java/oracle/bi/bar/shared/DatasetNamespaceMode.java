/*
 * Dataset namespace modes. Each constant's string equals its name.
 */
package oracle.bi.bar.shared;

public enum DatasetNamespaceMode {
    keep("keep"),
    myworkspace("myworkspace"),
    custom("custom");

    private String mode;

    DatasetNamespaceMode(String mode) {
        this.mode = mode;
    }

    /**
     * Case-sensitive valueOf: an unknown name throws IllegalArgumentException and null throws
     * NullPointerException.
     */
    public static DatasetNamespaceMode getDatasetNamespaceMode(String mode) {
        return DatasetNamespaceMode.valueOf(mode);
    }

    public String getMode() {
        return mode;
    }
}
