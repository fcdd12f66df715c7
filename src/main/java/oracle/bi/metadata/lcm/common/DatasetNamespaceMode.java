/*
 * Three dataset namespace modes whose stored strings match their constant names.
 */
package oracle.bi.metadata.lcm.common;

public enum DatasetNamespaceMode {

	keep("keep"), myworkspace("myworkspace"), custom("custom");

	private String mode;

	private DatasetNamespaceMode(String mode) {
		this.mode = mode;
	}

	/**
	 * Uses valueOf, so the match is case-sensitive and throws on an unknown or null name.
	 */
	public static DatasetNamespaceMode getDatasetNamespaceMode(String mode) {
		return DatasetNamespaceMode.valueOf(mode);
	}

	public String getMode() {
		return this.mode;
	}

}
