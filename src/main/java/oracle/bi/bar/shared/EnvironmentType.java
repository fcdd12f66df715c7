package oracle.bi.bar.shared;

public enum EnvironmentType {
  DV_LOB("DV_LOB"),      // DATA VISUALIZATION LOB
  DV_DESKTOP("DV_DESKTOP"), //DATA VISUALISATION OAC DESKTOP
  DV_CS("DV_CS"),       // DATA VISUALIZATION CS
  /**
   * The value "BICS" differs from the name BI_CS. So getEnvironmentType("BICS") yields
   * BI_PLATFORM, while getEnvironmentTypeByValue("bics") yields BI_CS.
   */
  BI_CS("BICS"),         // BI CLOUD SERVICE
  BI_PLATFORM("BI_PLATFORM");  //  Default behavior

  private String environment;

  EnvironmentType(String environment) {
    this.environment = environment;
  }

  public static EnvironmentType getEnvironmentType(String environmentType) {
    EnvironmentType type = null;
    try {
      type = EnvironmentType.valueOf(environmentType);
    } catch (IllegalArgumentException | NullPointerException e) {
      // not a constant's name: the default below
    }
    // default to BI_PLATFORM in case of null
    if (type == null) type = BI_PLATFORM;
    return type;
  }

  /* 
   * get environment type. if value specified matches an environment value (case-insensitive)
   * then corresponding type is returned else, BI_PLATFORM type is returned.
   */
  public static EnvironmentType getEnvironmentTypeByValue(String value) {
    EnvironmentType types[] = EnvironmentType.values();
    for (EnvironmentType type : types) {
      // value must not be null; a null value throws NullPointerException here instead of falling
      // back to BI_PLATFORM.
      if (value.equalsIgnoreCase(type.environment)) {
        return type;
      }
    }
    return BI_PLATFORM;
  }

  public String getEnvironment() {
    return environment;
  }
}
