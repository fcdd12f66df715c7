/*
 * Mutable record of one operation's result: outcome flag and code, messages, timing, progress
 * text, per-plugin statuses, archive locations, application modules, and nested data and runtime
 * statuses. Timing depends on call order: setStartTime should run when the work begins and
 * setEndTime when it ends, because both read the clock and zero means not recorded. Collections
 * are handed out live, so callers change the record through the getters as well as through write,
 * add and addErrorMessagesFromPlugins.
 */
package oracle.bi.metadata.lcm.api;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.bi.metadata.lcm.common.AnalyticApplicationModule;
import oracle.bi.metadata.lcm.common.ArchiveInfoObject;
import oracle.bi.metadata.lcm.common.GenericReturnObject;
import oracle.bi.metadata.lcm.common.LCMOperationStatusCode;
import oracle.bi.metadata.lcm.common.LCMOperationUserAction;
import oracle.bi.metadata.lcm.plugin.MetadataPluginOperationStatus;

/**
 * The outcome of one metadata LCM operation, as MetadataLCMFacadeImpl fills it.
 */
public class MetadataLCMOperationExecutionStatusImpl implements MetadataLCMOperationExecutionStatus {

    /**
     * Gives millisecond precision and the zone name; each getter builds its own SimpleDateFormat,
     * so no formatter instance is shared between callers.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS z";

    private boolean status;
    /**
     * Starts as FAILURE, so a run that never sets a code reports failure; the boolean status
     * likewise starts false and is set separately.
     */
    private LCMOperationStatusCode statusCode = LCMOperationStatusCode.FAILURE;
    private String opStatusMessage;
    private String lcmOperation;
    private String serviceKey;
    /**
     * Holds epoch milliseconds; zero until the matching setter runs.
     */
    private long startTime;
    private long endTime;
    private GenericReturnObject genericReturnObject;
    /**
     * Final and only ever appended to, so progress text accumulates for the life of this object.
     */
    private final StringBuilder progressDetails = new StringBuilder();
    private LCMOperationUserAction userAction;
    /**
     * Keeps plugins in insertion order; adding an existing name replaces its status but keeps its
     * first position.
     */
    private final Map<String, MetadataPluginOperationStatus> pluginStatusMap = new LinkedHashMap<>();
    private File archiveFile;
    private File archiveDir;
    private List<AnalyticApplicationModule> applicationModuleList = new ArrayList<>();
    private ArchiveInfoObject archiveInfoObject;
    private Map<String, Object> genericReturnMap = new LinkedHashMap<>();
    private DataLCMOperationExecutionStatus dataLCMOperationExecutionStatus;
    private RuntimeLCMOperationExecutionStatus runtimeLCMOperationExecutionStatus;
    private final List<String> detailPluginErrorMessages = new ArrayList<>();
    private String logDirectory;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public LCMOperationStatusCode getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(LCMOperationStatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public String getOpStatusMessage() {
        return opStatusMessage;
    }

    public void setOpStatusMessage(String opStatusMessage) {
        this.opStatusMessage = opStatusMessage;
    }

    public String getLcmOperation() {
        return lcmOperation;
    }

    public void setLcmOperation(String lcmOperation) {
        this.lcmOperation = lcmOperation;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getElapsedTime() {
        // An end time of zero means the operation is still running, so the current time stands in;
        // for example, start 1000 and now 1500 give "500 miliSec", and after setEndTime at 1800
        // the result stays "800 miliSec".
        long end = endTime == 0 ? System.currentTimeMillis() : endTime;
        return (end - startTime) + " miliSec";
    }

    public String getEndTime() {
        // Null until setEndTime has run.
        return endTime == 0 ? null : new SimpleDateFormat(TIME_FORMAT).format(new Date(endTime));
    }

    public void setEndTime() {
        this.endTime = System.currentTimeMillis();
    }

    public void setStartTime() {
        this.startTime = System.currentTimeMillis();
    }

    public String getStartTime() {
        // Without setStartTime, this formats time zero, the epoch, in the default zone.
        return new SimpleDateFormat(TIME_FORMAT).format(new Date(startTime));
    }

    public GenericReturnObject getGenericReturnObject() {
        return genericReturnObject;
    }

    public void setGenericReturnObject(GenericReturnObject genericReturnObject) {
        this.genericReturnObject = genericReturnObject;
    }

    public void write(String details) {
        // Each entry gets a trailing platform line separator; for example, write("a") then
        // write("b") gives "a\nb\n" on Unix.
        progressDetails.append(details).append(System.lineSeparator());
    }

    public String getProgressDetails() {
        return progressDetails.toString();
    }

    public LCMOperationUserAction getUserAction() {
        return userAction;
    }

    public void setUserAction(LCMOperationUserAction action) {
        this.userAction = action;
    }

    public MetadataPluginOperationStatus getPluginStatus(String pluginName) {
        // Null when no status was added under that name.
        return pluginStatusMap.get(pluginName);
    }

    public Map<String, MetadataPluginOperationStatus> getPluginStatusMap() {
        return pluginStatusMap;
    }

    public void add(String pluginName, MetadataPluginOperationStatus pluginStatus) {
        pluginStatusMap.put(pluginName, pluginStatus);
    }

    public File getArchiveFile() {
        return archiveFile;
    }

    public void setArchiveFile(File archiveFile) {
        this.archiveFile = archiveFile;
    }

    /**
     * Returned live; starts as an empty list, not null.
     */
    public List<AnalyticApplicationModule> getApplicationModuleList() {
        return applicationModuleList;
    }

    public void setApplicationModuleList(List<AnalyticApplicationModule> applicationModuleList) {
        // Replaces the list object, so a list fetched earlier no longer tracks this record.
        this.applicationModuleList = applicationModuleList;
    }

    public void setArchiveInfoObject(ArchiveInfoObject archiveInfoObject) {
        this.archiveInfoObject = archiveInfoObject;
    }

    public ArchiveInfoObject getArchiveInfoObject() {
        return archiveInfoObject;
    }

    public void setGenericReturnMap(Map<String, Object> genericReturnMap) {
        // Replaces the map wholesale, dropping entries that callers put into the previous one
        // through getGenericReturnMap.
        this.genericReturnMap = genericReturnMap;
    }

    public Map<String, Object> getGenericReturnMap() {
        return genericReturnMap;
    }

    public DataLCMOperationExecutionStatus getDataLCMOperationExecutionStatus() {
        return dataLCMOperationExecutionStatus;
    }

    public void setDataLCMOperationExecutionStatus(DataLCMOperationExecutionStatus dataLCMOperationExecutionStatus) {
        this.dataLCMOperationExecutionStatus = dataLCMOperationExecutionStatus;
    }

    public File getArchiveDir() {
        return archiveDir;
    }

    public void setArchiveDir(File archiveDir) {
        this.archiveDir = archiveDir;
    }

    public List<String> getDetailPluginErrorMessages() {
        return detailPluginErrorMessages;
    }

    public void addErrorMessagesFromPlugins(String detailPlugineErroMessage) {
        // Feeds the final list returned by getDetailPluginErrorMessages, in call order.
        detailPluginErrorMessages.add(detailPlugineErroMessage);
    }

    public String getLogDirectory() {
        return logDirectory;
    }

    public void setLogDirectory(String logDirectory) {
        this.logDirectory = logDirectory;
    }

    public RuntimeLCMOperationExecutionStatus getRuntimeLCMOperationExecutionStatus() {
        return runtimeLCMOperationExecutionStatus;
    }

    public void setRuntimeLCMOperationExecutionStatus(
            RuntimeLCMOperationExecutionStatus runtimeLCMOperationExecutionStatus) {
        this.runtimeLCMOperationExecutionStatus = runtimeLCMOperationExecutionStatus;
    }
}
