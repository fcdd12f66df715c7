package oracle.bi.bar.framework.gen;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the oracle.bi.bar.framework.gen package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Empty namespace URI: the root element BIMetadataConfig is unqualified. A document that puts
     * it in a namespace will not map to this declaration.
     */
    private final static QName _BIMetadataConfig_QNAME = new QName("", "BIMetadataConfig");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: oracle.bi.bar.framework.gen
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PropertiesType }
     * 
     */
    public PropertiesType createPropertiesType() {
        return new PropertiesType();
    }

    /**
     * Create an instance of {@link PropertyType }
     * 
     */
    public PropertyType createPropertyType() {
        return new PropertyType();
    }

    /**
     * Create an instance of {@link BIMetadataConfigType }
     * 
     */
    public BIMetadataConfigType createBIMetadataConfigType() {
        return new BIMetadataConfigType();
    }

    /**
     * Create an instance of {@link PropertiesParentType }
     * 
     */
    public PropertiesParentType createPropertiesParentType() {
        return new PropertiesParentType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BIMetadataConfigType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "BIMetadataConfig")
    public JAXBElement<BIMetadataConfigType> createBIMetadataConfig(BIMetadataConfigType value) {
        // BIMetadataConfigType has no @XmlRootElement, so marshalling it as a whole document needs
        // this wrapper. The null scope makes the declaration global, so the element is accepted
        // only as a top-level element. Unmarshalling such a document yields a JAXBElement whose
        // getValue() holds the config.
        return new JAXBElement<BIMetadataConfigType>(_BIMetadataConfig_QNAME, BIMetadataConfigType.class, null, value);
    }

}
