/*
 * Looks up a BarCategory by its string form and falls back to the module category when the lookup
 * returns null, instead of returning null.
 */
package oracle.bi.bar.deprecated;

public class StringToBarCategory implements StringConverter<oracle.bi.bar.shared.BarCategory>
{
  public StringToBarCategory()
  {
  }

  public oracle.bi.bar.shared.BarCategory fromString(String str) throws ConversionException
  {
    oracle.bi.bar.shared.BarCategory barCategory = oracle.bi.bar.shared.BarCategory.getBarCategory(str);
    if (barCategory == null)
    {
      barCategory = oracle.bi.bar.shared.BarCategory.module;
    }
    return barCategory;
  }
}
