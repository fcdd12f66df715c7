/*
 * Mutable bean for one archive item. It holds the item's name in the archive, its type, its name
 * in the target, whether it already exists there, and the ImportBehavior set for it.
 */
package oracle.bi.metadata.lcm.common;

import oracle.bi.bar.shared.ImportBehavior;

public class ArchiveObject {
  private String archiveItemName;
  private String itemType;
  private String targetItemName;
  /**
   * Primitive, so it is false until setItemAlreadyExists is called.
   */
  private boolean itemAlreadyExists;
  /**
   * Null until set; nothing here derives it from itemAlreadyExists or the item type.
   */
  private ImportBehavior importBehavior;

  public String getArchiveItemName() {
    return this.archiveItemName;
  }

  public void setArchiveItemName(String archiveItemName) {
    this.archiveItemName = archiveItemName;
  }

  public String getItemType() {
    return this.itemType;
  }

  public void setItemType(String itemType) {
    this.itemType = itemType;
  }

  public String getTargetItemName() {
    return this.targetItemName;
  }

  public void setTargetItemName(String targetItemName) {
    this.targetItemName = targetItemName;
  }

  public boolean isItemAlreadyExists() {
    return this.itemAlreadyExists;
  }

  public void setItemAlreadyExists(boolean itemAlreadyExists) {
    this.itemAlreadyExists = itemAlreadyExists;
  }

  public ImportBehavior getImportBehavior() {
    return this.importBehavior;
  }

  public void setImportBehavior(ImportBehavior importBehavior) {
    this.importBehavior = importBehavior;
  }

}
