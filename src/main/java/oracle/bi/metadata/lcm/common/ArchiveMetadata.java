/*
 * Mutable bean describing one archive file by name, size in bytes and checksum, with a toString
 * that prints all three.
 */
package oracle.bi.metadata.lcm.common;

public class ArchiveMetadata {
  private String fileName;
  /**
   * Primitive, so it reads 0 until setFileSizeInByte is called.
   */
  private long fileSizeInByte;
  private String fileChecksum;

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public long getFileSizeInByte() {
    return fileSizeInByte;
  }

  public void setFileSizeInByte(long fileSizeInByte) {
    this.fileSizeInByte = fileSizeInByte;
  }

  public String getFileChecksum() {
    return fileChecksum;
  }

  public void setFileChecksum(String fileChecksum) {
    this.fileChecksum = fileChecksum;
  }

  @Override
  public String toString() {
    // A null name or checksum prints as the text null rather than failing.
    return "ArchiveMetadata [fileName=" + fileName + ", fileSizeInByte="
        + fileSizeInByte + ", fileChecksum=" + fileChecksum + "]";
  }

}
