/*
 * Holds the settings for one archive export or import run: the target environment, the archive
 * category, connection details for the analytics and data set services, what to export (project
 * names, catalog paths, and data set, data flow and sequence IDs), how imported content lands
 * (behavior, destination folder, namespace, save-as name) and the passwords that encrypt or
 * decrypt data set metadata. Values sit in private fields reached through getters and setters, and
 * most setters carry a ConfigurableProperty annotation naming a property key. The list fields
 * start as empty lists so the add methods can append without setup. toString dumps every field by
 * reflection, with password fields masked.
 */
package oracle.bi.bar.si;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bi.bar.deprecated.ConfigurableProperty;
import oracle.bi.bar.shared.BarCategory;
import oracle.bi.bar.shared.DatasetNamespaceMode;
import oracle.bi.bar.shared.EnvironmentType;
import oracle.bi.bar.shared.ImportBehavior;

public class ArchiveOptions {
  
  /**
   * Used only by toString, to log a reflection failure at INFO level.
   */
  private static Logger logger = Logger.getLogger(ArchiveOptions.class.getName());
  
  public ArchiveOptions(){	
  }
	    
  /**
   * The enum fields start with fixed choices (BI_PLATFORM here, then module, replace and
   * myworkspace), so a run that never calls their setters still reads a non-null value.
   */
  private EnvironmentType environmentType = EnvironmentType.BI_PLATFORM;
  
  private BarCategory barCategory = BarCategory.module;
  
  /**
   * The connection fields below (session id, analytics URL, data set remote user, service instance
   * key and system user) start null, and this class never fills them on its own.
   */
  private String sessionId;
  
  private String analyticsUrl;
  
  private String dataSetRemoteUser;
  
  private String dataSetServiceInstanceKey;
  
  private String dataSetSystemUser;
  
  /**
   * The boolean flags here and below (preserveACL, exportCredentails, exportData and
   * includeVAProjects) start false until their setters run.
   */
  private boolean preserveACL;
  
  private String contentArchiveName;
  
  private String description;
  
  private String vendor;
  
  private String downloadLocation;
  
  /**
   * The five list fields start empty and mutable, so addProject, addProjectPath and addDataSet can
   * append at once. A setter stores the caller's list object itself, so later adds go into that
   * list, and passing null to a setter makes later adds throw NullPointerException.
   */
  private List<String> projectList = new ArrayList<String>();
  
  private List<String> projectPathList = new ArrayList<String>();
  
  private List<String> dataSetList = new ArrayList<String>();
  
  private List<String> dataFlowList = new ArrayList<String>();
  
  private List<String> sequenceList = new ArrayList<String>();
  
  private String compatibilityVersion;
  
  private boolean exportCredentails;
  
  /**
   * Kept as a plain String. toString prints <password_field> instead of the value because the
   * field name contains "password", and the decryption password below is masked the same way.
   */
  private String encryptionPassword;
  
  private boolean exportData;
  
  private String destinationFolder;
  
  private ImportBehavior importBehavior = ImportBehavior.replace;
  
  private String decryptionPassword;
  
  private String applicationUserName;
  
  private String dataSetNameSpace;
  
  private DatasetNamespaceMode dataSetNamespaceMode = DatasetNamespaceMode.myworkspace;
  
  private String applicationName;
  
  private String saveAsName;
  
  /**
   * Starts as an empty HashMap, and getRewireMap hands out this live map, so entries can be added
   * directly without calling setRewireMap.
   */
  private Map<String, String> rewireMap = new HashMap<String, String>();
  
  private boolean includeVAProjects;

public EnvironmentType getEnvironmentType() {
	return environmentType;
}

@ConfigurableProperty(key="oracle.bi.environment.type", description="Environment Type for export or import. It can be VA/BICS/12C", optional = true, defaultValue = "BI_PLATFORM"	)
public void setEnvironmentType(EnvironmentType environmentType) {
	this.environmentType = environmentType;
}

/**
 * Parsing of the text is left to EnvironmentType.getEnvironmentType. Unlike the enum overload,
 * this one carries no ConfigurableProperty annotation.
 */
public void setEnvironmentType(String environmentType) {
	this.environmentType = EnvironmentType.getEnvironmentType(environmentType);
}

public BarCategory getBarCategory() {
	return barCategory;
}

@ConfigurableProperty(key="oracle.bi.bar.category", description="Bar Category for export and import. It can be user/module",	optional = true, defaultValue = "user")
public void setBarCategory(BarCategory barCategory) {
	this.barCategory = barCategory;
}


public String getContentArchiveName() {
	return contentArchiveName;
}

public void setContentArchiveName(String contentArchiveName) {
	this.contentArchiveName = contentArchiveName;
}

public String getDescription() {
	return description;
}

public void setDescription(String description) {
	this.description = description;
}

public String getVendor() {
	return vendor;
}

public void setVendor(String vendor) {
	this.vendor = vendor;
}

public String getDownloadLocation() {
	return downloadLocation;
}

public void setDownloadLocation(String downloadLocation) {
	this.downloadLocation = downloadLocation;
}

public String getSessionId() {
	return sessionId;
}

@ConfigurableProperty(key="oracle.bi.va.analytics.session.id", description="Session Id is used by Webcat metadata to connect Analytics WS.", optional = true)
public void setSessionId(String sessionId) {
	this.sessionId = sessionId;
}

public String getAnalyticsUrl() {
	return analyticsUrl;
}

@ConfigurableProperty(key="oracle.bi.analytics.url", description="Analytics URL.", optional = true)
public void setAnalyticsUrl(String analyticsUrl) {
	this.analyticsUrl = analyticsUrl;
}

/**
 * Returns the live list rather than a copy, so a caller that modifies it changes this object's
 * export selection.
 */
public List<String> getProjectList() {
	return projectList;
}

@ConfigurableProperty(key="oracle.bi.car.export.projects", description="Project list to export.", optional = true)
public void setProjectList(List<String> projectList) {
	this.projectList = projectList;
}

public List<String> getProjectPathList() {
	return projectPathList;
}

@ConfigurableProperty(key="oracle.bi.car.export.catalog.path.list", description="Project path list to exort.", optional = true)
public void setProjectPathList(List<String> projectPathList) {
	this.projectPathList = projectPathList;
}

public List<String> getDataSetList() {
	return dataSetList;
}


@ConfigurableProperty(key="oracle.bi.dataset.id.list", description="Dataset IDs to export", optional = true)
public void setDataSetList(List<String> dataSetList) {
	this.dataSetList = dataSetList;
}

public List<String> getDataFlowList() {
	return dataFlowList;
}

@ConfigurableProperty(key="oracle.bi.dataflow.id.list", description="Dataflow IDS to export", optional = true)
public void setDataFlowList(List<String> dataFlowList) {
	this.dataFlowList = dataFlowList;
}

public List<String> getSequenceList() {
	return sequenceList;
}

@ConfigurableProperty(key="oracle.bi.sequence.id.list", description="Sequences IDS to export", optional = true)
public void setSequenceList(List<String> sequenceList) {
	this.sequenceList = sequenceList;
}

public String getCompatibilityVersion() {
	return compatibilityVersion;
}

@ConfigurableProperty(key="oracle.bi.car.compatibility.version", description="Target version of the export.", optional = true)
public void setCompatibilityVersion(String compatibilityVersion) {
	this.compatibilityVersion = compatibilityVersion;
}

public boolean isExportCredentails() {
	return exportCredentails;
}

@ConfigurableProperty(key="oracle.bi.car.export.credentials", description="Flag to control the export of credentials.", optional = true)
public void setExportCredentails(boolean exportCredentails) {
	this.exportCredentails = exportCredentails;
}

public boolean isIncludeVAProjects() {
	return includeVAProjects;
}

@ConfigurableProperty(key="oracle.bi.dva.include.va.projects", description="Flag to control the export of credentials.", optional = true, defaultValue = "true")
public void setIncludeVAProjects(boolean includeVAProjects) {
	this.includeVAProjects = includeVAProjects;
}

public String getEncryptionPassword() {
	return encryptionPassword;
}

/**
 * Marked secure = true in its annotation, as is the decryption password setter; this class itself
 * only stores and returns the value.
 */
@ConfigurableProperty(key="oracle.bi.car.export.encryption.password", description="Encryption password for DSS metadata.", optional = true, secure = true)
public void setEncryptionPassword(String encryptionPassword) {
	this.encryptionPassword = encryptionPassword;
}

public boolean isExportData() {
	return exportData;
}

@ConfigurableProperty(key="oracle.bi.car.export.dataset.data", description="Flag to control export of Data along with Data Set.", optional = true)
public void setExportData(boolean exportData) {
	this.exportData = exportData;
}


public boolean isPreserveACL() {
	return preserveACL;
}

@ConfigurableProperty(key="oracle.bi.car.import.acl.behavior", description="Flag to control the ACL behavior during import and export.", optional=true)
public void setPreserveACL(boolean preserveACL) {
	this.preserveACL = preserveACL;
}

public String getDestinationFolder() {
	return destinationFolder;
}

@ConfigurableProperty(key="oracle.bi.car.import.destination.folder", description="VA folder to import the Webcat content.", optional = true)
public void setDestinationFolder(String destinationFolder) {
	this.destinationFolder = destinationFolder;
}

public ImportBehavior getImportBehavior() {
	return importBehavior;
}

@ConfigurableProperty(key="oracle.bi.car.import.behavior", description="Import behavior of webcat content. It value can be all/old/none/replace.", optional = true)
public void setImportBehavior(ImportBehavior importBehavior) {
	this.importBehavior = importBehavior;
}

public String getDecryptionPassword() {
	return decryptionPassword;
}

@ConfigurableProperty(key="oracle.bi.car.import.decryption.password", description="Decryption password for DSS metadata.", optional = true, secure = true)
public void setDecryptionPassword(String decryptionPassword) {
	this.decryptionPassword = decryptionPassword;
}

public String getApplicationUserName() {
	return applicationUserName;
}

public void setApplicationUserName(String applicationUserName) {
	this.applicationUserName = applicationUserName;
}

/**
 * Appends to whatever list projectList points at now, which is the caller's own list if
 * setProjectList was used. Duplicates are kept because ArrayList allows them, and addProjectPath
 * and addDataSet behave the same way on their lists.
 */
public void addProject(String project) {
	this.projectList.add(project);
}

public void addProjectPath(String projectPath) {
	this.projectPathList.add(projectPath);
}

public String getDataSetRemoteUser() {
	return dataSetRemoteUser;
}

@ConfigurableProperty(key="oracle.bi.dataset.x-bi-remote-user", description="Data Set x-bi-remote-user used to connect DSS Service.",optional = true)
public void setDataSetRemoteUser(String dataSetRemoteUser) {
	this.dataSetRemoteUser = dataSetRemoteUser;
}

public String getDataSetServiceInstanceKey() {
	return dataSetServiceInstanceKey;
}

@ConfigurableProperty(key="oracle.bi.dataset.x-bi-service-instance-key", description="Data Set x-bi-service-instance-key used to connect DSS Service.",optional = true)
public void setDataSetServiceInstanceKey(String dataSetServiceInstanceKey) {
	this.dataSetServiceInstanceKey = dataSetServiceInstanceKey;
}

/**
 * This class defines no setter for this field, so it stays null unless it is set some other way.
 */
public String getDataSetSystemUser() {
	return dataSetSystemUser;
}

public void addDataSet(String dataSet) {
	this.dataSetList.add(dataSet);
}

public String getDataSetNameSpace() {
	return dataSetNameSpace;
}

@ConfigurableProperty(key="oracle.bi.car.import.dataset.namespace", description="Data Set name space. It can have value keep/myworkspace/custom value.", optional = true)
public void setDataSetNameSpace(String dataSetNameSpace) {
	this.dataSetNameSpace = dataSetNameSpace;
}

public DatasetNamespaceMode getDataSetNamespaceMode() {
	return dataSetNamespaceMode;
}

/**
 * Lower-cases the input, maps the spelling MY_WORK_SPACE in any case to myworkspace, and passes
 * the result to DatasetNamespaceMode.getDatasetNamespaceMode. For example, "My_Work_Space" becomes
 * "my_work_space", matches the check and is replaced by "myworkspace", while "KEEP" is passed on
 * as "keep". A null argument throws NullPointerException at toLowerCase, and this setter takes a
 * String where the field and getter use the enum.
 */
@ConfigurableProperty(key="oracle.bi.car.import.dataset.namespace.mode", description="Data Set name space mode", optional = true)
public void setDataSetNamespaceMode(String dataSetNamespaceMode) {
	String mode = dataSetNamespaceMode.toLowerCase();
	if("MY_WORK_SPACE".equalsIgnoreCase(mode))
	{
		mode="myworkspace";
	}
	this.dataSetNamespaceMode = DatasetNamespaceMode.getDatasetNamespaceMode(mode);
}

public String getApplicationName() {
	return applicationName;
}

@ConfigurableProperty(key="oracle.bi.car.export.application.name", description="Name of the Application", optional = true, defaultValue ="ODVD")
public void setApplicationName(String applicationName) {
	this.applicationName = applicationName;
}

public String getSaveAsName() {
	return saveAsName;
}

@ConfigurableProperty(key="oracle.bi.car.import.saveasname", description = "Save As Name", optional = true)
public void setSaveAsName(String saveAsName) {
	this.saveAsName = saveAsName;
}

@Override
public String toString() {
	// Walks from the runtime class up through its superclasses, stopping before Object, and
	// appends one "name = value," line per declared field. Static fields such as logger are
	// included, because getDeclaredFields returns them and field.get ignores the instance for
	// them.
	StringBuilder builder = new StringBuilder();
	try {
		Class<?> current = Class.forName(this.getClass().getName());
		builder.append(this.getClass().getSimpleName() + " [ ").append(System.getProperty("line.separator"));
		// Lists every declared field up the hierarchy, masking password fields
		while (current.getSuperclass() != null) {
			Field[] aClassFields = current.getDeclaredFields();			
			for (Field field : aClassFields) {
				field.setAccessible(true);
				// Any name matching the case-insensitive pattern .*password.* prints as
				// <password_field>, so encryptionPassword and decryptionPassword never show their
				// values. Other fields print through field.get, so lists and maps appear in their
				// own toString form and booleans as true or false.
				builder.append("\t").append(field.getName()).append(" = ").append(field.getName().matches("(?i:.*password.*)") ? "<password_field>"	: field.get(this)).append(",").append(System.getProperty("line.separator"));
			}			
			current = current.getSuperclass();
		}
		builder.append("]");
	} catch (Exception e) {
		logger.log(Level.INFO, e.getLocalizedMessage());
	}
	return builder.toString();
}


/**
 * Returns the live map, so additions made through it are seen by anyone who reads this object
 * later.
 */
public Map<String, String> getRewireMap() {
	return rewireMap;
}


public void setRewireMap(Map<String, String> rewireMap) {
	this.rewireMap = rewireMap;
}
  
}
