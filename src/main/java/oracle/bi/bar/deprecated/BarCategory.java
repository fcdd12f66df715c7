package oracle.bi.bar.deprecated;

public enum BarCategory {

	user("user"), module("module"), fragment("fragment");

	private String category;

	private BarCategory(String category) {
		this.category = category;
	}

	public static BarCategory getBarCategory(String barCategoryName) {
		BarCategory barCategory = null;
		barCategory = valueOf(barCategoryName);
		return barCategory;
	}

	public String getCategory() {
		return category;
	}
}
