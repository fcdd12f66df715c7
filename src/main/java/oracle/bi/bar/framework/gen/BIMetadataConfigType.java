package oracle.bi.bar.framework.gen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BIMetadataConfigType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BIMetadataConfigType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="MetadataRuntime" type="{}PropertiesParentType"/&gt;
 *         &lt;element name="BARLifecycleManagement" type="{}PropertiesParentType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BIMetadataConfigType", propOrder = {
    "metadataRuntime",
    "barLifecycleManagement"
})
public class BIMetadataConfigType {

    // Field access binds JAXB to this field directly, so the XML element name comes from the
    // annotation and not from the getter name. required=true only marks the element mandatory in a
    // generated schema. Unmarshalling without a schema still leaves the field null when the
    // element is absent.
    @XmlElement(name = "MetadataRuntime", required = true)
    protected PropertiesParentType metadataRuntime;
    // propOrder lists field names, not element names. Renaming a field without updating propOrder
    // makes the JAXB context fail to build. On marshal, MetadataRuntime is always written before
    // this element.
    @XmlElement(name = "BARLifecycleManagement", required = true)
    protected PropertiesParentType barLifecycleManagement;

    /**
     * Gets the value of the metadataRuntime property.
     * 
     * @return
     *     possible object is
     *     {@link PropertiesParentType }
     *     
     */
    public PropertiesParentType getMetadataRuntime() {
        return metadataRuntime;
    }

    /**
     * Sets the value of the metadataRuntime property.
     * 
     * @param value
     *     allowed object is
     *     {@link PropertiesParentType }
     *     
     */
    public void setMetadataRuntime(PropertiesParentType value) {
        this.metadataRuntime = value;
    }

    /**
     * Gets the value of the barLifecycleManagement property.
     * 
     * @return
     *     possible object is
     *     {@link PropertiesParentType }
     *     
     */
    public PropertiesParentType getBARLifecycleManagement() {
        return barLifecycleManagement;
    }

    /**
     * Sets the value of the barLifecycleManagement property.
     * 
     * @param value
     *     allowed object is
     *     {@link PropertiesParentType }
     *     
     */
    public void setBARLifecycleManagement(PropertiesParentType value) {
        this.barLifecycleManagement = value;
    }

}
