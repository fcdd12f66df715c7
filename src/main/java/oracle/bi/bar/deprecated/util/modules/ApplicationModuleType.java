package oracle.bi.bar.deprecated.util.modules;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * This class represents an application module
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationModule_Type", propOrder = {
    "key",
    "description",
    "explodedBarPath",
    "moduleVersion",
    "requires",
    "modified"
})
public class ApplicationModuleType {

    // With field access, JAXB reads and writes these fields directly and never calls the getters
    // or setters. propOrder fixes the element order: key, description, exploded-bar-path,
    // module-version, requires, modified.
    @XmlElement(required = true)
    protected String key;
    @XmlElement(required = true)
    protected String description;
    // The XML names are hyphenated and differ from the field names. Renaming a field keeps the
    // file format, but changing name= changes which element is read.
    @XmlElement(name = "exploded-bar-path", required = true)
    protected String explodedBarPath;
    @XmlElement(name = "module-version", required = true)
    protected String moduleVersion;
    @XmlElement(required = true)
    protected RequiresType requires;
    // The modified element is an xs:dateTime, so it is held as an XMLGregorianCalendar rather than
    // converted to a java.util date.
    @XmlElement(required = true)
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
        // required = true marks the elements as mandatory in the schema. The setters in this class
        // accept null without any check.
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
     * Gets the value of the moduleVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModuleVersion() {
        return moduleVersion;
    }

    /**
     * Sets the value of the moduleVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModuleVersion(String value) {
        this.moduleVersion = value;
    }

    /**
     * Gets the value of the requires property.
     * 
     * @return
     *     possible object is
     *     {@link RequiresType }
     *     
     */
    public RequiresType getRequires() {
        return requires;
    }

    /**
     * Sets the value of the requires property.
     * 
     * @param value
     *     allowed object is
     *     {@link RequiresType }
     *     
     */
    public void setRequires(RequiresType value) {
        // Only the reference is stored, so the caller and this module share one RequiresType, and
        // later edits to it show here.
        this.requires = value;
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

}
