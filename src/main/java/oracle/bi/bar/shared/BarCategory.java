/*
 * Archive categories. Each constant's string equals its name, so getCategory returns text that
 * getBarCategory accepts.
 */
package oracle.bi.bar.shared;

public enum BarCategory {
    user("user"),
    module("module"), // application
    fragment("fragment"),
    slice("slice");

    private String category;

    BarCategory(String category) {
        this.category = category;
    }

    /**
     * Case-sensitive match through valueOf: "User" or null throws rather than mapping to user.
     */
    public static BarCategory getBarCategory(String barCategoryName) {
        return BarCategory.valueOf(barCategoryName);
    }

    public String getCategory() {
        return category;
    }
}
