/*
 * Two archive kinds, each carrying a name string and an execution-options constant string.
 */
package oracle.bi.metadata.lcm.common;

public enum ArchiveType {

  DEFAULT( "DEAULT", "default"), SEED_ARCHIVE("SEED_ARCHIVE", "seedarchive");
  private String name;
  private String executionOptionsConstant;

  private ArchiveType(String name, String executionOptionsConstant){
    this.name = name;
    this.executionOptionsConstant = executionOptionsConstant;
  }

  /**
   * Returns the string passed to the constructor, which is separate from the enum's built-in
   * name().
   */
  public String getName(){
    return name;
  }

  public String getExecutionOptionsConstant(){
    return executionOptionsConstant;
  }
}
