/*
 * Fills objects from a Properties set by calling their annotated setters. configureObjects first
 * flattens the input: a Configurable element is replaced by the objects it reports, others are
 * kept, and each object in the result goes through setProperties. For every setter PropertyUtils
 * returns for the class, the annotation's key is looked up, a non-empty default fills a missing
 * value, and a missing mandatory value fails. A value is converted to the setter's parameter type,
 * checked by the annotation's validator, then passed to the setter.
 */
package oracle.bi.bar.deprecated;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * An utility to set properties for objects annotated with Configurable and
 * ConfigurableProperty annotations.
 * 
 */
public class AnnotationConfigManager {

    private static Logger logger = Logger.getLogger(AnnotationConfigManager.class.getName());

    /**
     * Traverses through a collection of objects, collects the configurable objects
     * and invokes setter methods of these collected objects annotated with
     * ConfigurableProperty annotation.
     *
     * @param configurable
     *            Collection of configurable objects.
     * @param props
     *            properties from which the property values are read
     */
    public static void configureObjects(Collection<?> configurable, Properties props) {
        List<Object> list = new ArrayList<>();
        for (Object object : configurable) {
            if (object instanceof Configurable) {
                Configurable c = (Configurable) object;
                // Flattening is one level deep: the Configurable itself is not configured, and the
                // objects it returns are configured directly even if they are Configurable too.
                list.addAll(c.configurableObjects());
            } else {
                list.add(object);
            }
        }

        for (Object object : list) {
            configureObject(object, props);
        }
    }

    /**
     * Invokes setter methods of the given object annotated with
     * ConfigurableProperty annotation.
     *
     * @param object
     *            object to configure
     * @param props
     *            properties from which the property values are read
     */
    public static void configureObject(Object object, Properties props) {
        setProperties(object, props);

    }

    private static void setProperties(Object obj, Properties props) {
        Class<?> cls = obj.getClass();
        List<Method> setters = PropertyUtils.getConfigurablePropertySetters(cls);
        for (Method setter : setters) {
            ConfigurableProperty prop = setter.getAnnotation(ConfigurableProperty.class);
            String valueInProps = props.getProperty(prop.key());
            String defaultValue = prop.defaultValue();

            // An empty default never applies; e.g. with the key absent and default "10", the value
            // becomes "10".
            if ((valueInProps == null || valueInProps.isEmpty()) && (defaultValue != null && !defaultValue.isEmpty())) {
                valueInProps = defaultValue;
            }

            // Reached only when both value and default are empty. An optional property skips its
            // setter, so the field keeps whatever value it had.
            if (valueInProps == null || valueInProps.equals("")) {
                if (!prop.optional()) {
                    throw new RuntimeException("Failed to find mandatory property with key: " + prop.key() + " in properties");
                } else {
                    valueInProps = null;
                }
            }

            if (valueInProps != null) {

                // Properties flagged secure are masked in every log and error message here.
                logger.info("Setting property with key " + prop.key() + " to value " + (prop.secure() ? "*********" : valueInProps));

                // The setter is read as taking one parameter, and that type drives the conversion.
                Class<?> setterType = setter.getParameterTypes()[0];

                try {
                    Object argument = ConversionUtils.convertFromString(valueInProps, prop, setterType);

                    try {
                        // A new validator is made for each property through newInstance, so
                        // validator classes need an accessible no-argument constructor.
                        PropertyValidator<Object> propertyValidator = (PropertyValidator<Object>) prop.customValidator().newInstance();
                        boolean validationResult = propertyValidator.validate(argument);
                        if (!validationResult) {
                            String shownValue = prop.secure() ? "*********" : valueInProps;
                            logger.severe("Failed in validation of the value " + shownValue + " using validator " + propertyValidator.getClass());
                            throw new RuntimeException("Failed in validation of the value " + shownValue
                                    + " using validator " + propertyValidator.getClass());
                        }
                    } catch (InstantiationException | IllegalAccessException e) {
                        String shownValue = prop.secure() ? "*********" : valueInProps;
                        logger.severe("Failed during validation of the value " + shownValue);
                        throw new RuntimeException("Failed during validation of the value " + shownValue);
                    }

                    setter.invoke(obj, argument);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
