package oracle.bi.bar.util.serviceinstance;

import java.lang.reflect.Field;
import java.util.logging.Logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.core.ojdl.logging.ODLLevel;

/**
 * JAXB binds the fields directly. key, description and associated take their element names from
 * the field names, so renaming them changes the XML; propOrder must list the field names in
 * element order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceInstance_Type", propOrder = {"key", "description", "explodedBarPath", "associated", "serviceOwners", "modified" }
)

public class ServiceInstanceType {
	
    // Static, so the reflective toString below prints it as well.
    private static Logger logger = Logger.getLogger(ServiceInstanceType.class.getName());


    @XmlElement(required = true)
    protected String key;
    @XmlElement(required = true)
    protected String description;
    @XmlElement(name = "exploded-bar-path", required = true)
    protected String explodedBarPath;
    @XmlElement(required = true)
    protected AssociatedType associated;
    @XmlElement(name = "service-owners", required = true)
    protected ServiceOwnersType serviceOwners;
    // nillable lets a null value be written as an element marked xsi:nil instead of being left
    // out.
    @XmlElement(required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar modified;

    /**
     * Gets the value of the key property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the explodedBarPath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExplodedBarPath() {
        return explodedBarPath;
    }

    /**
     * Sets the value of the explodedBarPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExplodedBarPath(String value) {
        this.explodedBarPath = value;
    }

    /**
     * Gets the value of the associated property.
     * 
     * @return
     *     possible object is
     *     {@link AssociatedType }
     *     
     */
    public AssociatedType getAssociated() {
        return associated;
    }

    /**
     * Sets the value of the associated property.
     * 
     * @param value
     *     allowed object is
     *     {@link AssociatedType }
     *     
     */
    public void setAssociated(AssociatedType value) {
        this.associated = value;
    }

    /**
     * Gets the value of the serviceOwners property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceOwnersType }
     *     
     */
    public ServiceOwnersType getServiceOwners() {
        return serviceOwners;
    }

    /**
     * Sets the value of the serviceOwners property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceOwnersType }
     *     
     */
    public void setServiceOwners(ServiceOwnersType value) {
        this.serviceOwners = value;
    }

    /**
     * Gets the value of the modified property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getModified() {
        return modified;
    }

    /**
     * Sets the value of the modified property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setModified(XMLGregorianCalendar value) {
        this.modified = value;
    }

    // Lists every declared field of this class and its superclasses up to, but not including,
    // Object, one per line. For example: "ServiceInstanceType [", then "\tkey = k1,", and so on,
    // ending with "]". Nested values print through their own toString.
    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        try {
            // Starts from the runtime class, so a subclass's fields are listed first, then these.
            Class<?> current = Class.forName(getClass().getName());
            builder
                .append(getClass().getSimpleName() + " [ ")
                .append(System.getProperty("line.separator"));
            while (current.getSuperclass() != null) {
                Field[] aClassFields = current.getDeclaredFields();
                for (Field field : aClassFields) {
                    // Needed to read protected and private fields through reflection.
                    field.setAccessible(true);
                    builder
                        .append("\t")
                        .append(field.getName())
                        .append(" = ")
                        .append(field.getName().matches("(?i:.*password.*)")? "<password_field>" : field.get(this))
                        .append(",")
                        .append(System.getProperty("line.separator"));
                }
                current = current.getSuperclass();
            }
            builder.append("]");
        } catch (Exception e) {
            logger.log(ODLLevel.SEVERE, e.getMessage(), e);
        }
        return builder.toString();
    }

}
