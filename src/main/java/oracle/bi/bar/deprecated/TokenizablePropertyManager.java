/*
 * Builds a map from token names to string values by reflection. getTokenMap flattens its input,
 * replacing each Tokenizable with the objects it returns and keeping other objects as they are.
 * computeTokenMap then reads every public get- or is-prefixed method carrying TokenizableProperty,
 * picks a value provider through getProviderToUse, invokes the getter and stores the provider's
 * output under the token name. Null values are left out, and a later object with the same token
 * name overwrites an earlier one.
 */
package oracle.bi.bar.deprecated;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class TokenizablePropertyManager
{
  private static Logger logger =
    Logger.getLogger(TokenizablePropertyManager.class.getName());

  /**
   * A Tokenizable whose getTokenizableObjects returns null contributes nothing. The Tokenizable
   * itself is not scanned, only the objects it returns.
   */
  public static Map<String, String> getTokenMap(Collection<?> objectList)
  {
    Map<String, String> map = new HashMap<String, String>();
    List<Object> list = new ArrayList<Object>();
    for (Object obj : objectList)
    {
      if (obj instanceof Tokenizable)
      {
        Tokenizable tokenizable = (Tokenizable)obj;
        List<Object> tokenizableObjects = tokenizable.getTokenizableObjects();
        if (tokenizableObjects != null)
        {
          list.addAll(tokenizableObjects);
        }
      }
      else
      {
        list.add(obj);
      }
    }
    
    map = computeTokenMap(list);

    return map;
  }

  private static Map<String, String> computeTokenMap(List<Object> objList)
  {
    Map<String, String> map = new HashMap<String, String>();
    for (Object obj : objList)
    {
      // getMethods includes public methods inherited from superclasses, so annotated getters
      // declared there count too.
      Method[] methodsList = obj.getClass().getMethods();
      for (Method method : methodsList)
      {       
        // An annotated method whose name starts with neither prefix is ignored. The getter is
        // invoked with no arguments, so one that takes parameters throws IllegalArgumentException,
        // which is rethrown as RuntimeException.
        if (method.getName().startsWith("get") || method.getName().startsWith("is")) {
        Class<? extends Object> returnType = method.getReturnType();
        TokenizableProperty tokenizableProperty =
          method.getAnnotation(TokenizableProperty.class);

        if (tokenizableProperty != null)
        {
          String key = tokenizableProperty.tokenName();
          String value = null;
          try
          {
            Class<? extends TokenizableValueProvider> providerClassToUse =
             getProviderToUse(returnType, tokenizableProperty);
             
           // A new provider instance is made for every property, so providers need an accessible
           // no-argument constructor. Any reflection failure stops the whole map build with a
           // RuntimeException.
           TokenizableValueProvider provider = providerClassToUse.newInstance();
           Object objValue = method.invoke(obj);
           value = provider.provideValue(objValue);
            
          }
          catch (IllegalAccessException | IllegalArgumentException |
                 InvocationTargetException | InstantiationException e)
          {
            logger.info("Error while getting value from the getter method"+method.getName()+e);
            throw new RuntimeException("Error while getting value from the getter method"+method.getName()+e);
          }

          if (value != null)
          {
            logger.info("Pushing in Map key = " + key + " value = " + value);
            map.put(key, value);
          }
        }
      }
    }
    }

    return map;
  }
  
  /**
   * Decides the value provider to be used for a method. 
   * @param javaType
   * @param tokenizableProperty
   * @return
   */
  private static Class<? extends TokenizableValueProvider> getProviderToUse(Class<? extends Object> javaType,TokenizableProperty tokenizableProperty){
    
    Class<? extends TokenizableValueProvider> finalProvider =null;
      logger.info("Return Type is " +  javaType.getName());
      
      // Some cases: a Date getter annotated without a provider gets DateToString from the enum,
      // and one annotated with a custom provider X gets X. A return type outside the enum, such as
      // int, gets the annotation's provider, which is DefaultTokenValueProvider when none is
      // given.
      Class<? extends TokenizableValueProvider> providerClassFromEnum = TokenProviderEnum.getTokenValueProviderClass(javaType);
      Class<? extends TokenizableValueProvider> providerClassFromAnnotation = tokenizableProperty.provider();

      // If there is a default in enum  and non default value in annotation we will consider the non default one.
      // Otherwise the enum default is used, falling back to the annotation's provider.
      if(providerClassFromEnum != null && !providerClassFromEnum.getName().equals(providerClassFromAnnotation.getName()) && !providerClassFromAnnotation.getName().equals(DefaultTokenValueProvider.class.getName())){
        finalProvider = providerClassFromAnnotation;
      } else if(providerClassFromEnum != null) {
        finalProvider = providerClassFromEnum;
      } else{
        finalProvider= providerClassFromAnnotation;
      }
      if(finalProvider != null){
        logger.info("Provider to be used is " +finalProvider.getName());
      }else{
        logger.warning("No Provider found for java type "+javaType.getName()+" and Token Name " +tokenizableProperty.tokenName());

      }
    
    return finalProvider;
  }

}
