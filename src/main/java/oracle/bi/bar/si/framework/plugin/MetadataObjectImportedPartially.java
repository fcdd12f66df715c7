package oracle.bi.bar.si.framework.plugin;

/**
 * Used to indicate that the catalog/repository/data object was 
 * partially imported successfully.
 */
public class MetadataObjectImportedPartially extends MetadataObjectImportStatus
{
}
