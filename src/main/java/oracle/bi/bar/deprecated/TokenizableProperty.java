/*
 * Marks a getter, kept at run time for reflection, as the source of the named token. provider
 * defaults to DefaultTokenValueProvider, which the manager treats as no explicit choice.
 */
package oracle.bi.bar.deprecated;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TokenizableProperty
{
  public abstract String tokenName();

  public abstract Class<? extends TokenizableValueProvider> provider() default DefaultTokenValueProvider.class;
}
