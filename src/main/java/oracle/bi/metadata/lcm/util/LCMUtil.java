/*
 * Supports the archive process by looking up storage properties in service LCM, supplying the
 * fixed attributes that look-up uses, and computing a hex checksum of a file's contents.
 * getStorageReferences builds a service LCM API for the product and domain homes and queries
 * pod-level references first. Only when the pod has no match does it fall back to the named
 * service instance, then returns a copy of the first match's properties.
 */
package oracle.bi.metadata.lcm.util;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.bi.servicelcm_v2.DefaultServiceLcmApi;
import oracle.bi.servicelcm_v2.domain.pod.Pod;
import oracle.bi.servicelcm_v2.domain.properties.Properties;
import oracle.bi.servicelcm_v2.domain.reference.Reference;
import oracle.bi.servicelcm_v2.domain.serviceinstance.ServiceInstance;
import oracle.bi.servicelcm_v2.persistence.reference.ReferenceAttributeQuery;
import oracle.core.ojdl.logging.ODLLevel;

public class LCMUtil
{
	private static Logger logger = Logger.getLogger(LCMUtil.class.getName());

	/*
	 * Get the storage reference details from service LCM, first from the pod,
	 * then from the given service instance
	 */
	public static Map<String, String> getStorageReferences(Path productHome,
			Path domainHome,String serviceKey, List<String> serviceLCMAttributes
			) throws Exception
	{
    
	    DefaultServiceLcmApi.Builder builder = new DefaultServiceLcmApi.Builder();
        // The Oracle home given to the builder is the parent of productHome, e.g. /u01/oh/bi gives
        // /u01/oh.
        builder.setOracleHome(productHome.getParent());
        builder.setDomainHome(domainHome);
         
        DefaultServiceLcmApi api = builder.build();

        Pod pod = api.getPod();      
        Reference reference = null;        
        
        String[] referenceAttributes = new String[serviceLCMAttributes.size()];
        // The array is created at the list's exact size, so toArray fills it in place.
        referenceAttributes = serviceLCMAttributes.toArray(referenceAttributes);
        
        reference = pod.getReferenceQuery().addClause(ReferenceAttributeQuery.commonAttributeQuery(false,referenceAttributes))
        .queryFirst();
        
        // The service instance is queried only when the pod holds no matching reference, so a
        // pod-level match takes precedence.
        if (reference == null)
        {
	        ServiceInstance serviceInstance = pod.getServiceInstance(serviceKey);
	         
	        reference = serviceInstance.getReferenceQuery().addClause(ReferenceAttributeQuery.commonAttributeQuery(false,referenceAttributes))
	        .queryFirst();
	        
	        if ( reference == null )
	        {
		        logger.log(ODLLevel.INFO, "storage reference from servicelcm not found");
		        // Callers must handle null, which means neither level had a match; a found
		        // reference always gives a non-null map.
		        return null;
	        }
        }       
   
        // Entries are copied into a new HashMap, so callers can change the returned map without
        // changing the map the properties returned.
        Map<String, String> storageRefsMap = new HashMap<>();
        Properties properties = reference.getProperties();
        storageRefsMap.putAll(properties.asMap());
     
		return storageRefsMap;

	}

	/*
	 * Return the service LCM attributes needed for the archive process
	 */

	public static List<String> getServiceLCMAttributes() throws Exception
	{
		// A new list is built on each call, so callers may add to it or change it.
		List<String> serviceLCMAttributes = new ArrayList<>();
		serviceLCMAttributes.add("DSS");
		serviceLCMAttributes.add("STORAGE");
		serviceLCMAttributes.add("ORACLE_CLOUD");
		logger.log(ODLLevel.INFO, " Service LCM Attributes {0}", serviceLCMAttributes);
		return serviceLCMAttributes;
	}
	
    /*
     * Get checksum value for a file of the given digest type, e.g. SHA-512
     */
    public static String getFileCheckSum(File filepath, String checksumType)
    {
        StringBuffer sb = new StringBuffer("");
        try (FileInputStream fileInput = new FileInputStream(filepath)) 
        {
                MessageDigest md = MessageDigest.getInstance(checksumType);
                // The file is read in 1024-byte chunks, so memory use does not grow with file
                // size; an empty file gives the digest of no input.
                byte[] dataBytes = new byte[1024];
                int bytesRead = 0;
                while ((bytesRead = fileInput.read(dataBytes)) != -1) {
                    md.update(dataBytes, 0, bytesRead);
                };
                byte[] digestBytes = md.digest();
                //convert the bytes to hex format
                for (int i = 0; i < digestBytes.length; i++) {
                    // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1,
                    // giving two zero-padded digits per byte: 0x0a becomes 266, "10a", then "0a",
                    // and byte -1 becomes 511, "1ff", then "ff"; SHA-512's 64 bytes thus give 128
                    // characters.
                    sb.append(Integer.toString((digestBytes[i] & 0xff) + 0x100, 16).substring(1));
                }
                               
        } catch (Exception ex) 
        {
            // Any failure, including an unknown checksumType or an unreadable file, becomes an
            // unchecked exception naming the type and the file.
            throw new RuntimeException("Failed to get file " + checksumType + " checksum " + filepath);
        }          
        return sb.toString();
    }

}
