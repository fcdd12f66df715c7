/*
 * Mutable pair of a version string and the set of MetadataType values supported at that version.
 * Both stay null until set.
 */
package oracle.bi.metadata.lcm.common;

import java.util.Set;

public class CompatibilityMatrix {

  private String version;
  private Set<MetadataType> supportedMetadata;

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public Set<MetadataType> getSupportedMetadata() {
    return supportedMetadata;
  }

  public void setSupportedMetadata(Set<MetadataType> supportedMetadata) {
    this.supportedMetadata = supportedMetadata;
  }

}
