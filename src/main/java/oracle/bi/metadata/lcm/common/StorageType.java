/*
 * Single storage kind whose label is its own name, "css".
 */
package oracle.bi.metadata.lcm.common;

public enum StorageType {

	css("css");

	private String type;

	private StorageType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}
}
