/*
 * Declares the mutable status record of one runtime LCM operation, shaped like the data status
 * record but holding runtime plugin statuses: outcome flag and code, timing, progress text,
 * per-plugin entries, a data archive file and plugin error messages.
 */
package oracle.bi.metadata.lcm.api;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import oracle.bi.metadata.lcm.common.LCMOperationStatusCode;
import oracle.bi.metadata.lcm.common.LCMOperationUserAction;
import oracle.bi.metadata.lcm.plugin.RuntimePluginOperationStatus;

public interface RuntimeLCMOperationExecutionStatus {

	public boolean isStatus();

	public void setStatus(boolean status);

	public LCMOperationStatusCode getStatusCode();

	public void setStatusCode(LCMOperationStatusCode statusCode);

	public String getLcmOperation();

	public void setLcmOperation(String lcmOperation);

	public String getServiceKey();

	public void setServiceKey(String serviceKey);

	public String getElapsedTime();

	public String getEndTime();

	/**
	 * Takes no time value, so the implementation supplies the time itself; setStartTime works the
	 * same way.
	 */
	public void setEndTime();

	public void setStartTime();

	public String getStartTime();

	/*-----------------------------------------------------------------------------
	 *                         Progress Information
	 * ------------------------------------------------------------------------- */
	public void write(String details);

	public String getProgressDetails();

	public LCMOperationUserAction getUserAction();

	public void setUserAction(LCMOperationUserAction action);

	/**
	 * The Future's result type is this same interface, so the record can carry the handle of its
	 * own asynchronous run for a caller to poll or wait on.
	 */
	public void setFutureObject(Future<RuntimeLCMOperationExecutionStatus> future);

	public Future<RuntimeLCMOperationExecutionStatus> getFutureObject();

	public void add(String pluginName, RuntimePluginOperationStatus pluginStatus);

	public RuntimePluginOperationStatus getPluginStatus(String pluginName);

	public Map<String, RuntimePluginOperationStatus> getPluginStatusMap();

	public File getDataArchiveFile();

	public void setDataArchiveFile(File dataArchiveFile);

	public List<String> getDetailPluginErrorMessages();

	public void addErrorMessagesFromPlugins(String detailPlugineErroMessage);

}
