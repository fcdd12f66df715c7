/*
 * Builds the context objects handed to the RPD, JAZN, webcat, dataset and search metadata plugins,
 * and logs the status a plugin returns. Each builder creates a new context and copies the domain,
 * product and service instance homes plus the instance key from ServiceInstanceContext. It then
 * derives plugin folders under the instance metadata path, the temporary import bar path or the
 * work directory. The RPD, JAZN and webcat builders call getParentList, which reads the instance's
 * services XML, resolves the associated module's parents from the modules XML and creates prepare
 * directories on disk. The logging helpers accept a null status or null lists and write a trace
 * note instead.
 */
package oracle.bi.bar.deprecated;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.bi.bar.deprecated.app.ApplicationModule;
import oracle.bi.bar.deprecated.util.modules.ApplicationModuleType;
import oracle.bi.bar.deprecated.util.modules.ModulesUtils;
import oracle.bi.bar.deprecated.util.serviceinstance.ServicesUtils;
import oracle.bi.bar.shared.BIApplicationModule;
import oracle.bi.bar.shared.BarCategory;
import oracle.bi.bar.shared.DatasetNamespaceMode;
import oracle.bi.bar.si.ArchiveOptions;
import oracle.bi.bar.si.ServiceInstance;
import oracle.bi.bar.si.ServiceInstanceContext;
import oracle.bi.bar.si.framework.plugin.DataSetServiceInstancePluginContext;
import oracle.bi.bar.si.framework.plugin.JaznServiceInstancePluginContext;
import oracle.bi.bar.si.framework.plugin.MetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.RpdServiceInstancePluginContext;
import oracle.bi.bar.si.framework.plugin.SearchMetadataServiceInstancePluginContext;
import oracle.bi.bar.si.framework.plugin.WebcatServiceInstancePluginContext;
import oracle.bi.bar.util.FileUtils;
import oracle.bi.bar.util.serviceinstance.AssociatedAppModuleType;
import oracle.bi.bar.util.serviceinstance.ServiceInstanceType;
import oracle.bi.metadata.lcm.common.ServiceInstanceConstants;
import oracle.core.ojdl.logging.ODLLevel;

public class ServiceInstanceHandlerHelper {

	/**
	 * Shared by every static method here; ODL levels such as TRACE and SEVERE are passed straight
	 * to this java.util.logging Logger.
	 */
	private static Logger logger = Logger.getLogger(ServiceInstanceHandlerHelper.class.getName());

	/**
	 * This method creates and returns the RpdPluginContext object.
	 * 
	 * @param serviceInstanceContext
	 * @param serviceInstance
	 * @return RpdServiceInstancePluginContext
	 */
	public static RpdServiceInstancePluginContext getRpdPluginContext(
			ServiceInstanceContext serviceInstanceContext, ServiceInstance serviceInstance) {

		// A new context is built on each call, so no plugin sees values set for another plugin or
		// another instance.
		RpdServiceInstancePluginContext rpdServiceInstancePluginContext = new RpdServiceInstancePluginContext();

		// The data model folder is "datamodel" under the instance metadata path for this key, so a
		// metadata path of /m/si1 gives /m/si1/datamodel.
		Path rpdDataModelPath = Paths.get(serviceInstanceContext.getSIMetadataPath(serviceInstance.getKey()),
				"datamodel");
		rpdServiceInstancePluginContext.setDataModel(rpdDataModelPath.toFile());
		rpdServiceInstancePluginContext.setDomainHome(serviceInstanceContext.getDomainHome());
		rpdServiceInstancePluginContext.setProductHome(serviceInstanceContext.getProductHome());
		rpdServiceInstancePluginContext.setModulesXml(serviceInstanceContext.getModulesXml());

		// A non-empty credentials array doubles as the RPD password; a null or zero-length array
		// means connection info is left out.
		char[] includeCredentials = serviceInstanceContext.getIncludeCredentials();
		
		// passes here the list of application modules
		rpdServiceInstancePluginContext.setBiApplicationModuleList(getParentList(serviceInstance,serviceInstanceContext));

		// Both null and a zero-length array take the else branch, where the password is cleared so
		// it always agrees with the includeConnectionInfo flag.
		if (includeCredentials != null && includeCredentials.length > 0) {
			logger.log(ODLLevel.TRACE, "includeCredentails is non-empty. So, setting flag includeConnectionInfo as true.");
			rpdServiceInstancePluginContext.setRpdPassword(serviceInstanceContext.getIncludeCredentials());
			rpdServiceInstancePluginContext.setIncludeConnectionInfo(true);
		} else {
			logger.log(ODLLevel.TRACE, "includeCredentails is empty. So, setting flag includeConnectionInfo as false.");
			rpdServiceInstancePluginContext.setRpdPassword(null);
			rpdServiceInstancePluginContext.setIncludeConnectionInfo(false);
		}

		rpdServiceInstancePluginContext.setServiceInstanceHome(serviceInstanceContext.getServiceInstanceHome());
		rpdServiceInstancePluginContext.setServiceInstanceKey(serviceInstance.getKey());
	    rpdServiceInstancePluginContext.setIs11gArchive(serviceInstanceContext.is11gArchive());
	    rpdServiceInstancePluginContext.setOnPrem(serviceInstanceContext.isOnPrem());		
	    return rpdServiceInstancePluginContext;
	}

	/**
	 * This method creates and returns the JaznPluginContext object.
	 * 
	 * @param serviceInstanceContext
	 * @param serviceInstance
	 * @return
	 */
	public static JaznServiceInstancePluginContext getJaznPluginContext(
			ServiceInstanceContext serviceInstanceContext, ServiceInstance serviceInstance) {
		// Unlike the RPD context, this one carries the admin user list, work directory and
		// singleton data directory, and gets no data model folder or credentials.
		JaznServiceInstancePluginContext jaznServiceInstancePluginContext = new JaznServiceInstancePluginContext();
		jaznServiceInstancePluginContext.setDomainHome(serviceInstanceContext.getDomainHome());
		jaznServiceInstancePluginContext.setProductHome(serviceInstanceContext.getProductHome());
		jaznServiceInstancePluginContext.setModulesXml(serviceInstanceContext.getModulesXml());
		jaznServiceInstancePluginContext.setServiceInstanceHome(serviceInstanceContext.getServiceInstanceHome());
		jaznServiceInstancePluginContext.setServiceInstanceKey(serviceInstance.getKey());
		jaznServiceInstancePluginContext.setBiApplicationModuleList(getParentList(serviceInstance, serviceInstanceContext));
		jaznServiceInstancePluginContext.setAdminUserList(serviceInstance.getAdminUserList());
		jaznServiceInstancePluginContext.setWorkDir(serviceInstanceContext.getWorkDir());
		jaznServiceInstancePluginContext.setSingletonDataDirectory(serviceInstanceContext.getSingletonDataDirectory());
		jaznServiceInstancePluginContext.setIs11gArchive(serviceInstanceContext.is11gArchive());
		return jaznServiceInstancePluginContext;
	}

	/**
	 * This method creates and returns the WebcatPluginContext object.
	 * 
	 * @param serviceInstanceContext
	 * @param serviceInstance
	 * @return
	 */
	public static WebcatServiceInstancePluginContext getWebcatPluginContext(
			ServiceInstanceContext serviceInstanceContext, ServiceInstance serviceInstance) {
		// The options are a fresh default ArchiveOptions, so whatever bar category it reports
		// decides which branches of the three-argument builder run.
		ArchiveOptions archiveOptions = new ArchiveOptions();
		return getWebcatPluginContext(serviceInstanceContext, serviceInstance, archiveOptions);
	}

	/**
	 * This method creates and returns the WebcatPluginContext object.
	 * 
	 * @param serviceInstanceContext
	 * @param serviceInstance
	 * @param archiveOptions
	 * @return
	 */
	public static WebcatServiceInstancePluginContext getWebcatPluginContext(
			ServiceInstanceContext serviceInstanceContext, ServiceInstance serviceInstance, ArchiveOptions archiveOptions) {
		WebcatServiceInstancePluginContext webcatServiceInstancePluginContext = new WebcatServiceInstancePluginContext();

		// The webcat content folder is set only for the module category; for any other category
		// the content field stays unset.
		if (archiveOptions.getBarCategory() == BarCategory.module) {
			Path webcatContentPath = Paths.get(serviceInstanceContext.getSIMetadataPath(serviceInstance.getKey()),
					"content");
			webcatServiceInstancePluginContext.setContent(webcatContentPath.toFile());
			logger.log(ODLLevel.TRACE, "Webcat Content Root: " + webcatContentPath.toFile().getAbsolutePath());
		}

		webcatServiceInstancePluginContext.setDomainHome(serviceInstanceContext.getDomainHome());
		webcatServiceInstancePluginContext.setProductHome(serviceInstanceContext.getProductHome());
		webcatServiceInstancePluginContext.setModulesXml(serviceInstanceContext.getModulesXml());
		webcatServiceInstancePluginContext.setServiceInstanceHome(serviceInstanceContext.getServiceInstanceHome());
		webcatServiceInstancePluginContext.setServiceInstanceKey(serviceInstance.getKey());
		webcatServiceInstancePluginContext
				.setBiApplicationModuleList(getParentList(serviceInstance, serviceInstanceContext));
		webcatServiceInstancePluginContext
				.setIncludeCatalogRuntimeInfo(serviceInstanceContext.isIncludeCatalogRuntimeInfo());
        webcatServiceInstancePluginContext.setIs11gArchive(serviceInstanceContext.is11gArchive());
		// The environment type is copied for every category, before the user-only settings below.
		webcatServiceInstancePluginContext.setEnvironmentType((archiveOptions.getEnvironmentType()));
		// Only the user category copies the import and export options; the bar category itself is
		// set on the context only here, and ACL preservation is forced off.
		if (archiveOptions.getBarCategory() == BarCategory.user) {
			webcatServiceInstancePluginContext.setBarCategory(archiveOptions.getBarCategory());
			webcatServiceInstancePluginContext.setCompatibilityVersion(archiveOptions.getCompatibilityVersion());
			webcatServiceInstancePluginContext.setImportBehavior(archiveOptions.getImportBehavior());
			webcatServiceInstancePluginContext.setPreserveACL(false);
			webcatServiceInstancePluginContext.setDestinationFolder(archiveOptions.getDestinationFolder());
			webcatServiceInstancePluginContext.setSessionId(archiveOptions.getSessionId());
			webcatServiceInstancePluginContext.setAnalyticsUrl(archiveOptions.getAnalyticsUrl());
			webcatServiceInstancePluginContext.setPathList(archiveOptions.getProjectPathList());
			webcatServiceInstancePluginContext.setProjectList(archiveOptions.getProjectList());
			webcatServiceInstancePluginContext.setApplicationName(archiveOptions.getApplicationName());
			webcatServiceInstancePluginContext.setSaveAsName(archiveOptions.getSaveAsName());
			webcatServiceInstancePluginContext.setRewireDssVaMap(archiveOptions.getRewireMap());
		}
		return webcatServiceInstancePluginContext;
	}

	/**
	 * This method creates and returns the DataSetPluginContext object.
	 * 
	 * @param serviceInstanceContext
	 * @param serviceInstance
	 * @param archiveOptions
	 * @return
	 */
	public static DataSetServiceInstancePluginContext getDataSetPluginContext(
			ServiceInstanceContext serviceInstanceContext, ServiceInstance serviceInstance,
			ArchiveOptions archiveOptions) {
		// Export-side dataset context, built for every category without branching on it.
		DataSetServiceInstancePluginContext dataSetServiceInstancePluginContext = new DataSetServiceInstancePluginContext();
		dataSetServiceInstancePluginContext.setServiceInstanceHome(serviceInstanceContext.getServiceInstanceHome());
		dataSetServiceInstancePluginContext.setServiceInstanceKey(serviceInstance.getKey());

		dataSetServiceInstancePluginContext.setBarCategory(archiveOptions.getBarCategory());
		dataSetServiceInstancePluginContext.setCompatibilityVersion(archiveOptions.getCompatibilityVersion());
		dataSetServiceInstancePluginContext.setDomainHome(serviceInstanceContext.getDomainHome());
		dataSetServiceInstancePluginContext.setEnvironmentType((archiveOptions.getEnvironmentType()));
		dataSetServiceInstancePluginContext.setProductHome(serviceInstanceContext.getProductHome());
		dataSetServiceInstancePluginContext
				.setDataSetContextRoot(new File(new File(serviceInstanceContext.getServiceInstanceHome(), serviceInstance.getKey()),"datasets"));
		dataSetServiceInstancePluginContext.setImportExportUser(archiveOptions.getDataSetRemoteUser());
		dataSetServiceInstancePluginContext.setDataSetServiceInstanceKey(archiveOptions.getDataSetServiceInstanceKey());
		dataSetServiceInstancePluginContext.setDataSetList(archiveOptions.getDataSetList());
		dataSetServiceInstancePluginContext.setExportCredentials(archiveOptions.isExportCredentails());

		// The password string is turned into a char array for the plugin; a null password is
		// passed on as null rather than an empty array.
		if (archiveOptions.getEncryptionPassword() != null) {
			dataSetServiceInstancePluginContext
					.setEncryptionPassWord(archiveOptions.getEncryptionPassword().toCharArray());
		} else {
			dataSetServiceInstancePluginContext.setEncryptionPassWord(null);
		}

		dataSetServiceInstancePluginContext.setExportData(archiveOptions.isExportData());
		return dataSetServiceInstancePluginContext;
	}

	/**
	 * This method creates and returns the DataSetPluginContext object for
	 * import orchestration.
	 * 
	 * @param serviceInstanceContext
	 * @param serviceInstance
	 * @param archiveOptions
	 * @return
	 */
	public static DataSetServiceInstancePluginContext getDataSetPluginImportContext(
			ServiceInstanceContext serviceInstanceContext, ServiceInstance serviceInstance,
			ArchiveOptions archiveOptions) {
		// Import-side dataset context; unlike the export builder it also sets the 11g flag, import
		// behaviour, project list and namespace settings.
		DataSetServiceInstancePluginContext dataSetServiceInstancePluginContext = new DataSetServiceInstancePluginContext();
		dataSetServiceInstancePluginContext.setServiceInstanceHome(serviceInstanceContext.getServiceInstanceHome());
		dataSetServiceInstancePluginContext.setServiceInstanceKey(serviceInstance.getKey());
		dataSetServiceInstancePluginContext.setIs11gArchive(serviceInstanceContext.is11gArchive());
		dataSetServiceInstancePluginContext.setBarCategory(archiveOptions.getBarCategory());
		dataSetServiceInstancePluginContext.setCompatibilityVersion(archiveOptions.getCompatibilityVersion());
		dataSetServiceInstancePluginContext.setDomainHome(serviceInstanceContext.getDomainHome());
		dataSetServiceInstancePluginContext.setEnvironmentType((archiveOptions.getEnvironmentType()));
		dataSetServiceInstancePluginContext.setProductHome(serviceInstanceContext.getProductHome());
		// Module archives are read from "datasets" under the temporary import bar path for this
		// key; other categories read "datasets" under the work directory.
		if (archiveOptions.getBarCategory() == BarCategory.module) {
			dataSetServiceInstancePluginContext
					.setDataSetContextRoot(new File(
							new File(serviceInstanceContext.getSITempImportBarPath(serviceInstance.getKey()).toString()),
							"datasets"));
		} else {
			dataSetServiceInstancePluginContext
					.setDataSetContextRoot(new File(serviceInstanceContext.getWorkDir(), "datasets"));
		}
		dataSetServiceInstancePluginContext.setImportExportUser(archiveOptions.getDataSetRemoteUser());
		dataSetServiceInstancePluginContext.setDataSetServiceInstanceKey(archiveOptions.getDataSetServiceInstanceKey());
		dataSetServiceInstancePluginContext.setDataSetList(archiveOptions.getDataSetList());
		dataSetServiceInstancePluginContext.setExportCredentials(archiveOptions.isExportCredentails());
		// The decryption password is stored in the same encryption-password field the export
		// builder uses, and a null password stays null.
		if(archiveOptions.getDecryptionPassword() == null){
			dataSetServiceInstancePluginContext.setEncryptionPassWord(null);
		}else{
		    dataSetServiceInstancePluginContext.setEncryptionPassWord(archiveOptions.getDecryptionPassword().toCharArray());
		}
		dataSetServiceInstancePluginContext.setImportBehavior(archiveOptions.getImportBehavior()); 
		dataSetServiceInstancePluginContext.setProjectList(archiveOptions.getProjectList());
		// The namespace mode must be non-null here, since getMode and equals are called on it
		// directly.
		dataSetServiceInstancePluginContext.setDataSetNameSpaceMode(archiveOptions.getDataSetNamespaceMode().getMode());
		// The custom namespace is copied only when the mode is custom; for other modes it stays
		// unset on the context.
		if(archiveOptions.getDataSetNamespaceMode().equals(DatasetNamespaceMode.custom)){
			dataSetServiceInstancePluginContext.setDataSetCustomNameSpace(archiveOptions.getDataSetNameSpace());
		}
		return dataSetServiceInstancePluginContext;
	}

	/**
	 * This method creates and returns the SearchPluginContext object.
	 * 
	 * @param serviceInstanceContext
	 * @param serviceInstance
	 * @return
	 */
	public static SearchMetadataServiceInstancePluginContext getSearchPluginContext(
			ServiceInstanceContext serviceInstanceContext, ServiceInstance serviceInstance) {
		// Export-side search context; the search metadata folder is "search" under the instance
		// metadata path for this key.
		SearchMetadataServiceInstancePluginContext searchServiceInstancePluginContext = new SearchMetadataServiceInstancePluginContext();
		searchServiceInstancePluginContext.setServiceInstanceHome(serviceInstanceContext.getServiceInstanceHome());
		searchServiceInstancePluginContext.setServiceInstanceKey(serviceInstance.getKey());
		searchServiceInstancePluginContext.setDomainHome(serviceInstanceContext.getDomainHome());
		searchServiceInstancePluginContext.setProductHome(serviceInstanceContext.getProductHome());

		Path searchModelSSIPath = Paths.get(serviceInstanceContext.getSIMetadataPath(serviceInstance.getKey()),
				"search");
		searchServiceInstancePluginContext.setSearchMetadata(searchModelSSIPath.toFile());
		searchServiceInstancePluginContext.setAdminUserList(serviceInstance.getAdminUserList());
		return searchServiceInstancePluginContext;
	}

	/**
	 * This method creates and returns the SearchPluginContext object for import
	 * orchestration.
	 * 
	 * @param serviceInstanceContext
	 * @param serviceInstance
	 * @return
	 */
	public static SearchMetadataServiceInstancePluginContext getSearchPluginImportContext(
			ServiceInstanceContext serviceInstanceContext, ServiceInstance serviceInstance) {
		// Import-side search context; it reads "search" under the temporary import bar path and,
		// unlike the export builder, sets the 11g flag.
		SearchMetadataServiceInstancePluginContext searchServiceInstancePluginContext = new SearchMetadataServiceInstancePluginContext();
		searchServiceInstancePluginContext.setServiceInstanceHome(serviceInstanceContext.getServiceInstanceHome());
		searchServiceInstancePluginContext.setServiceInstanceKey(serviceInstance.getKey());
		searchServiceInstancePluginContext.setDomainHome(serviceInstanceContext.getDomainHome());
		searchServiceInstancePluginContext.setProductHome(serviceInstanceContext.getProductHome());
		searchServiceInstancePluginContext.setSearchMetadata(new File(
				new File(serviceInstanceContext.getSITempImportBarPath(serviceInstance.getKey()).toString()), "search"));
		searchServiceInstancePluginContext.setAdminUserList(serviceInstance.getAdminUserList());
		searchServiceInstancePluginContext.setIs11gArchive(serviceInstanceContext.is11gArchive()); 
		return searchServiceInstancePluginContext;
	}

	/**
	 * Method to log all the warning messages, error messages and log files
	 * present in status object
	 * 
	 * @param status
	 */
	public static void logWarningAndErrorAndLogfileMessages(MetadataPluginStatus status) {
		// Warnings are logged first, then errors, then the log file list; each helper handles a
		// null status by itself.
		ServiceInstanceHandlerHelper.logWarningMessages(status);
		ServiceInstanceHandlerHelper.logErrorMessages(status);
		ServiceInstanceHandlerHelper.logLogFileList(status);
	}

	/**
	 * Method to log all the warning messages and log files present in status
	 * object
	 * 
	 * @param status
	 */
	public static void logWarningAndLogfileMessages(MetadataPluginStatus status) {
		// Same as the method above but leaves the error messages out.
		ServiceInstanceHandlerHelper.logWarningMessages(status);
		ServiceInstanceHandlerHelper.logLogFileList(status);
	}

	/**
	 * To log all the error messages in status object
	 * 
	 * @param status
	 */
	public static void logErrorMessages(MetadataPluginStatus status) {
		// A null status or null list logs a trace note and nothing else, and an empty list logs a
		// different trace note.
		if (status != null && status.getErrorMessages() != null) {
			if (!status.getErrorMessages().isEmpty()) {
				for (String errorMessage : status.getErrorMessages()) {
					// Null entries are skipped; the others are logged at SEVERE, the only level
					// above TRACE used in these helpers.
					if (errorMessage != null) {
						logger.log(ODLLevel.SEVERE, errorMessage);
					}
				}
			} else {
				logger.log(ODLLevel.TRACE, "No error messages found in the message list of status object.");
			}
		} else {
			logger.log(ODLLevel.TRACE, "No error messages list found in status object.");
		}
	}

	/**
	 * To log all the warning messages in status object
	 * 
	 * @param status
	 */
	public static void logWarningMessages(MetadataPluginStatus status) {
		if (status != null && status.getWarningMessages() != null) {
			if (!status.getWarningMessages().isEmpty()) {
				// Warnings are written at TRACE, and unlike errors there is no check for null
				// entries.
				for (String warningMessage : status.getWarningMessages()) {
					logger.log(ODLLevel.TRACE, warningMessage);
				}
			} else {
				logger.log(ODLLevel.TRACE, "No warning messages found in the message list of status object.");
			}
		} else {
			logger.log(ODLLevel.TRACE, "No warning messages list found in status object.");
		}
	}

	/**
	 * To log all the log files in status object
	 * 
	 * @param status
	 */
	public static void logLogFileList(MetadataPluginStatus status) {
		if (status != null && status.getLogFileList() != null) {
			if (!status.getLogFileList().isEmpty()) {
				for (File logFile : status.getLogFileList()) {
					// Each file is passed as the {0} parameter of the message rather than joined
					// into the string.
					logger.log(ODLLevel.TRACE, "Log file provided by plugin {0} ", logFile);
				}
			} else {
				logger.log(ODLLevel.TRACE, "No log File found in the message list of status object.");
			}
		} else {
			logger.log(ODLLevel.TRACE, "No log file list found in status object.");
		}
	}

	/**
	 * To get the complete list of hierarchy of application module.
	 * 
	 * @param serviceInstance
	 * @param serviceInstanceContext
	 * 
	 * @return List<BIApplicationModule> List of application module
	 *         <CODE>BIApplicationModule</CODE>
	 */
	public static List<BIApplicationModule> getParentList(ServiceInstance serviceInstance,
			ServiceInstanceContext serviceInstanceContext) {
		// The list starts empty and is returned empty when there is no services XML or no
		// associated module, so callers never receive null.
		List<BIApplicationModule> resultList = new ArrayList<BIApplicationModule>();

		// The services XML is read from the instance folder: home /h and key si1 give /h/si1
		// joined with the SERVICES_XML name.
		File servicesXml = new File((serviceInstanceContext.getServiceInstanceHome() + File.separator
				+ serviceInstance.getKey()), ServiceInstanceConstants.SERVICES_XML);
		// The constructor never returns null, so whether the file exists decides whether any
		// parents are collected.
		if (servicesXml != null && servicesXml.exists()) {

			logger.log(ODLLevel.TRACE, "Reading {0} to find associated application module.", servicesXml);

			// The parsed instance description is dereferenced directly by the checks below.
			ServiceInstanceType serviceInstanceType = ServicesUtils.getServiceInstance(servicesXml);

			// The associated block must be present and hold at least one application module;
			// otherwise the empty list is returned.
			if (serviceInstanceType.getAssociated() != null && serviceInstanceType.getAssociated().getAppModule() != null
					&& !serviceInstanceType.getAssociated().getAppModule().isEmpty()) {

				logger.log(ODLLevel.TRACE, "Find associated application module. Hence, getting the complete hierarchy.");

				// Only the first associated module is used; any further entries in the list are
				// ignored.
				AssociatedAppModuleType associatedAppModuleType = serviceInstanceType
						.getAssociated().getAppModule().get(0);

				// Only the key and version are filled in, since they are what is used to look up
				// the parents in the modules XML.
				ApplicationModule applicationModule = new ApplicationModule();
				applicationModule.setKey(associatedAppModuleType.getKey());
				applicationModule.setModuleVersion(associatedAppModuleType.getModuleVersion());

				// The order of the returned list becomes the order of the result list, one
				// BIApplicationModule per entry.
				List<ApplicationModuleType> applicationModuleTypeList = ModulesUtils.getApplicationModuleParents(
						serviceInstanceContext.getModulesXml(), applicationModule);

				for (ApplicationModuleType appModuleType : applicationModuleTypeList) {

					logger.log(ODLLevel.TRACE,
							"Adding application module " + appModuleType.getKey() + " to list of parents.");

					BIApplicationModule biAppModule = new BIApplicationModule();

					biAppModule.setDescription(appModuleType.getDescription());
					biAppModule.setKey(appModuleType.getKey());
					biAppModule.setModuleVersion(appModuleType.getModuleVersion());

					// The module path is joined as a string: singleton directory /s and exploded
					// bar path bar/m1 give /s/bar/m1.
					biAppModule.setPath(serviceInstanceContext.getSingletonDataDirectory() + File.separator
							+ appModuleType.getExplodedBarPath());

					// The prepare folder is
					// <singleton>/<TEMP_PREPARE_FOLDER_PATH>/<key>/<version>/datamodel, so each
					// module version gets its own data model folder.
					File preparePath = new File(serviceInstanceContext.getSingletonDataDirectory(),
							ServiceInstanceConstants.TEMP_PREPARE_FOLDER_PATH + File.separator + appModuleType.getKey()
									+ File.separator + appModuleType.getModuleVersion() + File.separator + "datamodel");

					// The folder is created on disk whenever a context is built, so this method
					// has a file system side effect even when only reading metadata.
					FileUtils.ensureDir(preparePath);
					biAppModule.setPreparePath(preparePath.getAbsolutePath());

					resultList.add(biAppModule);
				}
			}
		}
		return resultList;
	}
}
