package oracle.bi.bar.deprecated;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Decorates a JavaBean setter that this framework supports. The framework uses
 * this information to present a user with the ability to supply and validate
 * the input. Upon validation, the framework will push the inputs back to the
 * bean via the JavaBean setter methods.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigurableProperty {

    /**
     * The unique key associated with this property. When used in an external
     * properties file, the keys of the properties should be prefixed with this.
     * 
     * @return The property name
     */
    public String key();

    /**
     * A human readable description for the property. This will be displayed to
     * the user when a value is being collected.
     * 
     * @return A human readable description for the setter represented by this
     *         property. This will be displayed to the user when a value for
     *         this property is being collected.
     */
    public String description();

    /**
     * Instructs the framework to set the bean property to the value pointed to
     * by the key of a system property. For example, if
     * systemPropertyNames={"A", "B"}, and "A" has a value of "foo", then the
     * bean property that this annotation is bound to will be set to "foo".
     * 
     * @return An array of system property keys. Optional.
     */
    public String[] systemPropertyNames() default {};

    /**
     * Indicates if the value for this property is optional. The default of
     * this value is false.
     * 
     * @return true if a value is optional, else false.
     */
    public boolean optional() default false;

    /**
     * The converter (factory) for the property value of this input key. By
     * default, there is no converter, so a converter will be found using type
     * introspection.
     * 
     * @return The converter to use for this parameter.
     */
    public Class<? extends StringConverter<?>> customConverter() default NotARealConverter.class;

    /**
     * Takes an arbitrary validator to run against the entered input. By
     * default, there is no validation.
     *
     * @return The validator to use for this parameter.
     */
    public Class<? extends PropertyValidator<?>> customValidator() default NotARealPropertyValidator.class;

    /**
     * Indicates if this property is a secure property.
     *
     * @return true if the property is secure, false by default.
     */
    public boolean secure() default false;

    /**
     * An optional default value for the property.
     *
     * @return the default value for this property, "" by
     *         default.
     */
    public String defaultValue() default "";

    /**
     * An optional order in which this property can appear as compared to other property in a group.
     *
     * @return the order, 100 by default.
     */
    public int order() default 100;
}
