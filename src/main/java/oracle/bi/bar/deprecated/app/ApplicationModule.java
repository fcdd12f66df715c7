/*
 * Holds one module's key, version, description and the modules it requires, and renders them as
 * text for listings.
 */
package oracle.bi.bar.deprecated.app;

import java.util.List;

public class ApplicationModule {
    private String key;
    private String moduleVersion;
    private String description;
    /**
     * May stay null; toStringDetailed treats null and empty alike and prints no dependency
     * section.
     */
    private List<ApplicationModule> requires;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public List<ApplicationModule> getRequires() {
        return requires;
    }

    public void setRequires(List<ApplicationModule> requires) {
        this.requires = requires;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // The leading newline puts each module on its own line when several are concatenated.
        return "\nApplicationModule: " +
                " Key=" + key + " | Version=" + moduleVersion + " | Description=" + description;

    }
    /**
     * For a module requiring one other, yields its own toString, then "\nDepends On: ", then a tab
     * and the dependency's toString; only one level is shown.
     */
    public String toStringDetailed() {
        StringBuilder result = new StringBuilder(toString());
        if (requires != null && requires.size() > 0) {
            result.append("\nDepends On: ");
            for (ApplicationModule module : requires) {
                result.append("\t" + module.toString());
            }
        }
        return result.toString();
    }
}
