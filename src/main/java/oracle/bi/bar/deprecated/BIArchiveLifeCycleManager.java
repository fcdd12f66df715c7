/*
 * Runs archive export and import for a dataset service instance. It checks a property set, turns
 * it into archive options, builds a service instance context from JVM system properties, and hands
 * off to a lifecycle implementation that a factory supplies. Both public operations follow one
 * order: validate properties, configure options, resolve the domain and product homes, create a
 * temporary work directory, then call the lifecycle. A failed property check only logs a warning
 * and returns a default result, while lifecycle failures are rethrown as endpoint operation
 * exceptions.
 */
package oracle.bi.bar.deprecated;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.bi.bar.deprecated.util.BIArchiveGenericUtils;
import oracle.bi.bar.exceptions.InvalidBarException;
import oracle.bi.bar.exceptions.UnSupportedBarException;
import oracle.bi.bar.management.api.exception.BIArchiveEndPointOperationException;
import oracle.bi.bar.management.api.exception.InvalidAPFException;
import oracle.bi.bar.si.ArchiveOptions;
import oracle.bi.bar.si.ServiceInstance;
import oracle.bi.bar.si.ServiceInstanceContext;
import oracle.bi.bar.si.ServiceInstanceLifeCycle;
import oracle.bi.bar.si.ServiceInstanceLifeCycleFactory;
import oracle.bi.bar.si.exception.ServiceInstanceLifeCycleException;
import oracle.bi.bar.si.framework.plugin.MetadataPluginStatus;
import oracle.bi.bar.util.FileUtils;
import oracle.core.ojdl.logging.ODLLevel;

public class BIArchiveLifeCycleManager {

	private static Logger logger = Logger.getLogger(BIArchiveLifeCycleManager.class.getName());

	/**
	 * Returns the exported archive file, or null when the property check fails; only the ExportVA
	 * path under the work directory is built here, and the lifecycle is given that path.
	 */
	public static File exportArchive(Properties properties) throws BIArchiveEndPointOperationException {

		File barFile = null;

		if (validateExportBarProperties(properties)) {
			ArchiveOptions archiveOptions = new ArchiveOptions();
			// The options are filled from the same properties before any home or work directory is
			// resolved; the service instance key used below is read from these options.
			AnnotationConfigManager.configureObject(archiveOptions, properties);
			ServiceInstanceContext serviceInstanceContext = new ServiceInstanceContext();
			// Each home falls back to a second system property only when the first is unset; an
			// empty first value does not fall back and is then rejected by the check below.
			String domainHome = Optional.ofNullable(System.getProperty("oracle.bi.domain.dir"))
					.orElse(System.getProperty("domain.home"));

			String productHome = Optional.ofNullable(System.getProperty("oracle.bi.product.dir"))
					.orElse(System.getProperty("oracle.bi.home.dir"));

			// The homes come from JVM system properties, not from the validated property set, so
			// passing the property check does not ensure they are present.
			if (domainHome == null || domainHome.isEmpty() || productHome == null || productHome.isEmpty()) {
				throw new BIArchiveEndPointOperationException("System Parameters not initalized");
			} else {
				serviceInstanceContext.setDomainHome(new File(domainHome));
				serviceInstanceContext.setProductHome(new File(productHome));
			}
			logger.log(ODLLevel.INFO, "serviceInstanceContext.getDomainHome" + serviceInstanceContext.getDomainHome().getAbsolutePath());
			logger.log(ODLLevel.INFO, "serviceInstanceContext.getProductHome" + serviceInstanceContext.getProductHome().getAbsolutePath());
			// A new temporary directory is created on each call and becomes the context's work
			// directory.
			File workDir = FileUtils.createTempDirectory("WorkDir");
			logger.log(ODLLevel.INFO, "WorkDirectory for VA export " + workDir.getAbsolutePath());
			serviceInstanceContext.setWorkDir(workDir);
			// Call DS SIK impl LifeCycle's exportCar
			ServiceInstanceLifeCycle serviceInstanceLifeCycle = ServiceInstanceLifeCycleFactory
					.getServiceInstanceLifeCycleImpl("V1", serviceInstanceContext, archiveOptions);
			ServiceInstance serviceInstance = new ServiceInstance();
			// The instance to export is identified only by the key taken from the configured
			// options.
			serviceInstance.setKey(archiveOptions.getDataSetServiceInstanceKey());
			File exportDirectory = new File(workDir, "ExportVA");
			try {
				// Only the message of the lifecycle exception is carried over; its cause is not
				// attached to the new exception.
				barFile = serviceInstanceLifeCycle.exportCar(serviceInstance, exportDirectory);
			} catch (ServiceInstanceLifeCycleException se) {
				throw new BIArchiveEndPointOperationException(se.getMessage());
			}
		} else {
			logger.log(ODLLevel.WARNING, "All required property for export are not provided.");
		}
		return barFile;

	}

	/**
	 * Returns the lifecycle's import status, or a newly created status object that was never
	 * filled when the property check fails.
	 */
	public static MetadataPluginStatus importArchive(Properties properties, File barLocation)
			throws BIArchiveEndPointOperationException, InvalidAPFException {
		MetadataPluginStatus importStatus = new MetadataPluginStatus();
		if (validateImportBarProperties(properties)) {
			ArchiveOptions archiveOptions = new ArchiveOptions();
			AnnotationConfigManager.configureObject(archiveOptions, properties);
			// The application name is read from the archive itself; if the archive is judged
			// invalid the error is only logged, and the import goes ahead without that name set.
			try {
				archiveOptions.setApplicationName(BIArchiveGenericUtils.getArchiveApplicationName(barLocation));
			} catch (InvalidBarException e) {
				logger.log(ODLLevel.SEVERE, e.getMessage(), e);
			}
			ServiceInstanceContext serviceInstanceContext = new ServiceInstanceContext();
			String domainHome = Optional.ofNullable(System.getProperty("oracle.bi.domain.dir"))
					.orElse(System.getProperty("domain.home"));

			String productHome = Optional.ofNullable(System.getProperty("oracle.bi.product.dir"))
					.orElse(System.getProperty("oracle.bi.home.dir"));

			if (domainHome == null || domainHome.isEmpty() || productHome == null || productHome.isEmpty()) {
				throw new BIArchiveEndPointOperationException("System Parameters not initalized");
			} else {
				serviceInstanceContext.setDomainHome(new File(domainHome));
				serviceInstanceContext.setProductHome(new File(productHome));
			}

			File workDir = FileUtils.createTempDirectory("WorkDir");
			logger.log(ODLLevel.INFO, "WorkDirectory for Import Operation " + workDir.getAbsolutePath());
			serviceInstanceContext.setWorkDir(workDir);
			// Call DS SIK impl LifeCycle's importCar
			ServiceInstanceLifeCycle serviceInstanceLifeCycle = ServiceInstanceLifeCycleFactory
					.getServiceInstanceLifeCycleImpl("V1", serviceInstanceContext, archiveOptions);

			// The import targets the service instance key from the options and reads the archive
			// straight from barLocation, not from the work directory.
			try {
				importStatus = serviceInstanceLifeCycle.importCar(archiveOptions.getDataSetServiceInstanceKey(),
						barLocation);
			} catch (ServiceInstanceLifeCycleException se) {
				throw new BIArchiveEndPointOperationException(se.getMessage());
			}
		} else {
			logger.log(ODLLevel.WARNING, "All required property for import are not provided.");
		}
		return importStatus;

	}

	/**
	 * Returns true only when every required export key is present with a non-empty value; the loop
	 * stops at the first failure, so at most one problem is logged per call.
	 */
	private static boolean validateExportBarProperties(Properties properties) {
		boolean validationStatus = false;
		List<String> validationList = new ArrayList<String>();
		validationList.add("oracle.bi.environment.type");
		validationList.add("oracle.bi.bar.category");
		validationList.add("oracle.bi.product.home");
		validationList.add("oracle.bi.domain.home");
		validationList.add("oracle.bi.va.analytics.session.id");
		validationList.add("oracle.bi.analytics.url");
		validationList.add("oracle.bi.dataset.x-bi-remote-user");
		validationList.add("oracle.bi.dataset.x-bi-service-instance-key");
		validationList.add("oracle.bi.car.import.acl.behavior");
		validationList.add("oracle.bi.car.compatibility.version");
		validationList.add("oracle.bi.car.export.projects");
		validationList.add("oracle.bi.car.export.catalog.path.list");
		validationStatus = true;
		// For example, if oracle.bi.bar.category is absent, the loop logs that key, returns false
		// and never checks the keys after it.
		for (String propertyName : validationList) {
			if (!properties.containsKey(propertyName)) {
				logger.log(ODLLevel.WARNING, "Properties list does not contain property " + propertyName);
				validationStatus = false;
				break;
			} else {
				String value = properties.getProperty(propertyName);
				if (value == null || value.isEmpty()) {
					logger.log(ODLLevel.WARNING, "Value for required property " + propertyName + " is empty.");
					validationStatus = false;
					break;
				}
			}
		}
		return validationStatus;
	}

	/**
	 * Same check as for export with a different key list: it drops the category, compatibility
	 * version, projects and catalog path keys and adds the destination folder and import behaviour
	 * keys.
	 */
	private static boolean validateImportBarProperties(Properties properties) {
		boolean validationStatus = false;
		List<String> validationList = new ArrayList<String>();
		validationList.add("oracle.bi.environment.type");
		validationList.add("oracle.bi.product.home");
		validationList.add("oracle.bi.domain.home");
		validationList.add("oracle.bi.va.analytics.session.id");
		validationList.add("oracle.bi.analytics.url");
		validationList.add("oracle.bi.dataset.x-bi-remote-user");
		validationList.add("oracle.bi.dataset.x-bi-service-instance-key");
		validationList.add("oracle.bi.car.import.destination.folder");
		validationList.add("oracle.bi.car.import.behavior");
		validationList.add("oracle.bi.car.import.acl.behavior");
		validationStatus = true;
		for (String propertyName : validationList) {
			if (!properties.containsKey(propertyName)) {
				logger.log(ODLLevel.WARNING, "Properties list does not contain property " + propertyName);
				validationStatus = false;
				break;
			} else {
				String value = properties.getProperty(propertyName);
				if (value == null || value.isEmpty()) {
					logger.log(ODLLevel.WARNING, "Value for required property " + propertyName + " is empty.");
					validationStatus = false;
					break;
				}

			}
		}
		return validationStatus;
	}

	/**
	 * Delegates the encryption check and turns both invalid and unsupported archive failures into
	 * an endpoint exception that carries only the message.
	 */
	public static boolean isArchiveEncrypted(File archiveLocation) throws BIArchiveEndPointOperationException {
		try {
			return BIArchiveGenericUtils.isArchiveEncrypted(archiveLocation);
		} catch (InvalidBarException e) {
			throw new BIArchiveEndPointOperationException(e.getMessage());
		} catch (UnSupportedBarException e) {
			throw new BIArchiveEndPointOperationException(e.getMessage());
		}
	}
}
