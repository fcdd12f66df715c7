package oracle.bi.bar.si.framework.plugin;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.bi.bar.app.ApplicationModule;
import oracle.bi.bar.deprecated.ApplicationArtifactType;
import oracle.bi.bar.shared.BIApplicationModule;
import oracle.bi.bar.shared.BarCategory;
import oracle.bi.bar.shared.EnvironmentType;
import oracle.bi.bar.shared.ImportBehavior;
import oracle.bi.metadata.lcm.common.ArchiveObject;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * This class captures all the context information passed to the metadata plugin service provider interface methods
 *
 */
@Deprecated
public class MetadataPluginContext {
	
	/**
	 * Logger
	 */
	protected static Logger logger = 
			Logger.getLogger(MetadataPluginContext.class.getName());

	/**
	 * The DOMAIN_HOME for the target WebLogic domain
	 */
	private File domainHome;
	/**
	 * The absolute path name to the modules.xml file
	 */
	private File modulesXml;
	/**
	 * The PRODUCT_HOME location from weblogic-application.xml for the currently processed application
	 */
	private File productHome;
	/**
	 * The environment type
	 */
	private EnvironmentType environmentType = EnvironmentType.BI_PLATFORM;
	/**
	 * The type of artifact: BAR, JSON
	 */
	private ApplicationArtifactType artifactType = ApplicationArtifactType.BAR;
	/**
	 * The category of the BAR: "application", "module"
	 */
	private BarCategory barCategory = BarCategory.module;

	/**
	 * The BIApplicationModuleList bean that captures all the information for the bar as it is processed
	 */
	private List<BIApplicationModule> biApplicationModuleList = new ArrayList<BIApplicationModule>();

	/**
	 * The home directory for storing some metadata per WLS domain 
	 */
	private File singletonDataDirectory;
	/**
	 * The archive
	 */
	private File barFile;
	/**
	 * Old password used to decrypt an encypted bar before a re-encrypted bar is generated
	 */
	private char[] oldPassword;
	/**
	 * New password used with an exported encrypted bar
	 */
	private char[] newPassword;
	
	/**
	 * The analytics service instance. It is used to construct the path to the BAR
	 */
	private File    serviceInstanceHome;
	
	/**
	 * The analytics service instance key. 
	 */
	private String  serviceInstanceKey;

	
    /**
     * The compatibilityVersion of the BAR being imported from
     */
    private String compatibilityVersion;
	/**
	 * The options to include when importing the bar
	 */
	private ImportBehavior importBehavior;
	/**
	 * The application being exported - if barCateory == application
	 */
	private BIApplicationModule parentApplicationModule;
	/**
	 * The applicationName to export
	 */
	private String applicationName;
	/**
	 * The saveAsName - export this application module as a child of same id as parent with new name
	 * applies only to export as aplication bar
	 */
	private String saveAsName;
	/**
	 * The analyzeOnly flag - analyze the import but do not apply any changes
	 */
	private boolean analyzeOnly;

	/**
	 * Fields related to FMW Plugin. 
	 */	
	
	/**
	 * The directory in a BAR (archive_dir), used for storing services and artifacts maintained by 
	 * in specific formats known only to the hosting service 
	 */
	@Deprecated
	private File archiveContentRoot;
	/**
	 * The directory to export. 
	 */
	private List<String> pathList = new ArrayList<String>();
	/**
	 * The map of data source aliases in a DSS BAR to the data source with the analytics-defaut deployment alternatives
	 */
	private Map<String, String> rewireDssVaMap = new HashMap<String, String>();
	/**
	 * The list of projects to export
	 */
	private List<String> projectList = new ArrayList<String>();
	/**
	 * Flag to preserve Access Control Lists
	 */
	private boolean preserveACL;
	
	/**
	 * The absolute path name to the search metadata file in a BAR to which the search metadata is exported
	 */
	private File searchMetadata;
	
	/**
	 * The absolute path name to the content file in a BAR to which the content directory is exported
	 */
	private File content;
	
	/**
	 * The absolute path name to the dataModel file in a BAR where the data model objects are exported
	 */
	private File dataModel;

	/**
	 * The list of admin users
	 */
	private List<String> adminUserList;

	/**
	 * The absolute path name to a work directory in a BAR
	 */
	private File workDir;
	
	/**
	 * The password to decrypt RPD
	 */
	private char[] rpdPassword;
	/**
	 * The absolute path name to the rpdWorkDir file in a BAR to which any work files during import and export
	 */
	private File rpdWorkDir;
	/**
	 * The flag indicating whether connection information is included during an export
	 */
	private boolean includeConnectionInfo;
	/**
	 * Request runtime information for reports related to the objects being exported and include it in their metadata
	 */
	private boolean includeCatalogRuntimeInfo;
	/**
	 * The folder to be assigned the target root catalog folder recorded in the next BAR export  
	 */
	private String destinationFolder;
    /**
     * The SessionId:that is used internally for introspection and getting the catalog format version
     */
    private String sessionId;
    /**
     * The analytics URL: that is used internally for introspection
     */
    private String analyticsUrl;
	
	/**
	 * The user performing the import or export
	 */
	private String importExportUser;
	
	/**
	 * Fields related to the Dataset plugin.
	 * The Dataset plugin does not have a parent application module which is previously used to specify dataset and other files archive source
	 * 
	 */
	private File applicationModuleHome;
	/**
	 * Key and version stay null until set; of these dataset fields only the dataset list has an
	 * empty default.
	 */
	private String applicationModuleKey;
	private String applicationModuleVersion;
	/**
	 * Starts empty rather than null, so callers can add entries without calling the setter first.
	 */
	private List<String> dataSetList=new ArrayList<String>();
	private boolean exportCredentials;
	/**
	 * Printed as <password_field> by toString because its name contains "password" when case is
	 * ignored.
	 */
	private char[] encryptionPassWord;
	private boolean exportData;
	
	/**
	 * The Dataset plugin  dataset may reference the artifacts from analytics service instance .This will now be used to resolve
	 * 
	 */
	private String dataSetServiceInstanceKey;
	
	/**
	 * Fields related to Dataset Extranl stage
	 */
	private String dataSetNameSpaceMode;
	/**
	 * Null until set; nothing in this class checks it against dataSetNameSpaceMode.
	 */
	private String dataSetCustomNameSpace;
	private File dataSetContextRoot;
	
	/**
	 * Fields related to backup Import
	 */
	private File backupImportDir;
	 /**
	 * The ApplicationModule bean that captures all the information for the bar as it is processed
	 */
	private ApplicationModule applicationModule;
	/**
	 * Represent if the archive is an 11g archive
	 */
	private boolean is11gArchive;
	
	/**
	 * Represent if the Archive is coming from onPrem
	 */
	private boolean isOnPrem;
	
	/* 
	 * List of Archive Objects: Represents various artifacts inside Archive and import behavior for each of them
	 */
	private List<ArchiveObject> archiveObjectImportBehaviors;
	
	public File getApplicationModuleHome() {
		return applicationModuleHome;
	}

	public void setApplicationModuleHome(File applicationModuleHome) {
		this.applicationModuleHome = applicationModuleHome;
	}

	public String getApplicationModuleKey() {
		return applicationModuleKey;
	}

	public void setApplicationModuleKey(String applicationModuleKey) {
		this.applicationModuleKey = applicationModuleKey;
	}

	public String getApplicationModuleVersion() {
		return applicationModuleVersion;
	}

	public void setApplicationModuleVersion(String applicationModuleVersion) {
		this.applicationModuleVersion = applicationModuleVersion;
	}

	/**
	 * Returns the stored list itself, so entries added through it become part of this context.
	 */
	public List<String> getDataSetList() {
		return dataSetList;
	}

	/**
	 * Stores the given reference as is; passing null replaces the empty default, and
	 * getDataSetList then returns null.
	 */
	public void setDataSetList(List<String> dataSetList) {
		this.dataSetList = dataSetList;
	}

	public boolean isExportCredentials() {
		return exportCredentials;
	}

	public void setExportCredentials(boolean exportCredentails) {
		this.exportCredentials = exportCredentails;
	}

	public boolean isExportData() {
		return exportData;
	}

	public void setExportData(boolean exportData) {
		this.exportData = exportData;
	}

	public String getDataSetServiceInstanceKey() {
		return dataSetServiceInstanceKey;
	}

	public void setDataSetServiceInstanceKey(String dataSetServiceInstanceKey) {
		this.dataSetServiceInstanceKey = dataSetServiceInstanceKey;
	}

	/**
	 * Returns the stored array, not a copy; clearing it also clears the value held here. The other
	 * password getters behave the same way.
	 */
	public char[] getEncryptionPassWord() {
		return encryptionPassWord;
	}

	/**
	 * Keeps the caller's array by reference, so the caller must not clear it while the context is
	 * still in use.
	 */
	public void setEncryptionPassWord(char[] encryptionPassWord) {
		this.encryptionPassWord = encryptionPassWord;
	}

	public String getImportExportUser() {
		return importExportUser;
	}

	public void setImportExportUser(String importExportUser) {
		this.importExportUser = importExportUser;
	}

	public String getDataSetNameSpaceMode() {
		return dataSetNameSpaceMode;
	}

	public void setDataSetNameSpaceMode(String dataSetNameSpaceMode) {
		this.dataSetNameSpaceMode = dataSetNameSpaceMode;
	}
	
	public String getDataSetCustomNameSpace() {
		return dataSetCustomNameSpace;
	}

	public void setDataSetCustomNameSpace(String dataSetCustomNameSpace) {
		this.dataSetCustomNameSpace = dataSetCustomNameSpace;
	}

	public File getDataSetContextRoot() {
		return dataSetContextRoot;
	}

	public void setDataSetContextRoot(File dataSetContextRoot) {
		// Prints none of the inherited fields, so the output is the same for every instance.
		this.dataSetContextRoot = dataSetContextRoot;
	}

	/**
	 * Null until set, unlike pathList and projectList, which start as empty lists.
	 */
	public List<String> getAdminUserList() {
		return adminUserList;
	}

	public void setAdminUserList(List<String> adminUserList) {
		this.adminUserList = adminUserList;
	}

	public File getWorkDir() {
		return workDir;
	}

	public void setWorkDir(File workDir) {
		this.workDir = workDir;
	}

	public char[] getRpdPassword() {
		return rpdPassword;
	}

	public void setRpdPassword(char[] rpdPassword) {
		this.rpdPassword = rpdPassword;
	}

	public File getDataModel() {
		return dataModel;
	}

	public void setDataModel(File dataModel) {
		this.dataModel = dataModel;
	}

	public boolean isIncludeConnectionInfo() {
		return includeConnectionInfo;
	}

	public void setIncludeConnectionInfo(boolean includeConnectionInfo) {
		this.includeConnectionInfo = includeConnectionInfo;
	}

	public File getRpdWorkDir() {
		return rpdWorkDir;
	}

	public void setRpdWorkDir(File rpdWorkDir) {
		this.rpdWorkDir = rpdWorkDir;
	}

	public File getContent() {
		return content;
	}

	public void setContent(File content) {
		this.content = content;
	}

	public boolean isIncludeCatalogRuntimeInfo() {
		return includeCatalogRuntimeInfo;
	}

	public void setIncludeCatalogRuntimeInfo(boolean includeCatalogRuntimeInfo) {
		this.includeCatalogRuntimeInfo = includeCatalogRuntimeInfo;
	}

	public String getDestinationFolder() {
		return destinationFolder;
	}

	public void setDestinationFolder(String destinationFolder) {
		this.destinationFolder = destinationFolder;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}


	public String getAnalyticsUrl() {
		return analyticsUrl;
	}

	public void setAnalyticsUrl(String analyticsUrl) {
		this.analyticsUrl = analyticsUrl;
	}

	/**
	 * Returns the live list; setPathList(null) makes this return null.
	 */
	public List<String> getPathList() {
		return pathList;
	}

	public void setPathList(List<String> pathList) {
		this.pathList = pathList;
	}

	public boolean isPreserveACL() {
		return preserveACL;
	}

	public void setPreserveACL(boolean preserveACL) {
		this.preserveACL = preserveACL;
	}

	public File getArchiveContentRoot() {
		return archiveContentRoot;
	}

	public void setArchiveContentRoot(File archiveContentRoot) {
		this.archiveContentRoot = archiveContentRoot;
	}

	/**
	 * Returns the live map; entries added through it stay in this context.
	 */
	public Map<String, String> getRewireDssVaMap() {
		return rewireDssVaMap;
	}

	public void setRewireDssVaMap(Map<String, String> rewireDssVaMap) {
		this.rewireDssVaMap = rewireDssVaMap;
	}

	public List<String> getProjectList() {
		return projectList;
	}

	public void setProjectList(List<String> projectList) {
		this.projectList = projectList;
	}

	public File getServiceInstanceHome() {
		return serviceInstanceHome;
	}

	public void setServiceInstanceHome(File serviceInstanceHome) {
		this.serviceInstanceHome = serviceInstanceHome;
	}

	public String getServiceInstanceKey() {
		return serviceInstanceKey;
	}

	public void setServiceInstanceKey(String serviceInstanceKey) {
		this.serviceInstanceKey = serviceInstanceKey;
	}

	public String getCompatibilityVersion() {
		return compatibilityVersion;
	}

	public void setCompatibilityVersion(String compatibilityVersion) {
		this.compatibilityVersion = compatibilityVersion;
	}

	/**
	 * Null until set; there is no default import behavior.
	 */
	public ImportBehavior getImportBehavior() {
		return importBehavior;
	}

	public void setImportBehavior(ImportBehavior importBehavior) {
		this.importBehavior = importBehavior;
	}

	public BIApplicationModule getParentApplicationModule() {
		return parentApplicationModule;
	}

	public void setParentApplicationModule(BIApplicationModule parentApplicationModule) {
		this.parentApplicationModule = parentApplicationModule;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getSaveAsName() {
		return saveAsName;
	}

	public void setSaveAsName(String saveAsName) {
		this.saveAsName = saveAsName;
	}

	public boolean isAnalyzeOnly() {
		return analyzeOnly;
	}

	public void setAnalyzeOnly(boolean analyzeOnly) {
		this.analyzeOnly = analyzeOnly;
	}


	/**
	 * @return the domainHome
	 */
	public File getDomainHome() {
		return domainHome;
	}

	/**
	 * @param domainHome the domainHome to set
	 */
	public void setDomainHome(File domainHome) {
		this.domainHome = domainHome;
	}

	/**
	 * @return the modulesXml
	 */
	public File getModulesXml() {
		return modulesXml;
	}

	/**
	 * @param modulesXml the modulesXml to set
	 */
	public void setModulesXml(File modulesXml) {
		this.modulesXml = modulesXml;
	}

	/**
	 * @return the environmentType
	 */
	public EnvironmentType getEnvironmentType() {
		// Reads BI_PLATFORM when never set.
		return environmentType;
	}

	/**
	 * @param environmentType the environmentType to set
	 */
	public void setEnvironmentType(EnvironmentType environmentType) {
		this.environmentType = environmentType;
	}

	/**
	 * @return the productHome
	 */
	public File getProductHome() {
		return productHome;
	}

	/**
	 * @param productHome the productHome to set
	 */
	public void setProductHome(File productHome) {
		this.productHome = productHome;
	}

	/**
	 * @return the barCategory
	 */
	public BarCategory getBarCategory() {
		// Reads module when never set.
		return this.barCategory;
	}

	/**
	 * @param bundleCategory the barCategory to set
	 */
	public void setBarCategory(BarCategory bundleCategory) {
		this.barCategory = bundleCategory;
	}

	/**
	 * @return the singletonDataDirectory
	 */
	public File getSingletonDataDirectory() {
		return singletonDataDirectory;
	}

	/**
	 * @param singletonDataDirectory the singletonDataDirectory to set
	 */
	public void setSingletonDataDirectory(File singletonDataDirectory) {
		this.singletonDataDirectory = singletonDataDirectory;
	}

	/**
	 * @return the barFile
	 */
	public File getBarFile() {
		return barFile;
	}

	/**
	 * @param barFile the barFile to set
	 */
	public void setBarFile(File barFile) {
		this.barFile = barFile;
	}

	/**
	 * @return the oldPassword
	 */
	public char[] getOldPassword() {
		return oldPassword;
	}

	/**
	 * @param oldPassword the oldPassword to set
	 */
	public void setOldPassword(char[] oldPassword) {
		this.oldPassword = oldPassword;
	}

	/**
	 * @return the newPassword
	 */
	public char[] getNewPassword() {
		return newPassword;
	}

	/**
	 * @param newPassword the newPassword to set
	 */
	public void setNewPassword(char[] newPassword) {
		this.newPassword = newPassword;
	}

	/**
	 * @return the biApplicationModuleList
	 */
	public List<BIApplicationModule> getBiApplicationModuleList(){
		
		return biApplicationModuleList;
	}
	
	/**
	 * @param biApplicationModuleList the biApplicationModuleList to set
	 */
	public void setBiApplicationModuleList(List<BIApplicationModule> biApplicationModuleList ){
		
		// Replaces the default empty list; null here makes the getter return null.
		this.biApplicationModuleList = biApplicationModuleList;
	}
	
	/**
	 * Lists every declared field of the runtime class and of each superclass down to, but not
	 * including, Object, one field per line. Values are read at call time, so lists and maps print
	 * their whole current content.
	 */
	public String toString(){
		StringBuilder builder = new StringBuilder();
		Class<?> current = null;
		Field[] aClassFields = null;
		try {
			// Starting from the runtime class means a subclass's own fields are printed before the
			// inherited ones.
			current = Class.forName(getClass().getName());
			builder.append(this.getClass().getSimpleName() + " [ ").append(System.getProperty("line.separator"));
			
			// The loop ends at Object, whose superclass is null, so Object itself is never
			// inspected.
			while (current.getSuperclass() != null) {
				// iterate through the fields of the current class, masking password fields
				aClassFields = current.getDeclaredFields();
				for (Field field : aClassFields) {
					// Required to read private fields. Static fields such as logger are read and
					// printed as well, since getDeclaredFields returns them too.
					field.setAccessible(true);
					// Masking goes by field name alone, ignoring case, so oldPassword,
					// newPassword, rpdPassword and encryptionPassWord all print as
					// <password_field>.
					builder.append("\t").append(field.getName()).append(" = ")
					       .append(field.getName().matches("(?i:.*password.*)")? "<password_field>" : field.get(this)).append(",")
					       .append(System.getProperty("line.separator"));
				}
				current = current.getSuperclass();
			}
			builder.append("]");
			
		} catch (Exception e) {
			// Any failure, including a refused setAccessible, is logged, and the text built so far
			// is returned without the closing bracket.
			logger.log(ODLLevel.SEVERE, e.getMessage(), e);
		}
		
		return builder.toString();
	}

	/**
	 * @return the backupImportDir
	 */
	public File getBackupImportDir() {
		return backupImportDir;
	}

	/**
	 * @param backupImportDir the backupImportDir to set
	 */
	public void setBackupImportDir(File backupImportDir) {
		this.backupImportDir = backupImportDir;
	}

	/**
	 * @return the artifactType
	 */
	public ApplicationArtifactType getArtifactType() {
		// Reads BAR when never set.
		return artifactType;
	}

	/**
	 * @param artifactType the artifactType to set
	 */
	public void setArtifactType(ApplicationArtifactType artifactType) {
		this.artifactType = artifactType;
	}

	/**
	 * @return the applicationModule
	 */
	public ApplicationModule getApplicationModule() {
		// Null until set; it is held apart from biApplicationModuleList and
		// parentApplicationModule.
		return applicationModule;
	}

	/**
	 * @param applicationModule the applicationModule to set
	 */
	public void setApplicationModule(ApplicationModule applicationModule) {
		this.applicationModule = applicationModule;
	}

	/**
	 * @return the searchMetadata
	 */
	public File getSearchMetadata() {
		return searchMetadata;
	}

	/**
	 * @param searchMetadata the searchMetadata to set
	 */
	public void setSearchMetadata(File searchMetadata) {
		this.searchMetadata = searchMetadata;
	}

	public boolean is11gArchive() {
		return is11gArchive;
	}

	public void setIs11gArchive(boolean is11gArchive) {
		this.is11gArchive = is11gArchive;
	}

	public boolean isOnPrem() {
		return isOnPrem;
	}

	public void setOnPrem(boolean isOnPrem) {
		this.isOnPrem = isOnPrem;
	}

	/**
	 * Null until set; besides adminUserList, it is the only collection here without an empty
	 * default.
	 */
	public List<ArchiveObject> getArchiveObjectImportBehaviors() {
		return archiveObjectImportBehaviors;
	}

	public void setArchiveObjectImportBehaviors(List<ArchiveObject> archiveObjectImportBehaviors) {
		this.archiveObjectImportBehaviors = archiveObjectImportBehaviors;
	}

	
}
