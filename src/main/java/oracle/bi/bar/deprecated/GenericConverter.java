/*
 * Maps target classes to StringConverter instances, dispatches string conversion by exact class,
 * and records the classes in the order they were registered.
 */
package oracle.bi.bar.deprecated;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class GenericConverter {

    private Map<Class<?>, StringConverter<?>> converters;
    private ArrayList<Class<?>> m_insertOrderClassList;

    public GenericConverter() {
        converters = new Hashtable<>();
        m_insertOrderClassList = new ArrayList<>();
    }

    public void registerConverter(StringConverter<?> converter, Class<?>... classes) {
        for (Class<?> cls : classes) {
            // Registering a class again replaces its converter in the map but adds a second entry
            // to the order list.
            converters.put(cls, converter);
            m_insertOrderClassList.add(cls);
        }
    }

    public Object fromString(String str, Class<?> desiredType) throws ConversionException {
        // A String target skips the map and returns the input unchanged, so String needs no
        // registration.
        if (desiredType.equals(String.class)) {
            return str;
        }
        // Lookup is by exact class, so a subclass or implementation of a registered type finds no
        // converter.
        StringConverter<?> converter = converters.get(desiredType);

        if (converter == null) {
            throw new RuntimeException("No registered converter found for type: " + desiredType.getName());
        }
        return converter.fromString(str);
    }

    /**
     * This method will return list of registered converter.
     *
     * @return list of registered converter.
     */
    public ArrayList<Class<?>> getRegistredPropertyTypeList() {
        return m_insertOrderClassList;
    }

}
