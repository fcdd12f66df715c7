/*
 * Declares the entry points for metadata lifecycle work on archives: exporting and importing whole
 * or sliced archives, installing and associating applications, and creating, expanding,
 * encrypting, validating, uploading and downloading archive files. Most operations take an options
 * map and return a MetadataLCMOperationExecutionStatus rather than declaring checked exceptions,
 * so callers read success, status code and messages from that object. Most calls are scoped by a
 * serviceKey, while the archive-only helpers work from a path alone.
 */
package oracle.bi.metadata.lcm.api;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

public interface MetadataLCMFacade {
    public MetadataLCMOperationExecutionStatus exportBAR(String serviceKey, Map<String, Object> commandMap,
            java.nio.file.Path barPath);

    public MetadataLCMOperationExecutionStatus importBAR(String serviceKey, Map<String, Object> commandMap,
            java.nio.file.Path barPath);
    
    public MetadataLCMOperationExecutionStatus exportDVA(String serviceKey, Map<String, Object> commandMap,
            Path archivePath);

    public MetadataLCMOperationExecutionStatus importDVA(String serviceKey, Map<String, Object> commandMap,
            Path archivePath);
    
    public MetadataLCMOperationExecutionStatus installApplication(String serviceKey, Map<String, Object> commandMap,
            java.nio.file.Path archivePath);

    /**
     * Associate, uninstall and the list calls take no archive path, only the service key and
     * options.
     */
    public MetadataLCMOperationExecutionStatus associateApplication(String serviceKey, Map<String, Object> commandMap);

    public MetadataLCMOperationExecutionStatus unInstallApplication(String serviceKey, Map<String, Object> commandMap);

    public MetadataLCMOperationExecutionStatus listInstalledApplications(String serviceKey,
            Map<String, Object> commandMap);

    public MetadataLCMOperationExecutionStatus listAssociatedApplications(String serviceKey,
            Map<String, Object> commandMap);

    public MetadataLCMOperationExecutionStatus deleteApplicationAssociation(String serviceKey,
            Map<String, Object> commandMap);

    public MetadataLCMOperationExecutionStatus refreshSIMetadataConfiguration(String serviceKey,
            Map<String, Object> commandMap);

    /**
     * Takes no service key, only the options and the archive path.
     */
    public MetadataLCMOperationExecutionStatus validateArchive(Map<String, Object> commandMap,
            java.nio.file.Path archivePath);

    // ------------------------- Migration end points ---------------------------------
    // describeArchive
    public MetadataLCMOperationExecutionStatus describeArchive(Optional<Map<String, Object>> commandMap,
            java.nio.file.Path barPath);

    // createBAR
    public MetadataLCMOperationExecutionStatus createBAR(String serviceKey, Map<String, Object> commandMap,
            java.nio.file.Path barPath);

    /**
     * Parameter order differs from its neighbours: the path comes before the options map.
     */
    public MetadataLCMOperationExecutionStatus encryptArchive(Path archivePath, Map<String, Object> commandMap);

    //expandArchive expands BAR on disk
    public MetadataLCMOperationExecutionStatus expandArchive(Map<String, Object> commandMap, Path barPath, Path unzipDestinationPath);

    // createArchive creates a BAR in any directory.
    public MetadataLCMOperationExecutionStatus createArchive(Map<String, Object> commandMap, String serviceKey,
            Path workDirForArchive);

    // createSeedArchive creates a Seed BAR.
    public MetadataLCMOperationExecutionStatus createSeedArchive(Map<String, Object> commandMap, String serviceKey);

    public MetadataLCMOperationExecutionStatus updateArchive(Map<String, Object> commandMap, String serviceKey,
            Path workDirForArchive);

    public MetadataLCMOperationExecutionStatus uploadArchive(String serviceKey, Map<String, Object> commandMap,
            Path workDirForArchive);

    /**
     * Besides the archive path it takes a separate scratch directory path.
     */
    public MetadataLCMOperationExecutionStatus downloadArchive(String serviceKey, Map<String, Object> commandMap,
            Path barPath, Path oaScratchDir);

    /**
     * Unlike the operations above, this and the next two return plain values rather than a status
     * object.
     */
    public Map getArchiveCreationOptions(java.nio.file.Path barPath);

    public boolean isArchiveValid(java.nio.file.Path barPath);

    public Path getOACDataMigrationUtilityPath();

    public MetadataLCMOperationExecutionStatus exportBARSlice(String serviceKey, Map<String, Object> commandMap,
            java.nio.file.Path path);

    public MetadataLCMOperationExecutionStatus importBARSlice(String serviceKey, Map<String, Object> commandMap,
            java.nio.file.Path path);

    /**
     * Takes a map of transformations in place of a service key and options.
     */
    public MetadataLCMOperationExecutionStatus createTransformedArchive(Map<String, Object> inputTransformations,
            java.nio.file.Path path);

    /**
     * Identifies its target by a file name string rather than a Path.
     */
    public MetadataLCMOperationExecutionStatus createArchiveSlice(Map<String, Object> inputMap, String fileName);

}
