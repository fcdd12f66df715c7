/*
 * Looks up an EnvironmentType by name and returns BI_PLATFORM when the lookup gives null.
 */
package oracle.bi.bar.deprecated;

import oracle.bi.bar.shared.EnvironmentType;

public class StringToEnvironmentType implements StringConverter<EnvironmentType>
{
  public StringToEnvironmentType()
  {
  }

  @Override
  public EnvironmentType fromString(String str) throws ConversionException
  {
    EnvironmentType result = EnvironmentType.getEnvironmentType(str);
    if(result== null){
      result = EnvironmentType.BI_PLATFORM;
    }

    return result;
  }
}
