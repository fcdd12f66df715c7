/*
 * Mutable bean for one application module: description, key, module version, path, prepare path
 * and last-modified time. Each field has a plain getter and setter with no validation.
 * MetadataModel holds a list of these and hands out field-by-field copies of them.
 */
package oracle.bi.bar.shared;

import javax.xml.datatype.XMLGregorianCalendar;

public class BIApplicationModule {

  private String description;
  private String key;
  private String moduleVersion;
  private String path;
  private String preparePath;
  /**
   * An XML Schema dateTime value. The setter and getter pass the same calendar object, so callers
   * share one mutable instance.
   */
  private XMLGregorianCalendar lastModifiedTime;

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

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

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getPreparePath() {
    return preparePath;
  }

  public void setPreparePath(String preparePath) {
    this.preparePath = preparePath;
  }

  public XMLGregorianCalendar getLastModifiedTime() {
    return lastModifiedTime;
  }

  public void setLastModifiedTime(XMLGregorianCalendar lastModifiedTime) {
    this.lastModifiedTime = lastModifiedTime;
  }

}
