/*
 * Locates the metadata LCM implementations by class name through reflection and builds the option
 * maps that the facade operations consume. Both getImpl variants and the status getter load a
 * fixed class name at run time; the no-argument ones return null on failure, while the path-based
 * one throws. The Boolean option builders start from one base map and flip or add keys for
 * snapshot, SAC and RPD-download use, while the command-line builder keeps its own string
 * defaults. Every builder returns a new HashMap, so callers may change it freely.
 */
package oracle.bi.metadata.lcm.api;

import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLevel;

public class MetadataLCMFacadeFactory {

	protected final static Logger logger = java.util.logging.Logger
			.getLogger(MetadataLCMFacadeFactory.class.getName());
	
	/**
	 * Needs a public no-argument constructor on the implementation; any failure, such as a missing
	 * class or a failed cast, is logged at SEVERE and null is returned, so callers must check the
	 * result.
	 */
	public static MetadataLCMFacade getImpl() {
		MetadataLCMFacade facade = null;
		try {
			Class impl = Class.forName("oracle.bi.metadata.lcm.api.MetadataLCMFacadeImpl");
			if (impl != null) {
				facade = (MetadataLCMFacade) impl.newInstance();
			}
		} catch (Exception e) {
			logger.log(ODLLevel.SEVERE, e.getMessage(), e);
		}
		return facade;
	}

	/**
	 * Instantiates MetadataLCMFacadeImpl for the given product home and
	 * domain home, both of which must exist.
	 * @param domainHome 
	 * @param productHome 
	 * 
	 * @throws Exception
	 */
	public static MetadataLCMFacade getImpl(Path productHome, Path domainHome) throws Exception {
		MetadataLCMFacade facade = null;
		// Both paths are checked before any reflection: a null path or one that does not exist on
		// disk throws at once, before the implementation class is even loaded.
		if (productHome==null || domainHome == null || !Files.exists(productHome) || !Files.exists(domainHome)){
			throw new Exception("Product Home or Domain Home parameter not provided or does not exist");
		}
		try {
			Class impl = Class.forName("oracle.bi.metadata.lcm.api.MetadataLCMFacadeImpl");
			if (impl != null) {
				// Looks up a public constructor taking (Path, Path) and passes productHome first,
				// domainHome second.
				Constructor constr = impl.getConstructor(java.nio.file.Path.class, java.nio.file.Path.class);
				facade = (MetadataLCMFacade) constr.newInstance(productHome, domainHome);
			}
		} catch (Exception e) {
			// Unlike the no-argument getImpl, failure here is logged with its stack trace and then
			// rethrown as a new Exception with a fixed message.
			logger.log(ODLLevel.SEVERE, e.getMessage(), e);
			throw new Exception("Unable to instantiate an instance of MetadataLCMFacade");
		}
		return facade;
	}
	/**
	 * Same reflective pattern for the status class: it needs a public no-argument constructor, and
	 * any failure logs at SEVERE and yields null.
	 */
	public static MetadataLCMOperationExecutionStatus getMetadataLCMOperationExecutionStatusImpl() {
		MetadataLCMOperationExecutionStatus status = null;
		try {
			Class impl = Class.forName("oracle.bi.metadata.lcm.api.MetadataLCMOperationExecutionStatusImpl");
			if (impl != null) {
				status = (MetadataLCMOperationExecutionStatus) impl.newInstance();
			}
		} catch (Exception e) {
			logger.log(ODLLevel.SEVERE, e.getMessage(), e);
		}
		return status;
	}

	public static Map<String, Boolean> getInitializedOptionsMapForSAC() {
		return getInitializedOptionsMap();
	}

	/**
	 * Starts from the base defaults and overrides them for an RPD download: for example
	 * isincludenamedconnections goes from FALSE to TRUE, while isincludeuserprofile,
	 * isincludesocialcredentials, skipxmlgeneration and downloadrpdusingbarexport are not in the
	 * base map and are added here.
	 */
	public static Map<String, Boolean> getOptionsforDownloadRPDUsingBARExport() {
		Map<String, Boolean> commandMap = getInitializedOptionsMap();
		commandMap.put("isincludenamedconnections", Boolean.TRUE);
		commandMap.put("isincludenamedconnectionscredentials", Boolean.TRUE);
		commandMap.put("isincludeembeddedconnections", Boolean.TRUE);
		commandMap.put("isincludeembeddedconnectionscredentials", Boolean.TRUE);
		commandMap.put("isincluderpdmetadata", Boolean.TRUE);
		commandMap.put("isincludeallrpdcontents", Boolean.TRUE);
		commandMap.put("isincludeuserprofile", Boolean.FALSE);
		commandMap.put("isincludesocialcredentials", Boolean.FALSE);
		commandMap.put("skipxmlgeneration", Boolean.TRUE);
		commandMap.put("downloadrpdusingbarexport", Boolean.TRUE);

		return commandMap;

	}

	/**
	 * Base defaults shared by the Boolean builders: only isincluderefreshruntimemetadata,
	 * datasetexportcredentials, issacinvocation and isincludejazn start TRUE, every other key
	 * FALSE. The snapshot builders depend on this key set, since they change existing keys and add
	 * none.
	 */
	private static Map<String, Boolean> getInitializedOptionsMap() {
		Map<String, Boolean> commandMap = new HashMap<String, Boolean>();
		commandMap.put("isincluderefreshruntimemetadata", Boolean.TRUE);
		commandMap.put("isincludedata", Boolean.FALSE);
		commandMap.put("isincludecustommaps", Boolean.FALSE);
		commandMap.put("isincludevaprojects", Boolean.FALSE);
		commandMap.put("isincludedssmetadata", Boolean.FALSE);
		commandMap.put("datasetexportcredentials", Boolean.TRUE);
		commandMap.put("isincludedata", Boolean.FALSE);
		commandMap.put("isincludedssdata", Boolean.FALSE);
		commandMap.put("isincludenamedconnections", Boolean.FALSE);
		commandMap.put("isincludenamedconnectionscredentials", Boolean.FALSE);
		commandMap.put("isincludeembeddedconnections", Boolean.FALSE);
		commandMap.put("isincludeembeddedconnectionscredentials", Boolean.FALSE);
		commandMap.put("isincludedataflows", Boolean.FALSE);
		commandMap.put("isincludedatasequences", Boolean.FALSE);
		commandMap.put("isincludedatareplication", Boolean.FALSE);
		commandMap.put("isincludemlmodels", Boolean.FALSE);
		commandMap.put("isincludecustomscripts", Boolean.FALSE);
		commandMap.put("isincludejobs", Boolean.FALSE);
		commandMap.put("isincludecustommaps", Boolean.FALSE);
		commandMap.put("isincludecustomvizs", Boolean.FALSE);
		commandMap.put("isincludesiconfiguration", Boolean.FALSE);
		commandMap.put("isincludesearchmetadata", Boolean.FALSE);
		commandMap.put("isincludejaznmetadata", Boolean.FALSE);
		commandMap.put("isincluderpdmetadata", Boolean.FALSE);
		commandMap.put("isincludewebcatmetadata", Boolean.FALSE);
		commandMap.put("runtimeinfo", Boolean.FALSE);
		commandMap.put("isincludesharedfolders", Boolean.FALSE);
		commandMap.put("isincludeallrpdcontents", Boolean.FALSE);
		commandMap.put("issacinvocation", Boolean.TRUE);
		commandMap.put("isincludejazn", Boolean.TRUE);
		return commandMap;
	}

	/**
	 * Independent string-valued defaults, not derived from the base map: most options are "true",
	 * only isincludedata, isincludedssdata, isincludecustommaps and isincludeallrpdcontents are
	 * "false", and it adds isincludedatarefreshservice while lacking issacinvocation and
	 * datasetexportcredentials.
	 */
	public static Map<String, String> getInitializedOptionsMapForCommandLine() {
		Map<String, String> commandMap = new HashMap<String, String>();
		commandMap.put("isincluderefreshruntimemetadata", "true");
		commandMap.put("isincludedata", "false");
		commandMap.put("isincludedssdata", "false");
		commandMap.put("isincludecustommaps", "false");
		commandMap.put("isincludevaprojects", "true");
		commandMap.put("isincludedssmetadata", "true");
		commandMap.put("isincludenamedconnections", "true");
		commandMap.put("isincludenamedconnectionscredentials", "true");
		commandMap.put("isincludeembeddedconnections", "true");
		commandMap.put("isincludeembeddedconnectionscredentials", "true");
		commandMap.put("isincludedataflows", "true");
		commandMap.put("isincludedatasequences", "true");
		commandMap.put("isincludedatareplication", "true");
		commandMap.put("isincludemlmodels", "true");
		commandMap.put("isincludecustomscripts", "true");
		commandMap.put("isincludejobs", "true");
		commandMap.put("isincludecustomvizs", "true");
		commandMap.put("isincludesiconfiguration", "true");
		commandMap.put("isincludesearchmetadata", "true");
		commandMap.put("isincludejaznmetadata", "true");
		commandMap.put("isincluderpdmetadata", "true");
		commandMap.put("isincludewebcatmetadata", "true");
		commandMap.put("runtimeinfo", "true");
		commandMap.put("isincludesharedfolders", "true");
		commandMap.put("isincludeallrpdcontents", "false");
		commandMap.put("isincludedatarefreshservice", "true");
		commandMap.put("isincludejazn", "true");
		return commandMap;
	}

	/**
	 * Returns the initialized options with every option enabled.
	 * 
	 * @return
	 */
	public static Map<String, Boolean> getOptionsforCreateSnapshotWithData() {
	    // replaceAll sets every key already in the base map to TRUE, issacinvocation included,
	    // without adding keys; the raw Map type lets it be returned as Map<String, Boolean>
	    // unchecked.
	    Map optionsMap = getInitializedOptionsMap();
        optionsMap.replaceAll((k, v) -> Boolean.TRUE);
        return optionsMap;
	}

	public static Map<String, Boolean> getOptionsforCreateSnapshotWithoutData() {
        Map optionsMap = getInitializedOptionsMap();
        optionsMap.replaceAll((k, v) -> Boolean.TRUE);
        // After enabling everything, these three keys go back to FALSE, so this map differs from
        // the with-data one only in isincludedata, isincludedssdata and isincludecustommaps.
        optionsMap.put("isincludedata", Boolean.FALSE);
        optionsMap.put("isincludedssdata", Boolean.FALSE);
        optionsMap.put("isincludecustommaps", Boolean.FALSE);
        return optionsMap;
	}

	/**
	 * Builds exactly the same map as getOptionsforCreateSnapshotWithData.
	 */
	public static Map<String, Boolean> getOptionsforRestoreSnapshotWithData() {
	    Map optionsMap = getInitializedOptionsMap();
        optionsMap.replaceAll((k, v) -> Boolean.TRUE);
        return optionsMap;
	}

	/**
	 * Builds exactly the same map as getOptionsforCreateSnapshotWithoutData.
	 */
	public static Map<String, Boolean> getOptionsforRestoreSnapshotWithoutData() {
        Map optionsMap = getInitializedOptionsMap();
        optionsMap.replaceAll((k, v) -> Boolean.TRUE);
        optionsMap.put("isincludedata", Boolean.FALSE);
        optionsMap.put("isincludedssdata", Boolean.FALSE);
        optionsMap.put("isincludecustommaps", Boolean.FALSE);
        return optionsMap;
	}
}
