package oracle.bi.bar.shared;

/*
  Common enum - Indicates the outcome of an archive operation
*/
public enum ArchiveOperationStatus {
    success,
    failure,
    conflict,
    incorrectpassword
}
