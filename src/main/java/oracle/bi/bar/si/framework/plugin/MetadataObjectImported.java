package oracle.bi.bar.si.framework.plugin;

/**
 * Used to indicate that the object in the catalog/repository/data import was
 * imported.
 */
public class MetadataObjectImported extends MetadataObjectImportStatus
{
}
