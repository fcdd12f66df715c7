/*
 * Mutable holder for an archive's metadata key/value pairs, the set of content entry names and its
 * compatibility matrix. It is filled either through the three-argument constructor or through
 * setters after the no-argument one.
 */
package oracle.bi.metadata.lcm.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ArchiveInfoObject {
  private HashMap<String, String> metaData;
  private HashSet<String> contents;
  private CompatibilityMatrix compMatrix;

  /**
   * All three fields stay null until the setters run.
   */
  public ArchiveInfoObject() {
  }

  public ArchiveInfoObject(HashMap<String, String> metaData,
                           HashSet<String> contents,
                           CompatibilityMatrix compMatrix) {
    this.metaData = metaData;
    this.contents = contents;
    this.compMatrix = compMatrix;
  }

  public CompatibilityMatrix getCompMatrix() {
    return compMatrix;
  }

  public void setCompMatrix(CompatibilityMatrix compMatrix) {
    this.compMatrix = compMatrix;
  }

  /**
   * Returns the stored HashSet itself, typed as Set, so changes made by a caller are seen by this
   * object.
   */
  public Set<String> getContents() {
    return contents;
  }

  public void setContents(HashSet<String> contents) {
    this.contents = contents;
  }

  public HashMap<String, String> getMetaData() {
    return metaData;
  }

  public void setMetaData(HashMap<String, String> metaData) {
    this.metaData = metaData;
  }

}
