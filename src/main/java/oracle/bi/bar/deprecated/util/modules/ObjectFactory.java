package oracle.bi.bar.deprecated.util.modules;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object factory is used to instantiate different objects based on the defined xsd in the package. Note that the namespace used when doing the object factory 
 * xjc is an empty string.
 * 
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The namespace URI is empty, so this declaration matches only an application-modules root
     * element that has no namespace.
     */
    private final static QName _ApplicationModules_QNAME = new QName("", "application-modules");

    public ObjectFactory() {
    }

    /**
     * Create a new ApplicationModulesType.
     * 
     */
    public ApplicationModulesType createApplicationModulesType() {
        // The plain create methods only call the constructor. JAXB finds them through
        // @XmlRegistry.
        return new ApplicationModulesType();
    }

    /**
     * Create a new RequiredAppModuleType.
     * 
     */
    public RequiredAppModuleType createRequiredAppModuleType() {
        return new RequiredAppModuleType();
    }

    /**
     * Create a new ApplicationModuleType.
     * 
     */
    public ApplicationModuleType createApplicationModuleType() {
        return new ApplicationModuleType();
    }

    /**
     * Create a new RequiresType.
     * 
     */
    public RequiresType createRequiresType() {
        return new RequiresType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ApplicationModulesType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "application-modules")
    public JAXBElement<ApplicationModulesType> createApplicationModules(ApplicationModulesType value) {
        // ApplicationModulesType has no @XmlRootElement, so a document root is written by wrapping
        // it in this JAXBElement. A null scope makes the element global.
        return new JAXBElement<ApplicationModulesType>(_ApplicationModules_QNAME, ApplicationModulesType.class, null, value);
    }

}
