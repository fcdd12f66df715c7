/*
 * Describes an archive by description, version and artifact type.
 */
package oracle.bi.bar.deprecated;

public interface Archive {
    public String getApplicationDescription ();

    public String getApplicationVersion();

    /**
     * The type comes from oracle.bi.metadata.lcm.common, not this package's enum.
     */
    public oracle.bi.metadata.lcm.common.ApplicationArtifactType getApplicationArtifactType();
}
