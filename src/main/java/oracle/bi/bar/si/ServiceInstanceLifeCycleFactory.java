package oracle.bi.bar.si;

import java.io.File;
import java.util.logging.Logger;

import oracle.bi.bar.deprecated.ServiceInstLifeCycleImplVersions;
import oracle.bi.bar.log.LogUtils;
import oracle.bi.bar.shared.MetadataType;
import oracle.bi.bar.util.DomainIntrospectUtils;

/**
 * The {@code ServiceInstanceLifeCycleFactory} class contains utility methods
 * for Service Instance life cycle management. The {@code ServiceInstanceLifeCycleFactory} can be used for both
 * export/import operations on Service instances.
 * <p>
 */
public class ServiceInstanceLifeCycleFactory{

	private static Logger logger = Logger
	        .getLogger(ServiceInstanceLifeCycleFactory.class.getName());

	/**
	 * The version string selects a ServiceInstLifeCycleImplVersions entry by name, and that entry
	 * builds the implementation. This overload also passes ArchiveOptions on to it.
	 */
	public static ServiceInstanceLifeCycle getServiceInstanceLifeCycleImpl(
	        String version, ServiceInstanceContext serviceInstanceCtx,
	        ArchiveOptions archiveOptions) {
		ServiceInstLifeCycleImplVersions appImplVersion = ServiceInstLifeCycleImplVersions
		        .valueOf(version);

		// The message appends version straight after "Version" with no separator.
		if (appImplVersion == null)
			throw new RuntimeException(
			        "Invalid Service Instance lifecycle impl version. Version not Version"
			                + version);
		logger.info("Service Instance lifecyle impl version used: " + version);
		return appImplVersion.getImpl(serviceInstanceCtx, archiveOptions);
	}

	/**
	 * Wraps the importServiceInstance command line arguments in the ServiceInstanceContext of the Service Instance.
	 * Initializes the domain level logger.
	 *
	 * @param domainHome the domain directory, wrapped in a File
	 * @param serviceInstanceKey the key of the Service Instance
	 * @param barLocation the archive file location, only written in the logged command
	 * @param importRpd when false, the RPD and DATASET metadata types are removed
	 * @param importWebcat when false, the WEBCAT and SEARCH metadata types are removed
	 * @param importJazn when false, the JAZN metadata type is removed
	 * @param includeCredentials set in the context when not empty
	 * @return the ServiceInstanceContext of the Service Instance
	 */
	public static ServiceInstanceContext initLogAndSIContextForImportSI(String domainHome,
                                                                        String serviceInstanceKey,
																		String barLocation, 
																		boolean importRpd, 
																		boolean importWebcat, 
																		boolean importJazn, 
																		String includeCredentials)
	{
		// This overload has no product home, so the context's product home stays null.
		return initLogAndSIContextForImportSI(null, domainHome, serviceInstanceKey, barLocation,
				importRpd, importWebcat, importJazn, includeCredentials);
	}
	
	/**
	 * Wraps the importServiceInstance command line arguments in the ServiceInstanceContext of the Service Instance.
	 * Initializes the domain level logger.
	 *
	 * @param productHome the product directory, wrapped in a File when not null
	 * @param domainHome the domain directory, wrapped in a File
	 * @param serviceInstanceKey the key of the Service Instance
	 * @param barLocation the archive file location, only written in the logged command
	 * @param importRpd when false, the RPD and DATASET metadata types are removed
	 * @param importWebcat when false, the WEBCAT and SEARCH metadata types are removed
	 * @param importJazn when false, the JAZN metadata type is removed
	 * @param includeCredentials set in the context when not empty
	 * @return the ServiceInstanceContext of the Service Instance
	 */
	public static ServiceInstanceContext initLogAndSIContextForImportSI(String productHome, String domainHome,
																		String serviceInstanceKey,
																		String barLocation,
																		boolean importRpd,
																		boolean importWebcat,
																		boolean importJazn,
																		String includeCredentials) {
	   // get the domain home
	   File domainHomeFile=new File(domainHome);
	   // The service instance home is resolved under the singleton data directory obtained from
	   // domain introspection, not directly under domainHome.
	   File singletonDataDirectory = DomainIntrospectUtils.getInstance(domainHomeFile).obtainSingletonDataDirectory();
	   File serviceInstanceRelativetoDomainHome= new File(singletonDataDirectory, ServiceInstanceContext.SERVICE_INSTANCES_HOME_PATH);
	   // get the product home
	   File productHomeFile=null;
	   // The product home is optional and is passed as null to the logging setup and to the
	   // context when absent.
	   if (null!=productHome)
	   {
	   		productHomeFile = new File(productHome);
	   }

	   // The leading "', " closes the quote that the command string opens before barLocation, so
	   // the three flags follow the archive path unquoted.
	   String param="', ";
	   if(importRpd) {
	       param = param + "true" + ", ";
	   }
	   else{
	       param = param + "false" + ", ";
	   }
	   if(importWebcat) {
	       param = param + "true" + ", ";
	   }
	   else{
	       param = param + "false" + ", ";
	   }
	   if(importJazn) {
	       param = param + "true" + ", ";
	   }
	   else{
	       param = param + "false" + ", ";
	   }

	   // The logged command never carries includeCredentials: a fixed mask stands in its place.
	   // For example, it yields importServiceInstance('/dom', 'ssi', '/tmp/a.bar', true, false,
	   // true, '*******').
	   String command="importServiceInstance('"+domainHome+"', '"+serviceInstanceKey+"', '"+barLocation+param+"'*******'"+")";
	   // Logging is integrated before the context is built, so the logger is set up even though no
	   // context exists yet.
	   LogUtils.integrateServiceInstanceLogging(serviceInstanceKey, command, domainHomeFile,productHomeFile);

		// create the ServiceInstanceContext
		ServiceInstanceContext serviceInstanceContext = new ServiceInstanceContext();

		serviceInstanceContext.setProductHome(productHomeFile);
		serviceInstanceContext.setDomainHome(domainHomeFile);
		serviceInstanceContext.setSingletonDataDirectory(singletonDataDirectory);
		serviceInstanceContext.setServiceInstanceHome(serviceInstanceRelativetoDomainHome);
		serviceInstanceContext.setServiceInstanceId(serviceInstanceKey);

		// Turning off the RPD import also drops DATASET, and turning off the Webcat import also
		// drops SEARCH. The flags only remove types; none is added here.
		if (!importRpd) {
			MetadataType metadataType = MetadataType.getMetadataType("RPD");
			serviceInstanceContext.removeMetadataType(metadataType);
			MetadataType dssMetadataType = MetadataType.getMetadataType("DATASET");
			serviceInstanceContext.removeMetadataType(dssMetadataType);
		}
		if (!importWebcat) {
			MetadataType metadataType = MetadataType.getMetadataType("WEBCAT");
			serviceInstanceContext.removeMetadataType(metadataType);
			MetadataType searchMetadataType = MetadataType.getMetadataType("SEARCH");
			serviceInstanceContext.removeMetadataType(searchMetadataType);
		}
		if (!importJazn) {
			MetadataType metadataType = MetadataType.getMetadataType("JAZN");
			serviceInstanceContext.removeMetadataType(metadataType);
		}

		// Both null and empty leave the context's credentials unset. The String is turned into a
		// char array before it is stored.
		if (null!=includeCredentials && !(includeCredentials.isEmpty())) {
			serviceInstanceContext.setIncludeCredentials(includeCredentials.toCharArray());
		}

		return serviceInstanceContext;
	}

	@Deprecated
	public static ServiceInstanceContext initLogAndSIContextForExportSI(String domainHome,
																		String serviceInstanceKey,
																		String workDir,
																		String exportDir,
																		String applicationName,
																		String applicationDesc,
																	    String applicationVersion,
																		boolean includeCatalogRuntimeInfo,
																		String includeCredentials)
	{
		// This overload has no product home, so the context's product home stays null.
		return initLogAndSIContextForExportSI(null, domainHome, serviceInstanceKey, workDir, exportDir, applicationName, applicationDesc, applicationVersion, includeCatalogRuntimeInfo, includeCredentials);
	}
	
	/**
	 * Wraps the exportServiceInstance command line arguments in the ServiceInstanceContext of the Service Instance.
	 * Initializes the domain level logger.
	 *
	 * @param productHome the product directory, wrapped in a File when not null
	 * @param domainHome the domain directory, wrapped in a File
	 * @param serviceInstanceKey the key of the Service Instance
	 * @param workDir the work directory, wrapped in a File
	 * @param exportDir the export directory, only written in the logged command
	 * @param applicationName the application name, only written in the logged command
	 * @param applicationDesc the application description, only written in the logged command
	 * @param applicationVersion the application version, only written in the logged command
	 * @param includeCatalogRuntimeInfo set in the context
	 * @param includeCredentials set in the context when not empty
	 * @return the ServiceInstanceContext of the Service Instance
	 */
	public static ServiceInstanceContext initLogAndSIContextForExportSI(String productHome, String domainHome,
																		String serviceInstanceKey, String workDir,
																		String exportDir,String applicationName,
																		String applicationDesc,
																		String applicationVersion,
																		boolean includeCatalogRuntimeInfo,
																		String includeCredentials)
	{
	   // get the domain home
	   File domainHomeFile=new File(domainHome);
	   File productHomeFile=null;
	   if (null!=productHome)
	   {
	   		productHomeFile = new File(productHome);
	   }

		// build the export command
	   String param=", ";
	   // A null or empty application field is written as None in the logged command. These three
	   // fields are not stored in the context.
	   if(null!=applicationName && !(applicationName.isEmpty())) {
	       param = param + applicationName + ", ";
	   }
	   else{
	       param = param + "None" + ", ";
	   }
	   if(null!=applicationDesc && !(applicationDesc.isEmpty())) {
	       param = param + applicationDesc + ", ";
	   }
	   else{
	       param = param + "None" + ", ";
	   }
	   if(null!=applicationVersion && !(applicationVersion.isEmpty())) {
	       param = param + applicationVersion + ", ";
	   }
	   else{
	       param = param + "None" + ", ";
	   }
	   if(includeCatalogRuntimeInfo) {
	       param = param + "true";
	   }
	   else{
	       param = param + "false";
	   }
		File singletonDataDirectory = DomainIntrospectUtils.getInstance(domainHomeFile).obtainSingletonDataDirectory();
		File serviceInstanceRelativetoDomainHome= new File(singletonDataDirectory, ServiceInstanceContext.SERVICE_INSTANCES_HOME_PATH);

		//integrateServiceInstanceLogging the logger
	    LogUtils.integrateServiceInstanceLogging(serviceInstanceKey, "exportServiceInstance('"+domainHome+"', '"+serviceInstanceKey+"', '"+workDir+"', "+exportDir+param+", '********'"+")", domainHomeFile, productHomeFile);

		 // create the ServiceInstanceContext
		ServiceInstanceContext serviceInstanceContext = new ServiceInstanceContext();
		// workDir must not be null, since java.io.File rejects a null path with
		// NullPointerException. The same holds for domainHome.
		File workDirFile= new File(workDir);
		serviceInstanceContext.setProductHome(productHomeFile);
		serviceInstanceContext.setDomainHome(domainHomeFile);
		serviceInstanceContext.setSingletonDataDirectory(singletonDataDirectory);
		serviceInstanceContext.setServiceInstanceHome(serviceInstanceRelativetoDomainHome);
		serviceInstanceContext.setWorkDir(workDirFile);
		serviceInstanceContext.setServiceInstanceId(serviceInstanceKey);

		if (null!=includeCredentials && !(includeCredentials.isEmpty())) {
			serviceInstanceContext.setIncludeCredentials(includeCredentials.toCharArray());
		}

		// Unlike the credentials, this flag is always written, whether true or false.
		serviceInstanceContext.setIncludeCatalogRuntimeInfo(includeCatalogRuntimeInfo);

		return serviceInstanceContext;
	}

	/**
	 * This overload is the same as the one above, except that the implementation is built from the
	 * context alone, without ArchiveOptions.
	 */
	public static ServiceInstanceLifeCycle getServiceInstanceLifeCycleImpl(
	        String version, ServiceInstanceContext serviceInstanceCtx) {
		ServiceInstLifeCycleImplVersions appImplVersion = ServiceInstLifeCycleImplVersions
		        .valueOf(version);

		if (appImplVersion == null)
			throw new RuntimeException(
			        "Invalid Service Instance lifecycle impl version. Version not Version"
			                + version);
		logger.info("Service Instance lifecyle impl version used: " + version);
		return appImplVersion.getImpl(serviceInstanceCtx);
	}

}
