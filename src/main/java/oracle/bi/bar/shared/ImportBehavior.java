/*
 * Seven import behavior options. Each constant's behavior string equals its name, so getBehavior
 * and getImportBehavior round-trip.
 */
package oracle.bi.bar.shared;

/*
  Common enum - Indicates the import behavior
*/
public enum ImportBehavior {
    all("all"),
    old("old"),
    none("none"),
    replace("replace"),
    analyze("analyze"),
    saveas("saveas"),
    overlay("overlay");

    private String behavior;

    ImportBehavior(String behavior) {
        this.behavior = behavior;
    }

    /**
     * Exact, case-sensitive match through valueOf. Any other text, including null, throws rather
     * than falling back to a default.
     */
    public static ImportBehavior getImportBehavior(String importBehaviorName) {
        return ImportBehavior.valueOf(importBehaviorName);
    }

    public String getBehavior() {
        return behavior;
    }
}
