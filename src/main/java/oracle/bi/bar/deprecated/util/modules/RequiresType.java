package oracle.bi.bar.deprecated.util.modules;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents the required modules for the current application module
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "requires_Type", propOrder = {
    "appModule"
})
public class RequiresType {

    // Each app-module child becomes one entry, in document order. Repeated entries are kept, not
    // merged.
    @XmlElement(name = "app-module", required = true)
    protected List<RequiredAppModuleType> appModule;

    /**
     * Gets the value of the appModule property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the appModule property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAppModule().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RequiredAppModuleType }
     * 
     * 
     */
    public List<RequiredAppModuleType> getAppModule() {
        // The list is created on first call, so an empty requires element still yields an empty
        // list rather than null.
        if (appModule == null) {
            appModule = new ArrayList<RequiredAppModuleType>();
        }
        return this.appModule;
    }

}
