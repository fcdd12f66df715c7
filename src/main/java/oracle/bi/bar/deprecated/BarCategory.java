/*
 * Lists the three archive categories; each one carries its own lowercase name as its string value.
 */
package oracle.bi.bar.deprecated;

public enum BarCategory {

	user("user"), module("module"), fragment("fragment");

	private String category;

	private BarCategory(String category) {
		this.category = category;
	}

	/**
	 * valueOf matches case-sensitively and throws IllegalArgumentException for unknown names.
	 */
	public static BarCategory getBarCategory(String barCategoryName) {
		return valueOf(barCategoryName);
	}

	public String getCategory() {
		return category;
	}
}
