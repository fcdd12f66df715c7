package oracle.bi.bar.si.framework.plugin;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import oracle.bi.bar.shared.ArchiveOperationStatus;
import oracle.bi.bar.shared.ImportAPFStatus;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * This class captures all the status information returned by the metadata plugin service provider 
 * interface methods to the framework layer
 *
 * There can be metadata objects which the metadata plugin will not or can not process. 
 * In addition, there can be  metadata objects against which processing issues can occur. 
 * This class provides a generic mechanism to capture the objects processed (import|export),
 * their status, and errors detected during processing. 
 * 
 * The class tracks three object types: imported, imported-with-warnings, not-imported
 * 
 */
public class MetadataPluginStatus {

	/**
	 * Logger
	 */
	protected static Logger logger = 
			Logger.getLogger(MetadataPluginStatus.class.getName());

	/**
	 * Defaults to false, so a status never marked successful counts as failed, including in
	 * getFailedMetadataPluginStatus.
	 */
	private boolean status;
	/**
	 * The ImportAPFStatus code mapping to the status
	 */
	private ImportAPFStatus statusCode;
	/**
	 * The archive operation status
	 */
	private ArchiveOperationStatus archiveOperationStatus;
	/**
	 * The description for the IMportAPFStatus code
	 */
	private String statusCodeDescription;
	/**
	 * The array list of error messages 
	 */
	private List<String> errorMessages = new ArrayList<String>();	
	/**
	 * The array list of warning messages 
	 */
	private List<String> warningMessages = new ArrayList<String>();
	/**
	 * The additional log files that were generated during the processing
	 */
	private List<File> logFileList = new ArrayList<File>();
	/**
	 * A list to capture the status of each import operation on a metadata object
	 */
	private List<MetadataObjectImportStatus> importStatusList = new ArrayList<MetadataObjectImportStatus>();
	/**
	 * A list to capture the status of each import operation on a plugin-type
	 */
	private List<MetadataPluginStatus> pluginStatusList = new ArrayList<MetadataPluginStatus>();
	/**
	 * The encrypted zip file name to which the exported bar or json content was written
	 */
	private File encryptedZipFile;
	
	/**
	 * Each instance has its own formatter, since SimpleDateFormat is not thread-safe. The pattern
	 * holds whole seconds only, so elapsed time drops milliseconds.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z"); 
	
	private String startTime;
	/**
	 * Reads "--" until setEndTime is called.
	 */
	private String endTime = "--";
	private String elapsedTime = "--";
	
	/**
	 * Class  constructor
	 */
	public MetadataPluginStatus(){

		// Set before setStartTime so the start time is formatted, and later parsed back, in the
		// same zone as the end time.
		dateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
		this.setStartTime();
	}
	
	
	/**
	 * @return the true if the operation succeeded
	 */
	public boolean isStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}
	
	/**
	 * @return the ImportAPFStatus code that captures the overall result of the operation 
	 */
	public ImportAPFStatus getStatusCode() {
		return statusCode;
	}

	/**
	 * @param statusCode the statusCode to set
	 */
	public void setStatusCode(ImportAPFStatus statusCode) {
		this.statusCode = statusCode;
	}

	public ArchiveOperationStatus getArchiveOperationStatus() {
		return archiveOperationStatus;
	}

	public void setArchiveOperationStatus(ArchiveOperationStatus archiveOperationStatus) {
		this.archiveOperationStatus = archiveOperationStatus;
	}

	/**
	 * @return the descriptionString that captures additional information for the ImportAPFStatus code field 
	 */
	public String getStatusCodeDescription() {
		return statusCodeDescription;
	}

	/**
	 * @param statusCodeDescription the statusCodeDescription to set
	 */
	public void setStatusCodeDescription(String statusCodeDescription) {
		this.statusCodeDescription = statusCodeDescription;
	}
	
	/**
	 * @return the errorMessages
	 */
	public List<String> getErrorMessages() {
		return errorMessages;
	}

	/**
	 * @param errorMessages the errorMessages to set
	 */
	public void setErrorMessages(List<String> errorMessages) {
		this.errorMessages = errorMessages;
	}

	/**
	 * @return the warningMessages
	 */
	public List<String> getWarningMessages() {
		return warningMessages;
	}

	/**
	 * @param warningMessages the warningMessages to set
	 */
	public void setWarningMessages(List<String> warningMessages) {
		this.warningMessages = warningMessages;
	}
	
	/**
	 * @param warningMsg the warning message
	 */
	public void addToWarningMessages(String warningMsg){
		
		this.warningMessages.add(warningMsg);
	}	

	/**
	 * @return the logFileList
	 */
	public List<File> getLogFileList() {
		return logFileList;
	}

	/**
	 * @param logFileList the logFileList to set
	 */
	public void setLogFileList(List<File> logFileList) {
		this.logFileList = logFileList;
	}
	
	/**
	 * @return the importStatusList
	 */
	public List<MetadataObjectImportStatus> getImportStatusList() {
		// Returns the live list; there is no setter, so entries arrive only through
		// addImportStatus or through this reference.
		return importStatusList;
	}

	/**
	 * @param importStatus the import status to add
	 */
	public void addImportStatus(MetadataObjectImportStatus importStatus) {
		this.importStatusList.add(importStatus);
	}
	
	/**
	 * @return the MetadataPluginStatusList
	 */
	public List<MetadataPluginStatus> getPluginStatusList() {
		return pluginStatusList;
	}

	/**
	 * @param metadataPluginStatus the plugin status to add
	 */
	public void addPluginStatus(MetadataPluginStatus metadataPluginStatus) {
		this.pluginStatusList.add(metadataPluginStatus);
	}

	/**
	 * @return the encryptedZipFile
	 */
	public File getEncryptedZipFile() {
		return encryptedZipFile;
	}

	/**
	 * @param encryptedZipFile the encryptedZipFile to set
	 */
	public void setEncryptedZipFile(File encryptedZipFile) {
		this.encryptedZipFile = encryptedZipFile;
	}

	/**
	 * 
	 * @return a list of metadata objects that were imported successfully
	 */
	public List<MetadataObjectImportStatus> getMetadataObjectsImported(){
		
		// Builds a new list on every call. Order follows importStatusList, and entries of other
		// status types are left out.
		List<MetadataObjectImportStatus> importedMetadataObjects = new ArrayList<MetadataObjectImportStatus>();
		for (MetadataObjectImportStatus status: this.getImportStatusList()){
			if (status instanceof MetadataObjectImported){
				importedMetadataObjects.add(status);
			}
		}
		
		return importedMetadataObjects;
	}
	
	/**
	 * 
	 * @return a list of metadata objects that were partially imported
	 */
	public List<MetadataObjectImportStatus> getMetadataObjectsImportedPartially(){
		
		List<MetadataObjectImportStatus> partiallyImportedMetadataObjects = new ArrayList<MetadataObjectImportStatus>();
		for (MetadataObjectImportStatus status: this.getImportStatusList()){
			if (status instanceof MetadataObjectImportedPartially){
				partiallyImportedMetadataObjects.add(status);
			}
		}
		
		return partiallyImportedMetadataObjects;
	}
	
	/**
	 * 
	 * @return a list of metadata objects that were not imported
	 */
	public List<MetadataObjectImportStatus> getMetadataObjectsNotImported(){
		
		List<MetadataObjectImportStatus> cannotBeImportedMetadataObjects = new ArrayList<MetadataObjectImportStatus>();
		for (MetadataObjectImportStatus status: this.getImportStatusList()){
			if (status instanceof MetadataObjectCannotBeImported){
				cannotBeImportedMetadataObjects.add(status);
			}
		}
		
		return cannotBeImportedMetadataObjects;
	}

	/**
	 * @return the status of the first failed metadata plugin, or null if it is not of a known plugin type
	 */
	public MetadataPluginStatus getFailedMetadataPluginStatus() {
		
		// Only the first failed plugin status is considered.
		for (MetadataPluginStatus status: this.getPluginStatusList()){
			// Only the first failed entry in list order is examined.
			if(!status.isStatus()) {
				if( status instanceof WebcatMetadataPluginStatus){
					return (WebcatMetadataPluginStatus)status;
				}else if (status instanceof DataSetMetadataPluginStatus) {
					return (DataSetMetadataPluginStatus)status;
				} else if( status instanceof RpdMetadataPluginStatus) {
					return (RpdMetadataPluginStatus)status;
				} else if( status instanceof JaznMetadataPluginStatus) {
					return (JaznMetadataPluginStatus)status;
				} else if( status instanceof SearchMetadataPluginStatus) {
					return (SearchMetadataPluginStatus)status;
				}
				// A failed status of a type not listed above ends the search, so null is returned
				// even if a later failed status is of a known type.
				break;
			}
		}
		return null;
	}
	
	public WebcatMetadataPluginStatus getWebcatMetadataPluginStatus(){
		
		// Returns the first match in list order, or null when none was added; later entries of the
		// same type are ignored.
		for (MetadataPluginStatus status: this.getPluginStatusList()){
			if (status instanceof WebcatMetadataPluginStatus){
				return (WebcatMetadataPluginStatus)status;
			}
		}
		
		return null;
	}
	
   public DataSetMetadataPluginStatus getDataSetMetadataPluginStatus(){
		
		for (MetadataPluginStatus status: this.getPluginStatusList()){
			if (status instanceof DataSetMetadataPluginStatus){
				return (DataSetMetadataPluginStatus)status;
			}
		}
		
		return null;
	}
	
	public RpdMetadataPluginStatus getRpdMetadataPluginStatus(){
		
		for (MetadataPluginStatus status: this.getPluginStatusList()){
			if (status instanceof RpdMetadataPluginStatus){
				return (RpdMetadataPluginStatus)status;
			}
		}
		
		return null;
	}

	public JaznMetadataPluginStatus getJaznMetadataPluginStatus() {
		
		for (MetadataPluginStatus status: this.getPluginStatusList()){
			if (status instanceof JaznMetadataPluginStatus) {
				return (JaznMetadataPluginStatus)status;
			}
		}
		return null;
	
	 }

	public SearchMetadataPluginStatus getSearchMetadataPluginStatus() {
		for (MetadataPluginStatus status: this.getPluginStatusList()){
			if (status instanceof SearchMetadataPluginStatus) {
				return (SearchMetadataPluginStatus)status;
			}
		}
		return null;
	}
	
	/**
	 * Set status/ArchiveopStatus and populate data in archiveoperation status
	 */
	public void setArchiveOpFailureState(){
		setArchiveOpFailureState(null);
	}

	public void setArchiveOpFailureState(String errorMsg){
		this.setStatus(false);
		this.setArchiveOperationStatus(ArchiveOperationStatus.failure);			
		// A null or empty message is skipped. Each non-empty call appends, so repeated calls can
		// add the same text twice. statusCode is left unchanged.
		if((errorMsg !=null) && (!errorMsg.isEmpty())) {
			errorMessages.add(errorMsg);
		}
	}
	
	/**
	 * Set status/ArchiveopStatus and populate data in archiveoperation status
	 */
	public void setArchiveOpSuccessState(){
		// Earlier error and warning messages are kept; only the flag and the archive status
		// change.
		this.setStatus(true);
		this.setArchiveOperationStatus(ArchiveOperationStatus.success);			
	}
	
	
	/**
	 * @return the elapsedTime
	 */
	public String getElapsedTime() {
		return elapsedTime;
	}

	/**
	 * @return the endtime
	 */
	public String getEndTime() {
		return endTime;
	}
	
	/**
	 * set End time
	 */
	public void setEndTime(){
		
		// Can be called more than once; each call recomputes elapsed time from the current
		// startTime.
		this.endTime = dateFormat.format(new Date());
		setElapsedTime(this.endTime);
	}

	/**
	 * Sets the start time to now
	 */
	public void setStartTime() {
		this.startTime = dateFormat.format(new Date());
	}
	/**
	 * @param nowTime the end time used to compute the elapsed time
	 */
	private void setElapsedTime(String nowTime) {
		Date taskStartTime = null;
	    Date taskEndTime = null;
	    try {
	           // Both times are parsed back from their text form, so precision is whole seconds.
	           taskStartTime = dateFormat.parse(this.startTime);
	           taskEndTime = dateFormat.parse(nowTime);
	           long diff = taskEndTime.getTime() - taskStartTime.getTime();
	           long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
	           long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
	           
	           // Minutes are not split into hours. Example: a diff of 125000 ms gives "2 Min 5
	           // Sec", 45000 ms gives " 45 Sec" with a leading space, and 3725000 ms gives "62 Min
	           // 5 Sec".
	           this.elapsedTime =((minutes == 0)? "" : (minutes + " Min")) +  " " + (seconds % 60 ) +" Sec"; 
	    } catch (ParseException e) {
	    	// On failure elapsedTime keeps its previous value, which is "--" if it was never
	    	// computed.
	    	logger.log(ODLLevel.SEVERE, "Error in getting elapsed time "+e);
	    }

	}

	/**
	 * Uses the same field walk as the context class. It masks fields named like "password", prints
	 * statics such as logger, and prints nested plugin statuses through their own toString. On
	 * failure only the exception text is logged.
	 */
	public String toString(){
		StringBuilder builder = new StringBuilder();
		Class<?> current = null;
		Field[] aClassFields = null;
		try {
			current = Class.forName(getClass().getName());
			builder.append(this.getClass().getSimpleName() + " [ ").append(System.getProperty("line.separator"));
			
			while (current.getSuperclass() != null) {
				
				// iterate through the fields of the current class, masking password fields
				aClassFields = current.getDeclaredFields();
				for (Field field : aClassFields) {
					field.setAccessible(true);
					builder.append("\t").append(field.getName()).append(" = ")
					       .append(field.getName().matches("(?i:.*password.*)")? "<password_field>" : field.get(this)).append(",")
					       .append(System.getProperty("line.separator"));
				}
				current = current.getSuperclass();
			}
			builder.append("]");
			
		} catch (Exception e) {
			
			logger.log(ODLLevel.SEVERE, "Error in printing fields value  "+e);
		}
		
		return builder.toString();
	}
}
