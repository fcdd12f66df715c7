/*
 * Environment kinds, each with a value string, plus two lookups that fall back to BI_PLATFORM when
 * nothing matches.
 */
package oracle.bi.metadata.lcm.common;

public enum EnvironmentType {

  DV_LOB("DV_LOB"),
  DV_DESKTOP("DV_DESKTOP"),
  /**
   * DV_CS and BI_CS store values that differ from their names. For example,
   * getEnvironmentType("DVCS") gives BI_PLATFORM while getEnvironmentTypeByValue("dvcs") gives
   * DV_CS.
   */
  DV_CS("DVCS"),
  BI_CS("BICS"),
  BI_PLATFORM("BI_PLATFORM"),
  BUILD_CLIENT("BUILD_CLIENT");

  private String environment;

  private EnvironmentType(String environment) {
    this.environment = environment;
  }

  /**
   * Matches the exact constant name. Null and unknown names are caught and both yield BI_PLATFORM
   * instead of throwing.
   */
  public static EnvironmentType getEnvironmentType(String environmentType) {
    EnvironmentType environment = null;
    try {
      environment = EnvironmentType.valueOf(environmentType);
    } catch (IllegalArgumentException | NullPointerException e) {
      // not a constant's name: the default below
    }
    if (environment == null) {
      environment = EnvironmentType.BI_PLATFORM;
    }
    return environment;
  }

  /**
   * Compares with the stored value ignoring case, so "bics" yields BI_CS. A null argument throws
   * NullPointerException at equalsIgnoreCase.
   */
  public static EnvironmentType getEnvironmentTypeByValue(String value) {
    for (EnvironmentType environmentType : EnvironmentType.values()) {
      if (value.equalsIgnoreCase(environmentType.environment))
        return environmentType;
    }

    return EnvironmentType.BI_PLATFORM;
  }

  public String getEnvironment() {
    return this.environment;
  }
}
