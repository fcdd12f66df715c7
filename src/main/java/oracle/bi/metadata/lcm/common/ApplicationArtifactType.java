/*
 * Lists the application artifact kinds, each pairing a type name with its file extension. BAR,
 * BAR_FRAGMENT and BAR_SLICE all share .bar.
 */
package oracle.bi.metadata.lcm.common;

public enum ApplicationArtifactType {

	BAR("BAR", ".bar"), DVA("DVA", ".dva"), BAR_FRAGMENT("BAR_FRAGMENT",
			".bar"), DAR("DAR", ".dar"), BAR_SLICE("BAR_SLICE", ".bar");

	private String applicationArtifactType = null;
	private String applicationArtifactFileType = null;

	private ApplicationArtifactType(String applicationArtifactType,
			String applicationArtifactFileType) {
		this.applicationArtifactType = applicationArtifactType;
		this.applicationArtifactFileType = applicationArtifactFileType;
	}

	public String getApplicationArtifactType() {
		return this.applicationArtifactType;
	}

	public String getApplicationArtifactFileType() {
		return this.applicationArtifactFileType;
	}

	/**
	 * Looks up by constant name through valueOf, not by the stored string. An unknown or
	 * differently cased name throws IllegalArgumentException, and null throws
	 * NullPointerException.
	 */
	public static ApplicationArtifactType getApplicationArtifactType(String type) {
		return ApplicationArtifactType.valueOf(type);
	}

}
