package oracle.bi.bar.si.framework.plugin;

/**
 * Used to indicate that the object in the catalog/repository/data import cannot be
 * imported.
 */
public class MetadataObjectCannotBeImported extends MetadataObjectImportStatus
{
}
