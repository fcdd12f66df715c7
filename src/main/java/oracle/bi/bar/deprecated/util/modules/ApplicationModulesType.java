package oracle.bi.bar.deprecated.util.modules;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents all application modules
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationModules_Type", propOrder = {
    "applicationModule"
})
public class ApplicationModulesType{

    // Each application-module child becomes one list entry, in document order. Duplicate keys are
    // kept as separate entries.
    @XmlElement(name = "application-module", required = true)
    protected List<ApplicationModuleType> applicationModule;

    /**
     * Gets the value of the applicationModule property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the applicationModule property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getApplicationModule().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ApplicationModuleType }
     * 
     * 
     */
    public List<ApplicationModuleType> getApplicationModule() {
        // The list is created on first access, so this never returns null, even when the input had
        // no application-module entries.
        if (applicationModule == null) {
            applicationModule = new ArrayList<ApplicationModuleType>();
        }
        return this.applicationModule;
    }

}
