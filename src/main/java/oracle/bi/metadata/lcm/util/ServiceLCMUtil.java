package oracle.bi.metadata.lcm.util;

import java.io.File;
import java.util.logging.Logger;

import oracle.bi.servicelcm_v2.domain.pod.Pod;
import oracle.bi.servicelcm_v2.domain.properties.ConfigProperty;
import oracle.bi.servicelcm_v2.domain.serviceinstance.ServiceInstance;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * Reads configuration properties scoped to one service instance of the pod.
 */
public class ServiceLCMUtil {

    private static final Logger logger = Logger.getLogger(ServiceLCMUtil.class.getName());

    private Pod pod = null;
    private ServiceInstance si = null;

    public static final String OA_PROFILE = "oa.profile";
    public static final String OA_EDITION = "oa.edition";

    public ServiceLCMUtil(File productHome, File domainHome, String siKey) {

        pod = PodHelper.getInstance(productHome, domainHome).getPod();
        si = pod.getServiceInstance(siKey);

    }

    /**
     * Get the configured Profile associated with this service instance.
     * If the property cannot be read then null is returned.
     * 
     * @param profile, The property to search for in servicelcm; oa.profile when null.
     * @return the associated Profile
     */
    public String getProfile(String profile) {
        
        return getSIScopedProperty(profile == null ? OA_PROFILE : profile);
    }

    /**
     * Get configured Profile edition
     * 
     * @param edition, The property to search for in servicelcm; oa.edition when null.
     * @return the associated edition
     */
    public String getEdition(String edition) {
        
        return getSIScopedProperty(edition == null ? OA_EDITION : edition);
    }

    /**
     * Gets the text value of the SI scoped config property.
     * 
     * @param property
     * @return the property text value, or null if it cannot be read
     */
    public String getSIScopedProperty(String property) {
        // Catching Throwable also covers a null instance or a missing property, since either
        // throws NullPointerException here. So every failure returns null after a SEVERE log.
        try {
            ConfigProperty configProperty = si.getConfigProperty(property);
            return configProperty.getTextValue();
        } catch (Throwable t) {
            logger.log(ODLLevel.SEVERE, "Exception getSIScopedProperty for property:" + property, t);
        }
        return null;
    }
    
    /**
     * Arguments are product home, domain home, service instance key and property name. Fewer than
     * four throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String args[]) {
        ServiceLCMUtil slcmUtil = new ServiceLCMUtil(new File(args[0]), new File(args[1]), args[2]);
        System.out.println("Config Property::::::"+ slcmUtil.getProfile(args[3]));
    }
}
