/*
 * Contract for one plugin step's result; GenericPluginOperationStatus implements it, keeping the
 * boolean flag and the status code as separate values.
 */
package oracle.bi.metadata.lcm.plugin;

import java.util.List;

import oracle.bi.metadata.lcm.common.OperationStatusCode;

/**
 * The outcome of one plugin step.
 */
public interface Status
{
  boolean isStatus();

  void setStatus(boolean status);

  OperationStatusCode getStatusCode();

  void setStatusCode(OperationStatusCode statusCode);

  List<String> getErrorMessages();

  void setExecutionTimeTaken(long executionTimeTaken);

  String getExecutionTimeTaken();
}
