/*
 * Declares the mutable result record of a metadata LCM operation, the type every facade operation
 * returns. Besides the outcome flag, status code, message, timing and progress text, it carries
 * what the operation produced, such as an archive file or directory, application modules, archive
 * info or a generic object or map, plus per-plugin statuses keyed by plugin name. It can also hold
 * nested data and runtime status records, so a caller can reach those results through this one
 * object.
 */
package oracle.bi.metadata.lcm.api;

import java.io.File;
import java.util.List;
import java.util.Map;

import oracle.bi.metadata.lcm.common.AnalyticApplicationModule;
import oracle.bi.metadata.lcm.common.ArchiveInfoObject;
import oracle.bi.metadata.lcm.common.GenericReturnObject;
import oracle.bi.metadata.lcm.common.LCMOperationStatusCode;
import oracle.bi.metadata.lcm.common.LCMOperationUserAction;
import oracle.bi.metadata.lcm.plugin.MetadataPluginOperationStatus;

public interface MetadataLCMOperationExecutionStatus {

    boolean isStatus();

    void setStatus( boolean status );

    LCMOperationStatusCode getStatusCode();

    void setStatusCode( LCMOperationStatusCode statusCode );

    String getOpStatusMessage();

    void setOpStatusMessage( String opStatusMessage );

    String getLcmOperation();

    void setLcmOperation( String lcmOperation );

    String getServiceKey();

    void setServiceKey( String serviceKey );

    /**
     * The time setters take no value, so the implementation supplies the time itself; elapsed time
     * is reported as a String rather than a number.
     */
    String getElapsedTime();
    String getEndTime();
    void   setEndTime();
    void   setStartTime();
    String getStartTime();

    GenericReturnObject getGenericReturnObject();

    void setGenericReturnObject( GenericReturnObject genericReturnObject );

    /*-----------------------------------------------------------------------------
     *                         Progress Information
     * ------------------------------------------------------------------------- */
    void write( String details );


    String getProgressDetails();

    LCMOperationUserAction getUserAction();

    void setUserAction( LCMOperationUserAction action );


    MetadataPluginOperationStatus getPluginStatus( String pluginName );


    Map<String, MetadataPluginOperationStatus> getPluginStatusMap();

    /**
     * Entries are stored under pluginName, the same key that getPluginStatus and
     * getPluginStatusMap expose.
     */
    void add( String pluginName, MetadataPluginOperationStatus pluginStatus );


    File getArchiveFile();

    void setArchiveFile( File archiveFile );

    List<AnalyticApplicationModule> getApplicationModuleList();

    void setApplicationModuleList( List<AnalyticApplicationModule> applicationModuleList );

    void setArchiveInfoObject( ArchiveInfoObject archiveInfoObject );

    ArchiveInfoObject getArchiveInfoObject();

    void setGenericReturnMap( Map<String, Object> genericReturnMap );

    Map<String, Object> getGenericReturnMap();

    /**
     * Holds a nested data LCM status, giving callers a single object for both metadata and data
     * results.
     */
    DataLCMOperationExecutionStatus getDataLCMOperationExecutionStatus();

    void setDataLCMOperationExecutionStatus( DataLCMOperationExecutionStatus dataLCMOperationExecutionStatus );

    File getArchiveDir();

    void setArchiveDir( File archiveDir );

    List<String> getDetailPluginErrorMessages();

    void addErrorMessagesFromPlugins( String detailPlugineErroMessage);
   
	String getLogDirectory();

	void setLogDirectory(String logDirectory);

	RuntimeLCMOperationExecutionStatus getRuntimeLCMOperationExecutionStatus();
	
	void setRuntimeLCMOperationExecutionStatus( RuntimeLCMOperationExecutionStatus 
	    runtimeLCMOperationExecutionStatus );
	
}
