/*
 * Runs import and export of service-instance archives by turning settings into a string-keyed
 * option map and handing it, with a file path, to the metadata LCM facade, then reading back the
 * facade's execution status. There are two flows. The BAR methods (importServiceInstance,
 * exportServiceInstance) take homes, credentials and metadata types from the service-instance
 * context. The CAR methods (importCar, exportCar) draw most options from the archive options
 * through mapExecutionOptionParam. Each flow first publishes the domain and product homes as JVM
 * system properties and only then obtains the facade; plugins are loaded once, in the constructor.
 */
package oracle.bi.bar.si;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.bi.bar.app.ApplicationModule;
import oracle.bi.bar.deprecated.BarLogMessageConstants;
import oracle.bi.bar.log.LogUtils;
import oracle.bi.bar.shared.ArchiveOperationStatus;
import oracle.bi.bar.shared.ImportAPFStatus;
import oracle.bi.bar.shared.ImportBehavior;
import oracle.bi.bar.shared.MetadataType;
import oracle.bi.bar.si.exception.ServiceInstanceLifeCycleException;
import oracle.bi.bar.si.framework.plugin.DataSetMetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.MetadataObjectImportStatus;
import oracle.bi.bar.si.framework.plugin.MetadataObjectImported;
import oracle.bi.bar.si.framework.plugin.MetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.PluginLoader;
import oracle.bi.metadata.lcm.api.MetadataLCMFacade;
import oracle.bi.metadata.lcm.api.MetadataLCMFacadeFactory;
import oracle.bi.metadata.lcm.api.MetadataLCMOperationExecutionStatus;
import oracle.bi.metadata.lcm.common.LCMOperationStatusCode;
import oracle.bi.metadata.lcm.common.OperationRunMode;
import oracle.bi.metadata.lcm.common.ServiceInstanceConstants;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * This class is an implementation of ServiceInstance archive lifecycle
 * operations such as importService and exportServiceInstance operation. These
 * operations are delegated to the {@link MetadataLCMFacade}, whose execution
 * status is read and acted upon appropriately.
 *
 */
public class ServiceInstanceLifeCycleImpl implements ServiceInstanceLifeCycle {

	private static Logger logger = Logger.getLogger(ServiceInstanceLifeCycleImpl.class.getName());

	/**
	 * Supplies the domain and product homes to every flow, and the credentials, metadata types and
	 * catalog runtime flag read by the BAR methods.
	 */
	private ServiceInstanceContext serviceInstanceContext;

	/**
	 * Read only by the CAR flows and mapExecutionOptionParam; the one-argument constructor fills
	 * it with a default ArchiveOptions instance.
	 */
	private ArchiveOptions archiveOptions;

	public ServiceInstanceLifeCycleImpl(ServiceInstanceContext serviceInstanceContext) {
		this(serviceInstanceContext, new ArchiveOptions());
	}

	public ServiceInstanceLifeCycleImpl(ServiceInstanceContext serviceInstanceContext,
			ArchiveOptions archiveOptions) {
		this.serviceInstanceContext = serviceInstanceContext;
		this.archiveOptions = archiveOptions;
		// Plugins are loaded from the metadata plugin directory under the product home on every
		// construction, so this happens before any import or export can run.
		File pluginJarDir = new File(serviceInstanceContext.getProductHome(), ServiceInstanceConstants.BI_METADATA_PLUGIN_DIR);
		PluginLoader.loadPlugins(pluginJarDir);
	}

	@Override
	public void importServiceInstance(String serviceKey, File barLocation)
			throws ServiceInstanceLifeCycleException {
		// Passes false for the online flag and discards the returned status, so callers of this
		// form learn of failure only through the thrown exception.
		importServiceInstance(serviceKey, barLocation, false);
	}
    
	@Override
	public MetadataPluginStatus importServiceInstance(String serviceKey, File barLocation, boolean isOnlineOperation)
			throws ServiceInstanceLifeCycleException {
		MetadataPluginStatus importServiceInstanceStatus = new MetadataPluginStatus();
		// The status starts in the failure state, and only the facade's success branch below
		// switches it to success.
		importServiceInstanceStatus.setArchiveOpFailureState();

		Path domainHome = this.serviceInstanceContext.getDomainHome().toPath();
		Path barPath = barLocation.toPath();
		Path productHome = this.serviceInstanceContext.getProductHome().toPath();
		Map<String, Object> options = new HashMap<>();
		logger.log(ODLLevel.INFO, "Domain Home: {0}", domainHome);
		logger.log(ODLLevel.INFO, "Product Home: {0}", productHome);
		logger.log(ODLLevel.INFO, "Service Key: {0}", serviceKey);
		logger.log(ODLLevel.INFO, "BAR File Path: {0}", barPath);

		// These are JVM-wide properties, set before the facade is obtained; they stay set after
		// this call for all other code in the process.
		System.setProperty("domain.home", domainHome.toString());
		System.setProperty("oracle.bi.home.dir", productHome.toString());

		MetadataLCMFacade facade = MetadataLCMFacadeFactory.getImpl();
		
		// Adding all parameters and mapping to ones MetadataLCMFacade expects.
		char[] includeCredentials = this.serviceInstanceContext.getIncludeCredentials();
		// An empty credential array is treated like none, so the encryptionpassword key is only
		// present when at least one character was given.
		if (includeCredentials != null && includeCredentials.length > 0) {
			options.put("encryptionpassword", this.serviceInstanceContext.getIncludeCredentials());
		}
        
		// With a null or empty type list none of these include flags are put, leaving them to the
		// facade. Otherwise every flag is set explicitly. For example, a list holding only WEBCAT
		// gives rpd false, dss false, webcat true, search true, jazn false and action true.
		if (this.serviceInstanceContext.getMetadataTypes() != null && !this.serviceInstanceContext.getMetadataTypes().isEmpty()) {
			List<MetadataType> metadataList = this.serviceInstanceContext.getMetadataTypes();
			// RPD switches the RPD and DSS flags together, just as WEBCAT switches the webcat and
			// search flags together below.
			if (metadataList.contains(MetadataType.getMetadataType("RPD"))) {
				options.put("isincluderpdmetadata", true);
				options.put("isincludedssmetadata", true);
			} else {
				options.put("isincluderpdmetadata", false);
				options.put("isincludedssmetadata", false);
			}
            
			if (metadataList.contains(MetadataType.getMetadataType("WEBCAT"))) {
				options.put("isincludewebcatmetadata", true);
				options.put("isincludesearchmetadata", true);
			} else {
				options.put("isincludewebcatmetadata", false);
				options.put("isincludesearchmetadata", false);
			}

			if (metadataList.contains(MetadataType.getMetadataType("JAZN"))) {
				options.put("isincludejaznmetadata", true);
			} else {
				options.put("isincludejaznmetadata", false);
			}

			// Action metadata is included whenever any metadata type was given, whatever the list
			// holds.
			options.put("isincludeactionmetadata", true);
		}

		options.put("isincludedata", false);
		options.put("isincludecustommaps", false);

		// Logged before runmode is added, so the logged map lacks the runmode entry passed to the
		// facade.
		logger.log(ODLLevel.INFO, "Import Properties: {0}", options);
        
		options.put("runmode", OperationRunMode.OFFLINE.getOperationRunMode());
		// The BAR import always runs in offline run mode, whatever isOnlineOperation says.
		MetadataLCMOperationExecutionStatus status = facade.importBAR(serviceKey, options, barPath);
		logger.log(ODLLevel.INFO, "Result of Import: {0}", Boolean.valueOf(status.isStatus()));

		if (status.isStatus()) {

			importServiceInstanceStatus.setStatus(true);
			importServiceInstanceStatus.setArchiveOperationStatus(ArchiveOperationStatus.success);
			return importServiceInstanceStatus;
		}
		// Every non-success outcome ends in the exception below, so the message built here is what
		// callers actually receive.
		String msg = "Error Occurred during Import: " + status.getStatusCode().getStatus();
		logger.log(ODLLevel.SEVERE, msg);
		importServiceInstanceStatus.setArchiveOpFailureState(msg);
		// CONFLICT and INCORRECTPASSWORD keep their own archive status; every other facade code is
		// reported as plain failure.
		if (status.getStatusCode() == LCMOperationStatusCode.CONFLICT) {
			importServiceInstanceStatus.setArchiveOperationStatus(ArchiveOperationStatus.conflict);
		} else if (status.getStatusCode() == LCMOperationStatusCode.INCORRECTPASSWORD) {
			importServiceInstanceStatus.setArchiveOperationStatus(ArchiveOperationStatus.incorrectpassword);
		} else {
			importServiceInstanceStatus.setArchiveOperationStatus(ArchiveOperationStatus.failure);
		}
		importServiceInstanceStatus.setStatusCodeDescription(status.getStatusCode().getStatus());
		throw new ServiceInstanceLifeCycleException(msg);
	}
    
	@Override
	public MetadataPluginStatus importCar(String serviceKey, File barLocation)
			throws ServiceInstanceLifeCycleException {
		// Service-instance logging is attached only when no matching log handler exists yet, and
		// the same flag decides at the end whether this call removes it. A handler that was
		// already present is left to its owner.
		boolean doesLogHandlerExist = LogUtils.doesLogHandlerExist("si", ".log");
		if (!doesLogHandlerExist) {
			logger.log(ODLLevel.INFO, BarLogMessageConstants.BAR_00017);
			String command = "importAnalyticalProjectFile";
			LogUtils.integrateServiceInstanceLogging(serviceKey, command, this.serviceInstanceContext.getDomainHome(), this.serviceInstanceContext.getProductHome());
		}
		// Unlike the BAR methods, this status is not preset to failure; it is marked failed only
		// in the else branch below, and no exception is thrown for a facade failure.
		MetadataPluginStatus status = new MetadataPluginStatus();

		Path domainHome = this.serviceInstanceContext.getDomainHome().toPath();
		Path barPath = barLocation.toPath();
		Path productHome = this.serviceInstanceContext.getProductHome().toPath();
		Map<String, Object> options = new HashMap<>();
		logger.log(ODLLevel.INFO, "Domain Home: {0}", domainHome);
		logger.log(ODLLevel.INFO, "Product Home: {0}", productHome);
		logger.log(ODLLevel.INFO, "Service Key: {0}", serviceKey);
		logger.log(ODLLevel.INFO, "BAR File Path: {0}", barPath);
        
		System.setProperty("domain.home", domainHome.toString());
		System.setProperty("oracle.bi.home.dir", productHome.toString());
        
		MetadataLCMFacade facade = MetadataLCMFacadeFactory.getImpl();
		// Options are mapped first, so the password set next is added after everything
		// mapExecutionOptionParam put.
		mapExecutionOptionParam(options);
        
		// Adding all parameters and mapping to ones MetadataLCMFacade expects.
		if (this.archiveOptions.getDecryptionPassword() != null) {
			// The decryption password is sent under the facade's encryptionpassword key as a char
			// array.
			options.put("encryptionpassword", this.archiveOptions.getDecryptionPassword().toCharArray());
		}
		// The session id is a credential and is kept out of the log
		Map<String, Object> loggedOptions = new HashMap<>(options);
		// A copy is trimmed so that the map passed to importDVA still carries the session id.
		loggedOptions.remove("sessionid");
		logger.log(ODLLevel.INFO, "Import Properties: {0}", loggedOptions);

		// No runmode key is set on this path, unlike the BAR import.
		MetadataLCMOperationExecutionStatus lcmOpStatus = facade.importDVA(serviceKey, options, barPath);
		logger.log(ODLLevel.INFO, "Result of Import: {0}", Boolean.valueOf(lcmOpStatus.isStatus()));

		if (lcmOpStatus.isStatus()) {
			status.setStatus(true);
			status.setArchiveOperationStatus(ArchiveOperationStatus.success);
			status.setStatusCode(ImportAPFStatus.success);

			DataSetMetadataPluginStatus datasetPluginStatus = new DataSetMetadataPluginStatus();
			// This class never puts rewiredssvamap or datasetobjectsimported, so they can only be
			// present if importDVA added them to the same options map.
			Map<String, String> rewireMap = (Map<String, String>) options.get("rewiredssvamap");

			// Both entries are required; if either is missing, no dataset plugin status is
			// attached, even on success.
			if (rewireMap != null && options.get("datasetobjectsimported") != null) {
				List<MetadataObjectImportStatus> dssObjectsImported = (List<MetadataObjectImportStatus>) options
						.get("datasetobjectsimported");
				for (MetadataObjectImportStatus dssObject : dssObjectsImported) {
					// Objects absent from the rewire map are dropped. With a map of "x" to "y" and
					// imported names "x" and "z", the plugin status receives a single entry named
					// "y".
					String newQualifiedName = rewireMap.get(dssObject.getMetadataObjectName());
					if (newQualifiedName != null) {
						MetadataObjectImportStatus dssObjectImported = new MetadataObjectImported();
						dssObjectImported.setMetadataObjectName(newQualifiedName);
						datasetPluginStatus.addImportStatus(dssObjectImported);
						logger.log(ODLLevel.INFO, "Setting new Object Name:" + newQualifiedName);
					}

				}
				// the datasets of this successful import, under their new names
				datasetPluginStatus.setStatus(true);
				status.addPluginStatus(datasetPluginStatus);

			}

		} else {
			// Failure is reported only through the returned status; the facade's code is
			// translated below.
			status.setArchiveOpFailureState();
		}
		// This runs on both outcomes, so a CONFLICT, INCORRECTPASSWORD, CANNOTIMPORT or FAILURE
		// code overrides the success code set above. Any other facade code leaves the status code
		// as it was.
		if (lcmOpStatus.getStatusCode() == LCMOperationStatusCode.CONFLICT) {
			status.setStatusCode(ImportAPFStatus.conflict);
		} else if (lcmOpStatus.getStatusCode() == LCMOperationStatusCode.INCORRECTPASSWORD) {
			status.setStatusCode(ImportAPFStatus.incorrectpassword);
		} else if (lcmOpStatus.getStatusCode() == LCMOperationStatusCode.CANNOTIMPORT) {
			status.setStatusCode(ImportAPFStatus.cannotimport);
		} else if (lcmOpStatus.getStatusCode() == LCMOperationStatusCode.FAILURE) {
			status.setStatusCode(ImportAPFStatus.failure);
		}
		// The handler is removed only when this call attached it, matching the check at the start.
		if (!doesLogHandlerExist) {
			logger.log(ODLLevel.INFO, BarLogMessageConstants.BAR_00020);
			LogUtils.removeServiceInstanceODLHandler();
		}

		return status;
	}

	/**
	 * Method to map ArchiveOption parameters with the ones MetadataLCMFacade
	 * expects
	 *
	 */
	private void mapExecutionOptionParam(Map<String, Object> options) {

		// Adding all parameters and mapping to ones MetadataLCMFacade expects.
		if (this.archiveOptions.getSessionId() != null) {
			// A null archive option puts no key at all, so the facade never sees null-valued
			// entries for these settings.
			options.put("sessionid", this.archiveOptions.getSessionId());
		}
        
		if (this.archiveOptions.getAnalyticsUrl() != null) {
			options.put("analyticsurl", this.archiveOptions.getAnalyticsUrl());
		}
        
		if (this.archiveOptions.getApplicationName() != null) {
			options.put("applicationname", this.archiveOptions.getApplicationName());
		}
        
		if (this.archiveOptions.getSaveAsName() != null) {
			options.put("saveasname", this.archiveOptions.getSaveAsName());
		}
        
		if (this.archiveOptions.getDestinationFolder() != null) {
			options.put("destinationfolder", this.archiveOptions.getDestinationFolder());
		}
        
		if (this.archiveOptions.getProjectPathList() != null) {
			options.put("pathlist", this.archiveOptions.getProjectPathList());
		}
        
		if (this.archiveOptions.getProjectList() != null) {
			options.put("projectlist", this.archiveOptions.getProjectList());
		}
        
		if (this.archiveOptions.getDataSetNameSpace() != null) {
			options.put("datasetcustomnamespace", this.archiveOptions.getDataSetNameSpace());
		}
        
		if (this.archiveOptions.getDataSetNamespaceMode() != null) {
			options.put("datasetnamespacemode", this.archiveOptions.getDataSetNamespaceMode());
		}
        
		if (this.archiveOptions.getDataSetList() != null) {
			options.put("datasettwopartnames", this.archiveOptions.getDataSetList());
		}
        
		if (this.archiveOptions.getDataFlowList() != null) {
			options.put("dataflowtwopartnames", this.archiveOptions.getDataFlowList());
		}
        
		if (this.archiveOptions.getSequenceList() != null) {
			options.put("sequencetwopartnames", this.archiveOptions.getSequenceList());
		}
        
		if (this.archiveOptions.getDataSetRemoteUser() != null) {
			options.put("importexportuser", this.archiveOptions.getDataSetRemoteUser());
		}
        
		// These four flags are always put, so the facade receives an explicit true or false for
		// each of them.
		options.put("ispreserveacl", this.archiveOptions.isPreserveACL());
		options.put("datasetexportcredentials", this.archiveOptions.isExportCredentails());
		options.put("datasetexportdata", this.archiveOptions.isExportData());
		options.put("isincludevaprojects", this.archiveOptions.isIncludeVAProjects());
        
		// The shared ImportBehavior is translated to the LCM enum of the same name. Analyze also
		// adds analyzeonly TRUE, so replace gives one entry and analyze gives two. A null
		// behavior, or a value not listed, adds no behaviour key.
		if (this.archiveOptions.getImportBehavior() != null) {
			ImportBehavior oldImportBehavior = this.archiveOptions.getImportBehavior();
			if (oldImportBehavior == ImportBehavior.analyze) {
				options.put("datasetimportbehaviour", oracle.bi.metadata.lcm.common.ImportBehavior.analyze);
				options.put("analyzeonly", Boolean.TRUE);
			} else if (oldImportBehavior == ImportBehavior.replace) {
				options.put("datasetimportbehaviour", oracle.bi.metadata.lcm.common.ImportBehavior.replace);
			} else if (oldImportBehavior == ImportBehavior.saveas) {
				options.put("datasetimportbehaviour", oracle.bi.metadata.lcm.common.ImportBehavior.saveas);
			} else if (oldImportBehavior == ImportBehavior.all) {
				options.put("datasetimportbehaviour", oracle.bi.metadata.lcm.common.ImportBehavior.all);
			} else if (oldImportBehavior == ImportBehavior.none) {
				options.put("datasetimportbehaviour", oracle.bi.metadata.lcm.common.ImportBehavior.none);
			}
		}
	}

	@Override
	public void exportServiceInstance(ServiceInstance serviceInstance, File exportDirectory,
			ApplicationModule applicationModule) throws ServiceInstanceLifeCycleException {
		// Passes false for the online flag and ignores the returned status; failures reach the
		// caller as the exception.
		exportServiceInstance(serviceInstance, exportDirectory, applicationModule, false);
	}
	
	@Override
	public MetadataPluginStatus exportServiceInstance(ServiceInstance serviceInstance, File exportDirectory,
			ApplicationModule applicationModule, boolean isOnlineOperation)
			throws ServiceInstanceLifeCycleException {
		// The anonymous class's enclosing method yields this method's name at run time for the
		// entering trace.
		logger.entering(getClass().getName(), new Object() {
		}.getClass().getEnclosingMethod().getName());
		MetadataPluginStatus exportServiceInstanceStatus = new MetadataPluginStatus();
		// Starts as failure; only the success branch below changes it.
		exportServiceInstanceStatus.setArchiveOpFailureState();
		Path domainHome = this.serviceInstanceContext.getDomainHome().toPath();
		Path exportDir = exportDirectory.toPath();
		Path productHome = this.serviceInstanceContext.getProductHome().toPath();
		Map<String, Object> properties = new HashMap<>();
		logger.log(ODLLevel.INFO, "Domain Home: {0}", domainHome);
		logger.log(ODLLevel.INFO, "Product Home: {0}", productHome);
		logger.log(ODLLevel.INFO, "Export Directory: {0}", exportDir);
		System.setProperty("domain.home", domainHome.toString());
		System.setProperty("oracle.bi.home.dir", productHome.toString());

		MetadataLCMFacade facade = MetadataLCMFacadeFactory.getImpl();
		char[] includeCredentials = this.serviceInstanceContext.getIncludeCredentials();
		// Non-empty credentials both set the encryption password and turn on dataset credential
		// export; otherwise neither key is put.
		if ((includeCredentials != null) && (includeCredentials.length > 0)) {
			properties.put("encryptionpassword", this.serviceInstanceContext.getIncludeCredentials());
			properties.put("datasetexportcredentials", true);
		}

		properties.put("isincludedata", false);
		properties.put("isincludecustommaps", false);
		// Put on every call, carrying the context's catalog runtime info flag.
		properties.put("runtimeinfo", this.serviceInstanceContext.isIncludeCatalogRuntimeInfo());
		// The module is optional, and each of its fields is sent only when it is non-null and
		// non-empty.
		if (applicationModule != null) {
			if (applicationModule.getKey() != null && !applicationModule.getKey().isEmpty()) {
				properties.put("applicationmodulekey", applicationModule.getKey());
			}
			if (applicationModule.getModuleVersion() != null && !applicationModule.getModuleVersion().isEmpty()) {
				properties.put("applicationmoduleversion", applicationModule.getModuleVersion());
			}
			if (applicationModule.getDescription() != null && !applicationModule.getDescription().isEmpty()) {
				properties.put("applicationmoduledesc", applicationModule.getDescription());
			}
		}
		// Put before logging, so unlike the BAR import this log line shows the runmode entry.
		properties.put("runmode", OperationRunMode.OFFLINE.getOperationRunMode());
		logger.log(ODLLevel.INFO, "Export Properties: {0}", properties);
		// The archive is exported under the service instance's key into the given directory.
		MetadataLCMOperationExecutionStatus status = facade.exportBAR(serviceInstance.getKey(),
				properties, exportDir);
		logger.log(ODLLevel.INFO, "Result of Export: {0}", Boolean.valueOf(status.isStatus()));
		if (status.isStatus()) {
			exportServiceInstanceStatus.setStatus(true);
			exportServiceInstanceStatus.setArchiveOperationStatus(ArchiveOperationStatus.success);

			logger.exiting(getClass().getName(), new Object() {
			}.getClass().getEnclosingMethod().getName());
			return exportServiceInstanceStatus;
		}
		// As with the BAR import, every failure ends in the exception, with CONFLICT and
		// INCORRECTPASSWORD kept apart from generic failure.
		String msg = "Error Occurred during Export: " + status.getStatusCode().getStatus();
		logger.log(ODLLevel.SEVERE, msg);
		exportServiceInstanceStatus.setArchiveOpFailureState(msg);
		if (status.getStatusCode() == LCMOperationStatusCode.CONFLICT) {
			exportServiceInstanceStatus.setArchiveOperationStatus(ArchiveOperationStatus.conflict);
		} else if (status.getStatusCode() == LCMOperationStatusCode.INCORRECTPASSWORD) {
			exportServiceInstanceStatus.setArchiveOperationStatus(ArchiveOperationStatus.incorrectpassword);
		} else {
			exportServiceInstanceStatus.setArchiveOperationStatus(ArchiveOperationStatus.failure);
		}
		exportServiceInstanceStatus.setStatusCodeDescription(status.getStatusCode().getStatus());
		throw new ServiceInstanceLifeCycleException(msg);
	}
    
	@Override
	public File exportCar(ServiceInstance serviceInstance, File exportDirectory)
			throws ServiceInstanceLifeCycleException {
		// Same handler ownership as in importCar: logging is attached only when no matching
		// handler exists, and is removed later only by this call.
		boolean doesLogHandlerExist = LogUtils.doesLogHandlerExist("si", ".log");
		if (!doesLogHandlerExist) {
			logger.log(ODLLevel.INFO, BarLogMessageConstants.BAR_00017);
			String command = "exportAnalyticalProjectFile";
			LogUtils.integrateServiceInstanceLogging(serviceInstance.getKey(), command, this.serviceInstanceContext.getDomainHome(), this.serviceInstanceContext.getProductHome());
		}
		logger.entering(getClass().getName(), new Object() {
		}.getClass().getEnclosingMethod().getName());
		Path domainHome = this.serviceInstanceContext.getDomainHome().toPath();
		Path exportDir = exportDirectory.toPath();
		Path productHome = this.serviceInstanceContext.getProductHome().toPath();
		Map<String, Object> properties = new HashMap<>();
		logger.log(ODLLevel.INFO, "Domain Home: {0}", domainHome);
		logger.log(ODLLevel.INFO, "Product Home: {0}", productHome);
		logger.log(ODLLevel.INFO, "Export Directory: {0}", exportDir);
		System.setProperty("domain.home", domainHome.toString());
		System.setProperty("oracle.bi.home.dir", productHome.toString());
		MetadataLCMFacade facade = MetadataLCMFacadeFactory.getImpl();
		// Options are mapped first, and the export password is added after them as a char array
		// under encryptionpassword.
		mapExecutionOptionParam(properties);
		if (this.archiveOptions.getEncryptionPassword() != null) {
			properties.put("encryptionpassword", this.archiveOptions.getEncryptionPassword().toCharArray());
		}
		// The session id is a credential and is kept out of the log
		Map<String, Object> loggedProperties = new HashMap<>(properties);
		// The session id is removed from a copy only, so exportDVA still receives it.
		loggedProperties.remove("sessionid");
		logger.log(ODLLevel.INFO, "Export Properties: {0}", loggedProperties);
		// No runmode key is set on this path, unlike the BAR export.
		MetadataLCMOperationExecutionStatus status = facade.exportDVA(serviceInstance.getKey(), properties,
				exportDir);
		logger.log(ODLLevel.INFO, "Result of Export: {0}", Boolean.valueOf(status.isStatus()));
		if (status.isStatus()) {
			// The returned file is whatever archive the facade reports, not a path built here from
			// exportDirectory.
			File zipFile = status.getArchiveFile();
			logger.exiting(getClass().getName(), new Object() {
			}.getClass().getEnclosingMethod().getName());
			if (!doesLogHandlerExist) {
				logger.log(ODLLevel.INFO, BarLogMessageConstants.BAR_00020);
				LogUtils.removeServiceInstanceODLHandler();
			}
			return zipFile;
		}
		// On failure the handler is still removed if this call added it, and the exception carries
		// a fixed message without the facade's status code.
		logger.log(ODLLevel.SEVERE, "Error in CSS run  of Export DVA");
		if (!doesLogHandlerExist) {
			LogUtils.removeServiceInstanceODLHandler();
		}
		throw new ServiceInstanceLifeCycleException("Error in CSS run  of Export DVA");
	}
}
