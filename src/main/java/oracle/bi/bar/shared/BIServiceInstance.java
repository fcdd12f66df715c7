/*
 * Plain mutable holder for a service instance's description, key, path and last-modified time.
 * Every field starts null, and each setter overwrites it without checks.
 */
package oracle.bi.bar.shared;

import javax.xml.datatype.XMLGregorianCalendar;

public class BIServiceInstance {

  private String description;
  private String key;
  private String path;
  /**
   * Held as the XML Schema date-time type rather than a Date; null until set.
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

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public XMLGregorianCalendar getLastModifiedTime() {
    return lastModifiedTime;
  }

  public void setLastModifiedTime(XMLGregorianCalendar lastModifiedTime) {
    this.lastModifiedTime = lastModifiedTime;
  }

}
