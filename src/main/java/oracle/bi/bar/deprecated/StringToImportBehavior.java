/*
 * Looks up an ImportBehavior from its string form. A null lookup result falls back to the all
 * behavior, so callers get that default instead of an error.
 */
package oracle.bi.bar.deprecated;

import oracle.bi.bar.shared.ImportBehavior;

public class StringToImportBehavior implements StringConverter<ImportBehavior>
{
  
  /** Constructor 
   * 
   * */
  public StringToImportBehavior()
  {
  }
  
  /**  Method to convert the string to the ImportBehavior type
   * 
   */

  public ImportBehavior fromString(String str) throws ConversionException
  {
    ImportBehavior importBehavior = ImportBehavior.getImportBehavior(str);
    if (importBehavior == null)
    {
      importBehavior = ImportBehavior.all;
    }
    return importBehavior;
  }
}
