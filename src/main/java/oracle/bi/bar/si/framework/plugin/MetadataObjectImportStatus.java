/*
 * Holds the name, type, description and workaround text reported for one catalog, repository or
 * data object during import. The shown subclasses add no members, so their class alone tells
 * whether the object was imported, partially imported or not.
 */
package oracle.bi.bar.si.framework.plugin;

/**
 * Base class for the MetadataObject*Import* classes.
 */
public class MetadataObjectImportStatus {

  /**
   * Each field is free text set by the caller and stays null until its setter runs; nothing here
   * checks or derives it.
   */
  private String metadataObjectName;
  private String descriptionForImportStatus;
  private String workaroundForImportStatus;
  private String metadataObjectType;
  
  public MetadataObjectImportStatus() {
    super();
  }

  
  /**
   * @param metadataObjectName
   */
  public void setMetadataObjectName(String metadataObjectName) {
    this.metadataObjectName = metadataObjectName;
  }

  /**
   * @return a String
   */
  public String getMetadataObjectName() {
    return metadataObjectName;
  }

  /**
   * @param descriptionForImportStatus
   */
  public void setDescriptionForImportStatus(String descriptionForImportStatus) {
    this.descriptionForImportStatus = descriptionForImportStatus;
  }

  /**
   * @return a String
   */
  public String getDescriptionForImportStatus() {
    return descriptionForImportStatus;
  }

  /**
   * @param workaroundForImportStatus
   */
  public void setWorkaroundForImportStatus(String workaroundForImportStatus) {
    this.workaroundForImportStatus = workaroundForImportStatus;
  }

  /**
   * @return a String
   */
  public String getWorkaroundForImportStatus() {
    return workaroundForImportStatus;
  }


  /**
   * The type is plain text, and no set of allowed values is checked here.
   */
  public void setMetadataObjectType(String aMetadataObjectType) {
    metadataObjectType = aMetadataObjectType;
  }

  public String getMetadataObjectType() {
    return metadataObjectType;
  }
}
