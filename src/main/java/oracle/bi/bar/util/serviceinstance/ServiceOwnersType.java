package oracle.bi.bar.util.serviceinstance;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps the repeated service-owner elements as plain strings, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceOwners_Type", propOrder = {
    "serviceOwner"
})
public class ServiceOwnersType {

    @XmlElement(name = "service-owner", required = true)
    protected List<String> serviceOwner;

    /**
     * Gets the value of the serviceOwner property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the serviceOwner property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getServiceOwner().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     * @return
     *     The value of the serviceOwner property.
     */
    public List<String> getServiceOwner() {
        // Created on first access, so callers get an empty list rather than null when no
        // service-owner element was read.
        if (serviceOwner == null) {
            serviceOwner = new ArrayList<String>();
        }
        return this.serviceOwner;
    }

}
