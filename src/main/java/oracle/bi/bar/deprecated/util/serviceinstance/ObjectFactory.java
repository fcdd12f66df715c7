package oracle.bi.bar.deprecated.util.serviceinstance;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

import oracle.bi.bar.util.serviceinstance.AssociatedAppModuleType;
import oracle.bi.bar.util.serviceinstance.AssociatedType;
import oracle.bi.bar.util.serviceinstance.ServiceInstanceType;
import oracle.bi.bar.util.serviceinstance.ServiceOwnersType;

/**
 * This object factory is used to instantiate different objects based on the definition of the serviceinstance definitions in the package. Note that the namespace used when doing the object factory 
 * xjc is an empty string.
 * 
 *
 */
@XmlRegistry
@SuppressWarnings("deprecation")
public class ObjectFactory {

    /**
     * The namespace URI is empty, so only an unqualified service-instance root element matches
     * this declaration.
     */
    private final static QName _ServiceInstance_QNAME = new QName("", "service-instance");

    public ObjectFactory() {
    }

    /**
     * Create a new ServiceInstanceType.
     * 
     */
    public ServiceInstanceType createServiceInstanceType() {
        // The types built here belong to oracle.bi.bar.util.serviceinstance. This registry only
        // supplies their factories and the root element declaration.
        return new ServiceInstanceType();
    }

    /**
     * Create a new AssociatedAppModuleType.
     * 
     */
    public AssociatedAppModuleType createAssociatedAppModuleType() {
        return new AssociatedAppModuleType();
    }

    /**
     * Create a new AssociatedType.
     * 
     */
    public AssociatedType createAssociatedType() {
        return new AssociatedType();
    }

    /**
     * Create a new ServiceOwnersType.
     * 
     */
    public ServiceOwnersType createServiceOwnersType() {
        return new ServiceOwnersType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ServiceInstanceType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "service-instance")
    public JAXBElement<ServiceInstanceType> createServiceInstance(ServiceInstanceType value) {
        // Wrap a ServiceInstanceType in this JAXBElement to marshal it as a service-instance
        // document root. A null scope makes the element global.
        return new JAXBElement<ServiceInstanceType>(_ServiceInstance_QNAME, ServiceInstanceType.class, null, value);
    }

}
