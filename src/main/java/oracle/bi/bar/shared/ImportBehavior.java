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

    public static ImportBehavior getImportBehavior(String importBehaviorName) {
        ImportBehavior importBehavior = null;
        importBehavior = ImportBehavior.valueOf(importBehaviorName);
        return importBehavior;
    }

    public String getBehavior() {
        return behavior;
    }
}
