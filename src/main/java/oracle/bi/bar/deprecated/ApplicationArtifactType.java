/*
 * Names the two archive kinds, BAR and DVA, each with a label equal to its constant name.
 */
package oracle.bi.bar.deprecated;

public enum ApplicationArtifactType {
    BAR("BAR"),
    DVA("DVA");
    
    private String applicationArtifactType;

    public String getApplicationArtifactType() {
        return applicationArtifactType;
    }

    private ApplicationArtifactType(String applicationArtifactType) {
        this.applicationArtifactType = applicationArtifactType;
    }
}
