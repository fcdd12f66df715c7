package oracle.bi.metadata.lcm.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.bi.metadata.lcm.util.EncryptionUtil;
import oracle.bi.metadata.lcm.util.LCMUtil;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * This class holds Storage Endpoint configurations.
 * It provides {@link Map} of storage endpoint details to be used by LCM APIs for uploading project/analytics assets to Cloud
 * It also holds nested storage endpoint classes 
 **/
public class StorageEndpointManager {
	private static Logger logger = Logger.getLogger (StorageEndpointManager.class.getName ());

	private static final String OSSAuthOAuth = "OSSAuthOAuth";
	private static final String OSSAuthOCIPrincipal = "OSSAuthOCIPrincipal";
	private static final String OSCS = "OSCS";
	private static final String OCI = "OCI";
	private static final String OCINative = "OCINative";
	private static final String FILE = "FILE";
	/**
	 * Gets Storage Endpoints Map from archive
	 * @param serviceKey must not be null; options holds archiverootdir {@link File} location of exploded bar, archiveworkdir {@link File} location for decryption and encryptionpassword
	 * @return the String Map of Storage details
	 * Encrypted dataarchive.json shall have the required storage endpoint information at the time of LCM archive
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> getStorageEndpointMapFromArchive(String serviceKey, Map<String, Object> options) throws Exception {
		logger.log (ODLLevel.TRACE,"Invoked getStorageEndpointMapFromArchive...");
		Map<String, String> storageEndpointMap = new HashMap<>();
		Objects.requireNonNull(serviceKey, "serviceKey cannot be null!!");
		// options must map these keys to File values. A missing key fails here with
		// NullPointerException, and a non-File value fails with ClassCastException.
		Path archiveRootDir = ((File)(options.get("archiverootdir"))).toPath();
		Path workDirectory = ((File)(options.get("archiveworkdir"))).toPath();
		// The password array is passed straight to decryption. It may be null if the key is
		// absent.
		char[] password = (char[]) options.get("encryptionpassword");
		Objects.requireNonNull(archiveRootDir, "archiveroot cannot be null!!");
		Objects.requireNonNull(workDirectory, "workDirectory cannot be null!!");

		Path encryptedDataArchiveJson = archiveRootDir.resolve("META-INF").resolve("data").resolve("dataarchive.json.encrypted");
		if (Files.notExists(encryptedDataArchiveJson)) {
			logger.log (ODLLevel.WARNING,"Data archieve Json encrypted file not found - {0}", encryptedDataArchiveJson);
			logger.log (ODLLevel.WARNING,"Bar does not have data archive conents...");
			// A bar without data archive contents is not an error here. The caller receives an
			// empty, non-null map.
			return storageEndpointMap;
		}
		logger.log (ODLLevel.TRACE,"Decrypt dataarchive json {0}", encryptedDataArchiveJson);
		// The decrypted JSON is written under the work directory with a fixed name, so each call
		// reuses the same path.
		Path decryptedDataArchiveFile = workDirectory.resolve("dataarchive.json");
		EncryptionUtil.decryptFile(archiveRootDir, password, encryptedDataArchiveJson.toFile(), decryptedDataArchiveFile.toFile());
		logger.log (ODLLevel.TRACE,"Decrypted dataarchive json {0}", decryptedDataArchiveFile);
    	ObjectMapper mapper = new ObjectMapper();
    	// The JSON must be a flat object of string values. The parsed map replaces the empty one
    	// created above.
    	storageEndpointMap = mapper.readValue(decryptedDataArchiveFile.toFile(), new TypeReference<Map<String, String>>() { });
		logger.log (ODLLevel.INFO,"Printing storageEndpointMap...");
		// Any new secret key placed in this map must also be added to the exclusion below, or it
		// will be written to the INFO log.
		for (Map.Entry<String, String> entry : storageEndpointMap.entrySet()) {
			// secret values are not logged
			if ((!"analyticsStoragePassword".equals(entry.getKey()))
					&& (!"idcsClientSecret".equals(entry.getKey()))
					&& (!"ociPrivateKeyWrapped".equals(entry.getKey()))) {
				logger.log (ODLLevel.INFO,entry.getKey() + " : " + entry.getValue());
			}
		}
		return storageEndpointMap;
	}

	/**
	 * Gets Storage Endpoints Map from serviceLCM
	 * @param productHome is bi install dir, domainHome is domain instance dir, serviceKey
	 * @return the String Map of Storage details, or null if no storage references are found
	 */
	public Map<String, String> getStorageEndpointMapFromServiceLCM(Path productHome, Path domainHome, String serviceKey) throws Exception {

		Map<String, String> storageReferences = null;
		List<String> serviceLCMAttributes = LCMUtil.getServiceLCMAttributes();
		storageReferences = LCMUtil.getStorageReferences(productHome, domainHome, serviceKey, serviceLCMAttributes);
		// Null and empty references are treated alike, and callers get null rather than an empty
		// map. This differs from the archive path, which returns an empty map.
		if ((storageReferences == null) || (storageReferences.isEmpty())) {
			logger.log (ODLLevel.WARNING,"Storage Rerferences not found from ServiceLCM for " + serviceLCMAttributes.toString());
			return null;
		}
		Map<String, String> storageEndpointMap = new HashMap<String, String>();
		String storageType = storageReferences.get("analyticsStorageType");
		String authType = storageReferences.get("analyticsAuthType");
		// The type and auth values are stored as read, possibly null. The OSCS default below only
		// selects the branch and is not written back into the map.
		storageEndpointMap.put("analyticsStorageType", storageType);
		storageEndpointMap.put("analyticsAuthType", authType);
		logger.log (ODLLevel.INFO, "analyticsStorageType is {0}", storageType );
		logger.log (ODLLevel.INFO, "analyticsAuthType is {0}", authType );
		if (storageType == null) {
			storageType = OSCS;
			logger.log (ODLLevel.INFO, "Set default analyticsStorageType is {0}", storageType );
		}
		// A switch on a null String throws NullPointerException, which is why storageType is
		// defaulted just above. Matching is exact and case-sensitive.
		switch (storageType) {
		case FILE:
			break;
		case OSCS:
			// Any auth type other than OSSAuthOAuth, including null, falls through to
			// username/password.
			if (OSSAuthOAuth.equals(authType)) {
				storageEndpointMap.putAll(new OSCSOSSAuthOAuth(storageReferences).getStorageMetadata());
			} 
			else {
				storageEndpointMap.putAll(new OSCSOSSAuthUserPassword(storageReferences).getStorageMetadata());
			}
			break;
		case OCI:
			storageEndpointMap.putAll(new OCIOSSAuthUserPassword(storageReferences).getStorageMetadata());
			break;
		case OCINative:
			// Any auth type other than OSSAuthOCIPrincipal, including null, uses the user-ID
			// variant.
			if (OSSAuthOCIPrincipal.equals(authType)) {
				storageEndpointMap.putAll(new OCINativeOSSAuthOCIPrincipal(storageReferences).getStorageMetadata());
			} 
			else {
				storageEndpointMap.putAll(new OCINativeOSSAuthOCIUserID(storageReferences).getStorageMetadata());
			}
			break;
		// An unrecognised type still returns a map holding only analyticsStorageType and
		// analyticsAuthType, not null.
		default:
			logger.log (ODLLevel.WARNING,"Unsupported Storage API/Auth Endpoint found for " + serviceLCMAttributes.toString());
		}
		return storageEndpointMap;
	}

	/**
	 * Inner class for OSCS OSSAuth Usename/Password
	 */
	public class OSCSOSSAuthUserPassword {
		/**
		 * The map is held by reference and read only when getStorageMetadata runs.
		 */
		Map<String, String> serviceLCMEndpointMap;

		/**
		 * constructor for OSCSOSSAuthUserPassword
		 * @param serviceLCMEndpointMap
		 */
		OSCSOSSAuthUserPassword(Map<String, String> serviceLCMEndpointMap){
			this.serviceLCMEndpointMap = serviceLCMEndpointMap;
		}

		/**
		 * Uses values from serviceLCMEndpointMap to generate standard storagemetadata map for cloud LCM API calls 
		 * Values that are not present are put as null
		 * @return storageEndpointMap
		 */
		@SuppressWarnings("unused")
		Map<String, String> getStorageMetadata(){
			Map<String, String> storageEndpointMap = new HashMap<String, String>();
			String storageUrl = serviceLCMEndpointMap.get("analyticsStorageURL");
			String user = serviceLCMEndpointMap.get("analyticsStorageUser");
			String pwd = serviceLCMEndpointMap.get("analyticsStoragePassword");
			storageEndpointMap.put("analyticsStorageURL", storageUrl);
			storageEndpointMap.put("analyticsStorageUser", user);
			storageEndpointMap.put("analyticsStoragePassword", pwd);
			// Example: "<base>/v1/dom/box/" gives base "<base>", version "v1", domain "dom" and
			// container "box". The greedy first group backtracks, so only the last
			// "/v<digits>/x/y" at the end is split off. Repeated slashes between segments and
			// trailing slashes are accepted.
			Pattern p = Pattern.compile("(.*)\\/(v[0-9]+)\\/+([^\\/]+)\\/+([^\\/]+)\\/*");
			// A null URL is matched as "" so it cannot throw. It fails the match, and only the
			// URL, user and password keys are returned.
			Matcher m = p.matcher(storageUrl == null ? "" : storageUrl);
			if (m.matches()) {
				String baseuUrl = m.group(1);
				String version = m.group(2);
				String service_domain = m.group(3);
				String container = m.group(4);
				logger.log (ODLLevel.INFO, " container name: {0}", container);
				// The password is read but deliberately left out of this log line.
				logger.log (ODLLevel.INFO, " User: {0}, BaseURL: {1}, service-domain: {2}", 
						new String[] { user, baseuUrl, service_domain });
				storageEndpointMap.put("analyticsStorageContainer", container);
				storageEndpointMap.put("analyticsStorageDomain", service_domain);
				storageEndpointMap.put("analyticsStorageBaseURL", baseuUrl);
			} else {
				logger.log (ODLLevel.WARNING, "Failed to parse OSCS storage URL " + storageUrl);
			}
			return storageEndpointMap;
		}
	}

	/**
	 * Inner class for OSCS OSSAuthOAuth
	 */
	public class OSCSOSSAuthOAuth {
		Map<String, String> serviceLCMEndpointMap;

		/**
		 * constructor for OSCSOSSAuthOAuth
		 * @param serviceLCMEndpointMap
		 */
		OSCSOSSAuthOAuth(Map<String, String> serviceLCMEndpointMap){
			this.serviceLCMEndpointMap = serviceLCMEndpointMap;
		}

		/**
		 * Uses values from serviceLCMEndpointMap to generate standard storagemetadata map for cloud LCM API calls 
		 * Values that are not present are put as null
		 * @return storageEndpointMap
		 */
		@SuppressWarnings("unused")
		Map<String, String> getStorageMetadata(){
			Map<String, String> storageEndpointMap = new HashMap<String, String>();
			// Absent keys are copied as null entries, so every key is always present in the
			// result.
			storageEndpointMap.put("idcsClientId", serviceLCMEndpointMap.get("idcsClientId"));
			storageEndpointMap.put("idcsClientSecret", serviceLCMEndpointMap.get("idcsClientSecret"));
			storageEndpointMap.put("idcsClientScope", serviceLCMEndpointMap.get("idcsClientScope"));
			storageEndpointMap.put("idcsAuthServer", serviceLCMEndpointMap.get("idcsAuthServer"));
			String storageUrl = serviceLCMEndpointMap.get("analyticsStorageURL");
			Pattern p = Pattern.compile("(.*)\\/(v[0-9]+)\\/+([^\\/]+)\\/+([^\\/]+)\\/*");
			Matcher m = p.matcher(storageUrl == null ? "" : storageUrl);
			if (m.matches()) {
				String baseuUrl = m.group(1);
				String version = m.group(2);
				String service_domain = m.group(3);
				String container = m.group(4);
				logger.log (ODLLevel.INFO, " container name: {0}", container);
				logger.log (ODLLevel.INFO, " BaseURL: {0}, service-domain: {1}", 
						new String[] { baseuUrl, service_domain });
				storageEndpointMap.put("analyticsStorageContainer", container);
				storageEndpointMap.put("analyticsStorageDomain", service_domain);
				storageEndpointMap.put("analyticsStorageBaseURL", baseuUrl);
				// Here the URL is stored only when it parses, whereas the user/password variants
				// always store it.
				storageEndpointMap.put("analyticsStorageURL", storageUrl);
			} else {
				logger.log (ODLLevel.WARNING, "Failed to parse OSCS storage URL " + storageUrl);
			}
			return storageEndpointMap;
		}
	}

	/**
	 * Inner class for OCI OSSAuth Usename/Password
	 */
	public class OCIOSSAuthUserPassword {
		Map<String, String> serviceLCMEndpointMap;

		/**
		 * constructor for OCIOSSAuthUserPassword
		 * @param serviceLCMEndpointMap
		 */
		OCIOSSAuthUserPassword(Map<String, String> serviceLCMEndpointMap){
			this.serviceLCMEndpointMap = serviceLCMEndpointMap;
		}

		/**
		 * Uses values from serviceLCMEndpointMap to generate standard storagemetadata map for cloud LCM API calls 
		 * Values that are not present are put as null
		 * @return storageEndpointMap
		 */
		@SuppressWarnings("unused")
		Map<String, String> getStorageMetadata(){
			Map<String, String> storageEndpointMap = new HashMap<String, String>();
			String storageUrl = serviceLCMEndpointMap.get("analyticsStorageURL");
			String user = serviceLCMEndpointMap.get("analyticsStorageUser");
			String pwd = serviceLCMEndpointMap.get("analyticsStoragePassword");
			storageEndpointMap.put("analyticsStorageURL", storageUrl);
			storageEndpointMap.put("analyticsStorageUser", user);
			storageEndpointMap.put("analyticsStoragePassword", pwd);
			Pattern p = Pattern.compile("(.*)\\/(v[0-9]+)\\/+([^\\/]+)\\/+([^\\/]+)\\/*");
			Matcher m = p.matcher(storageUrl == null ? "" : storageUrl);
			if (m.matches()) {
				String baseuUrl = m.group(1);
				String version = m.group(2);
				String service_domain = m.group(3);
				String container = m.group(4);
				logger.log (ODLLevel.INFO, " container name: {0}", container);
				logger.log (ODLLevel.INFO, " User: {0}, BaseURL: {1}, service-domain: {2}", 
						new String[] { user, baseuUrl, service_domain });
				storageEndpointMap.put("analyticsStorageContainer", container);
				// Unlike the OSCS variants, the OCI base URL keeps the version segment.
				// "<base>/v1/dom/box" stores "<base>/v1" as analyticsStorageBaseURL.
				String baseUrl = baseuUrl + "/" + version;
				storageEndpointMap.put("analyticsStorageContainer", container);
				storageEndpointMap.put("analyticsStorageDomain", service_domain);
				storageEndpointMap.put("analyticsStorageBaseURL", baseUrl);
			} else {
				logger.log (ODLLevel.WARNING, "Failed to parse OSCS storage URL " + storageUrl);
			}
			return storageEndpointMap;
		}
	}

	/**
	 * Inner class for OCINative OSSAuth UserId
	 */
	public class OCINativeOSSAuthOCIUserID {
		Map<String, String> serviceLCMEndpointMap;

		/**
		 * constructor for OCINativeOSSAuthOCIUserID
		 * @param serviceLCMEndpointMap
		 */
		OCINativeOSSAuthOCIUserID(Map<String, String> serviceLCMEndpointMap){
			this.serviceLCMEndpointMap = serviceLCMEndpointMap;
		}

		/**
		 * Uses values from serviceLCMEndpointMap to generate standard storagemetadata map for cloud LCM API calls 
		 * Values that are not present are put as null
		 * @return storageEndpointMap
		 */
		@SuppressWarnings("unused")
		Map<String, String> getStorageMetadata(){
			Map<String, String> storageEndpointMap = new HashMap<String, String>();
			// OCI native storage carries the container name directly and needs no URL parsing.
			storageEndpointMap.put("analyticsContainerName", serviceLCMEndpointMap.get("analyticsContainerName"));
			storageEndpointMap.put("ociRegion", serviceLCMEndpointMap.get("ociRegion"));
			storageEndpointMap.put("ociTenancyId", serviceLCMEndpointMap.get("ociTenancyId"));
			storageEndpointMap.put("ociUserId", serviceLCMEndpointMap.get("ociUserId"));
			storageEndpointMap.put("ociKeyFingerprint", serviceLCMEndpointMap.get("ociKeyFingerprint"));
			storageEndpointMap.put("ociPrivateKeyWrapped", serviceLCMEndpointMap.get("ociPrivateKeyWrapped"));
			return storageEndpointMap;
		}
	}

	/**
	 * Inner class for OCINative OSSAuth OCI Principal
	 */
	public class OCINativeOSSAuthOCIPrincipal {
		Map<String, String> serviceLCMEndpointMap;

		/**
		 * constructor for OCINativeOSSAuthOCIPrincipal
		 * @param serviceLCMEndpointMap
		 */
		OCINativeOSSAuthOCIPrincipal(Map<String, String> serviceLCMEndpointMap){
			this.serviceLCMEndpointMap = serviceLCMEndpointMap;
		}

		/**
		 * Uses values from serviceLCMEndpointMap to generate standard storagemetadata map for cloud LCM API calls 
		 * Values that are not present are put as null
		 * @return storageEndpointMap
		 */
		@SuppressWarnings("unused")
		Map<String, String> getStorageMetadata(){
			Map<String, String> storageEndpointMap = new HashMap<String, String>();
			// Principal auth needs only the container and compartment, with no user credentials.
			storageEndpointMap.put("analyticsContainerName", serviceLCMEndpointMap.get("analyticsContainerName"));
			storageEndpointMap.put("ociCompartmentId", serviceLCMEndpointMap.get("ociCompartmentId"));
			return storageEndpointMap;
		}
	}
}
