/*
 * Reads a domain's configuration once through a Management facade and caches two facts from it:
 * the singleton data directory and whether more than one service instance is allowed. The
 * constructor must run its three init steps in this order, since the later two read the facade the
 * first one creates. getInstance keeps one shared instance, so any domainHome passed after the
 * first successful call is ignored.
 */
package oracle.bi.bar.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import oracle.bi.base.lcm.api.Management;

public class DomainIntrospectUtils {
	private static Logger logger = Logger.getLogger(DomainIntrospectUtils.class.getName());
	private static DomainIntrospectUtils instance = null;
	private Management managementFacade = null;
	private File singletonDataDirectory;
	private boolean multiTenantDeployment;

	private DomainIntrospectUtils(File domainHome) {
		initManagementFacade(domainHome);
		initSingletonDataDirectory();
		initIsMultiTenantDeployment();
	}

	public static synchronized DomainIntrospectUtils getInstance(File domainHome) {
		if (instance == null) {
			instance = new DomainIntrospectUtils(domainHome);
		}
		return instance;
	}

	private void initManagementFacade(File domainHome) {
		try {
			managementFacade = new Management(domainHome.toPath());
		} catch (FileNotFoundException | JAXBException e) {
			throw new IllegalStateException("Cannot read the domain configuration of " + domainHome, e);
		}
	}

	private void initSingletonDataDirectory() {
		try {
			singletonDataDirectory = managementFacade.getSingletonDataDirectory().toFile();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot find the singleton data directory of the domain", e);
		}
	}

	private void initIsMultiTenantDeployment() {
		// Any limit above 1 counts as multi-tenant; a limit of 0 or 1 does not.
		multiTenantDeployment = managementFacade.getConfig().getServiceInstanceLimit() > 1;
	}

	public File obtainSingletonDataDirectory() {
		return singletonDataDirectory;
	}

	public boolean isMultiTenantDeployment() {
		return multiTenantDeployment;
	}

}
