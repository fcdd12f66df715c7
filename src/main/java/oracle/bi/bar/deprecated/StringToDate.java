/*
 * Parses text in the fixed pattern of month, day, year, 24-hour time and time zone. A new
 * formatter is built per call, so none is shared between threads. Any parse error, including null
 * input, is rethrown as ConversionException carrying only the message.
 */
package oracle.bi.bar.deprecated;

import java.text.SimpleDateFormat;
import java.util.Date;

public  class StringToDate implements StringConverter<Date>
{

  public static final String DEFAULT_DATE_FORMAT ="MM/dd/yyyy HH:mm:ss z"; 
  
  public StringToDate()
  {
  }

  @Override
  public Date fromString(String str) throws ConversionException
  {
    SimpleDateFormat dateFormat;
    Date result = null;
    try
    {
      dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
      result = dateFormat.parse(str);
    }
    catch (Exception e)
    {
      throw new ConversionException("String to Date converion failure :"+ e.getMessage());
    }

    return result;
  }

}
