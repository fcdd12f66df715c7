/*
 * Converts configuration strings into typed values through one shared GenericConverter, built once
 * when the class loads. Callers either convert by target type alone or pass a
 * ConfigurableProperty. When that property's customConverter names a class other than
 * NotARealConverter, the class is instantiated on each call and used instead of the shared
 * converter. Failures surface as ConversionException, except for failures to instantiate the
 * custom converter.
 */
package oracle.bi.bar.deprecated;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.bi.bar.shared.EnvironmentType;
import oracle.bi.bar.shared.ImportBehavior;

public class ConversionUtils {

    private static GenericConverter converter = buildDefaultConverter();

    private static GenericConverter buildDefaultConverter() {
        GenericConverter result = new GenericConverter();
        // Each converter is registered under both the wrapper and the primitive class, so a target
        // of int or Integer resolves to the same converter.
        result.registerConverter(new StringToBoolean(), Boolean.class, boolean.class);
        result.registerConverter(new StringToInteger(), Integer.class, int.class);
        result.registerConverter(new StringToLong(), Long.class, long.class);
        result.registerConverter(new StringToFloat(), Float.class, float.class);
        result.registerConverter(new StringToDouble(),Double.class, double.class);
        result.registerConverter(new StringToFile(), File.class);
        result.registerConverter(new StringToDate(), Date.class);
        result.registerConverter(new StringToEnvironmentType() ,EnvironmentType.class);
        result.registerConverter(new StringToListOfStrings(), List.class);
        result.registerConverter(new StringToImportBehavior(), ImportBehavior.class);
        result.registerConverter(new StringToBarCategory(), oracle.bi.bar.shared.BarCategory.class);
        return result;
    }

    /**
     * Will perform the conversion.
     *
     * @param str
     *            The string to convert
     * @param desiredType
     *            The desired Java type
     * @return The desired converted object
     * @throws ConversionException
     *             If the conversion fails or no converter was registered
     */
    public static Object convertFromString(String str, Class<?> desiredType) throws ConversionException {
        try {
            return converter.fromString(str, desiredType);
        } catch (Exception e) {
            // Wraps any failure, including the RuntimeException GenericConverter throws for an
            // unregistered type, and keeps only its message.
            throw new ConversionException(e.getMessage());
        }
    }

    public static Object convertFromString(String str, ConfigurableProperty cp, Class<?> desiredType) throws ConversionException {
        Object argument = null;
        // NotARealConverter is the annotation's default value and marks that no custom converter
        // was chosen.
        if (cp.customConverter().equals(NotARealConverter.class)) {
            argument = convertFromString(str, desiredType);
        } else {
            StringConverter<?> customConverter;
            try {
                // A fresh instance is made on every call, which needs an accessible no-argument
                // constructor; instantiation failures become unchecked RuntimeExceptions rather
                // than ConversionException.
                customConverter = cp.customConverter().newInstance();
            } catch (InstantiationException e1) {
                throw new RuntimeException(e1);
            } catch (IllegalAccessException e1) {
                throw new RuntimeException(e1);
            }

            try {
                argument = customConverter.fromString(str);
            } catch (RuntimeException e) {
                throw new ConversionException("Failed to convert input: " + str + " to target type: "
                        + desiredType.getSimpleName());
            }
        }
        return argument;
    }
    
    /**
     * This method returns list of registered property type.
     *
     * @return list of classes.
     */
    public static ArrayList<Class<?>> getRegistredPropertyTypeList() {
        // Lists classes in registration order, so primitive and wrapper types appear as separate
        // entries.
        return converter.getRegistredPropertyTypeList();
    }
}
