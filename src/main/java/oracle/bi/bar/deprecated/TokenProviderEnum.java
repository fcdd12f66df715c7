/*
 * Pairs each supported Java value type with the TokenizableValueProvider class that turns it into
 * a token string. getTokenValueProviderClass scans the constants in declaration order and returns
 * the provider of the first one whose type name matches, or null.
 */
package oracle.bi.bar.deprecated;

public enum  TokenProviderEnum  {
  
  String(java.lang.String.class,DefaultTokenValueProvider.class),
  Boolean(java.lang.Boolean.class, BooleanToString.class), 
  Date(java.util.Date.class, DateToString.class),
  Double(java.lang.Double.class,DoubleToString.class), 
  File(java.io.File.class, FileToString.class), 
  Integer(java.lang.Integer.class, IntegerToString.class), 
  Long(java.lang.Long.class, LongToString.class);
  
  Class<? extends Object> javaType;
  Class<? extends TokenizableValueProvider> tokenValueProvider;

  
  /**
   * 
   * @param javaType
   * @param tokenValueProvider
   */
  private TokenProviderEnum(Class<? extends Object> javaType,
      Class<? extends TokenizableValueProvider> tokenValueProvider)
  {
    this.javaType = javaType;
    this.tokenValueProvider = tokenValueProvider;
  }
  
  /**
   * Names are compared ignoring case, and only exact type names match. A subclass or a primitive
   * return type such as int finds nothing, because the name "int" differs from java.lang.Integer.
   */
  public static  Class<? extends TokenizableValueProvider> getTokenValueProviderClass(Class<? extends Object> objectType){
    Class<? extends TokenizableValueProvider> provider = null;
    TokenProviderEnum[] values =  TokenProviderEnum.values();
    for(TokenProviderEnum enumValue : values){
      if(enumValue.javaType.getName().equalsIgnoreCase(objectType.getName())){
        provider = enumValue.tokenValueProvider;
        break;
      }
    }
    
    return provider;
  }

  /**
   * @return the javaType
   */
  public Class<? extends Object> getJavaType()
  {
    return javaType;
  }

  /**
   * @return the tokenValueProvider
   */
  public Class<? extends TokenizableValueProvider> getTokenValueProvider()
  {
    return tokenValueProvider;
  }
  
}
