/*
 * Runs metadata lifecycle operations on archives and on a domain's installed and associated
 * applications: export, import, install, associate, uninstall, validate, describe, encrypt,
 * expand, create, upload, download and transform. Each public operation hands a lambda to execute,
 * which builds a Run holding the status, transaction, temporary work folder, discovered plugins
 * and execution context, then turns the lambda's outcome into a status code, rolls back on failure
 * when a rollback step is set, and cleans up. Lambdas mix Run.step calls, which call one named
 * method on every plugin of a kind, with the framework's own archive work. That work is
 * layOutArchive to unzip and check, writeArchive to write META-INF and zip, and zipArchive to
 * replace a file. The options map is shared with the plugins and gets entries added along the way.
 * Plugins see only the context built last, so buildContext must run again after archiveRoot or
 * storageEndpointMap changes.
 */
package oracle.bi.metadata.lcm.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.logging.Logger;

import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.bi.bar.deprecated.app.ApplicationModule;
import oracle.bi.bar.deprecated.util.modules.ApplicationModuleType;
import oracle.bi.bar.deprecated.util.modules.ModulesUtils;
import oracle.bi.bar.deprecated.util.serviceinstance.ServicesUtils;
import oracle.bi.bar.exceptions.InvalidBarException;
import oracle.bi.bar.si.ServiceInstanceContext;
import oracle.bi.bar.util.BIArchiveManifestAttributes;
import oracle.bi.bar.util.FileUtils;
import oracle.bi.common.lcm.plugin.GenericPluginOperationStatus;
import oracle.bi.common.lcm.plugin.GenericPluginTaskWorker;
import oracle.bi.common.lcm.plugin.PluginManager;
import oracle.bi.common.lcm.plugin.PluginTaskExecutor;
import oracle.bi.common.lcm.plugin.PluginTaskWorker;
import oracle.bi.metadata.lcm.common.AnalyticApplicationModule;
import oracle.bi.metadata.lcm.common.Application;
import oracle.bi.metadata.lcm.common.ApplicationArtifactType;
import oracle.bi.metadata.lcm.common.ArchiveInfoObject;
import oracle.bi.metadata.lcm.common.ArchiveMetadata;
import oracle.bi.metadata.lcm.common.CompatibilityMatrix;
import oracle.bi.metadata.lcm.common.EnvironmentType;
import oracle.bi.metadata.lcm.common.ExecutionContext;
import oracle.bi.metadata.lcm.common.LCMOperationStatusCode;
import oracle.bi.metadata.lcm.common.OperationRunMode;
import oracle.bi.metadata.lcm.common.ServiceInstanceConstants;
import oracle.bi.metadata.lcm.common.Transaction;
import oracle.bi.metadata.lcm.log.LogUtils;
import oracle.bi.metadata.lcm.plugin.DataLCMPlugin;
import oracle.bi.metadata.lcm.plugin.DataStorageManagerPlugin;
import oracle.bi.metadata.lcm.plugin.DataUtilPlugin;
import oracle.bi.metadata.lcm.plugin.MetadataLCMPlugin;
import oracle.bi.metadata.lcm.plugin.MetadataPluginOperationStatus;
import oracle.bi.metadata.lcm.plugin.MetadataRuntimePlugin;
import oracle.bi.metadata.lcm.plugin.MetadataStorageManagerPlugin;
import oracle.bi.metadata.lcm.plugin.MetadataUtilPlugin;
import oracle.bi.metadata.lcm.plugin.Plugin;
import oracle.bi.metadata.lcm.plugin.Status;
import oracle.bi.metadata.lcm.util.EncryptionUtil;
import oracle.bi.metadata.lcm.util.LCMUtil;
import oracle.bi.metadata.lcm.util.SSLConfigUtil;
import oracle.bi.metadata.lcm.util.ServiceLCMUtil;
import oracle.bi.metadata.lcm.util.ZipUtils;
import oracle.bi.metadata.transform.plugin.MetadataTransformPlugin;
import oracle.bi.metadata.transform.plugin.TransformPlugin;
import oracle.bi.metadata.transform.plugin.TransformPluginOperationStatus;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * The metadata LCM facade: each operation runs the framework's own archive steps and the steps of the plugins found
 * under <product home>/plugins/metadatalcm, in the order of its workflow.
 */
public class MetadataLCMFacadeImpl implements MetadataLCMFacade {

    private static Logger logger = Logger.getLogger(MetadataLCMFacadeImpl.class.getName());

    /**
     * Compared with the hex signature MetadataArchiveUtil.getFileSignature reads from an archive;
     * a file that doesn't match it and comes with a password goes through decrypt11gBICSArchive
     * before unzipping.
     */
    private static final String ZIP_SIGNATURE = "504B0304";
    /**
     * Digest name given to LCMUtil.getFileCheckSum; uploadArchive records a checksum with it and
     * downloadArchive compares against one, so both sides depend on the same algorithm.
     */
    private static final String CHECKSUM_TYPE = "SHA-512";

    /**
     * Root for plugin discovery (the plugin folder under it), for the data migration utility path
     * and for every context built; neither home is checked for existence here.
     */
    private final Path productHome;
    private final Path domainHome;

    /** Takes the homes from the system properties oracle.bi.home.dir and domain.home. */
    public MetadataLCMFacadeImpl() {
        this(Paths.get(MetadataArchiveUtil.getBIProductHome()), MetadataArchiveUtil.getDomainHomePath().toPath());
    }

    /**
     * Both homes are kept as given; every Run, registry lookup and plugin context of this instance
     * is built from them.
     */
    public MetadataLCMFacadeImpl(Path productHome, Path domainHome) {
        this.productHome = productHome;
        this.domainHome = domainHome;
        // the archive writers read the domain's SSL settings from this instance
        SSLConfigUtil.getInstance(domainHome);
    }

    /** A step of an operation ended the operation with this status code. */
    private static class OperationFailedException extends Exception {
        /**
         * Carried into the status by execute, so a step can end the operation with a code other
         * than FAILURE, such as INCORRECTPASSWORD.
         */
        private final LCMOperationStatusCode statusCode;

        OperationFailedException(LCMOperationStatusCode statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }
    }

    /** The body of an operation, run by {@link #execute}. */
    private interface Operation {
        /**
         * May throw anything: execute keeps an OperationFailedException's own code and reports any
         * other exception as FAILURE.
         */
        void run(Run run) throws Exception;
    }

    /**
     * One run of an operation: its status, transaction, work directory, context and plugins.
     */
    private class Run {
        /**
         * Returned to the caller by execute; steps write progress, per-plugin results and plugin
         * error messages into it.
         */
        final MetadataLCMOperationExecutionStatus status = new MetadataLCMOperationExecutionStatusImpl();
        /**
         * Its id names this run's log folder and reaches plugins through the context, so all logs
         * of one run can be found under it.
         */
        final Transaction transaction = new Transaction();
        final String serviceKey;
        final Map<String, Object> options;
        final ApplicationArtifactType appType;
        final File workDir;
        final List<Plugin> plugins;
        final String profile;
        final String edition;
        /**
         * Starts as workDir/archive; layOutArchive moves it down to a seed archive's actual root,
         * and the public expandArchive and createSeedArchive set it elsewhere first, so the
         * context must be rebuilt after each change.
         */
        Path archiveRoot;
        /** The folder the archive was unzipped into: the archive root, or the folder above a seed archive's root. */
        Path expandedRoot;
        /**
         * Null until an export or import with data fills it; contexts built before that carry a
         * null map.
         */
        Map<String, String> storageEndpointMap;
        /**
         * Replaced by each buildContext call; a step hands plugins the instance current when the
         * step starts.
         */
        ExecutionContext context;
        /**
         * Set just before a reversible workflow's first storage step and cleared once it has
         * committed; execute runs it on the storage plugins only when the body throws while it is
         * set.
         */
        String rollbackStep;

        /**
         * Order matters here: logging is hooked before the log folder is read into the status, and
         * buildContext comes last because it reads the log folder, work folder, profile and
         * edition set above.
         */
        Run(String operation, String serviceKey, Map<String, Object> options, ApplicationArtifactType appType) {
            this.serviceKey = serviceKey;
            this.options = options;
            this.appType = appType;
            status.setLcmOperation(operation);
            status.setServiceKey(serviceKey);
            status.setStartTime();
            // Attaches this run's log handler by transaction id; execute's finally detaches it, so
            // every Run has to end through execute.
            LogUtils.integrateMetadataLCMLogging(operation, domainHome.toFile(), transaction.getTransactionId(),
                    options);
            status.setLogDirectory(LogUtils.getLogHomeDir(domainHome.toFile(), transaction.getTransactionId())
                    .getAbsolutePath());
            // A new temporary folder for each run, deleted in execute's finally together with
            // everything plugins wrote into it.
            workDir = FileUtils.createTempDirectory("MetadataLCM");
            archiveRoot = FileUtils.ensureDir(new File(workDir, "archive")).toPath();
            // Plugins are found anew on every run from the plugin folder under the product home,
            // so adding or removing one there takes effect on the next operation.
            plugins = new PluginManager(new File(productHome.toFile(), ServiceInstanceConstants.BI_METADATA_PLUGIN_DIR))
                    .findPlugins();
            // Profile and edition stay null for operations run without a service key, such as
            // validate, describe, encrypt and expand, and when the service settings can't be read.
            String siProfile = null;
            String siEdition = null;
            if (serviceKey != null) {
                try {
                    ServiceLCMUtil serviceLCMUtil = new ServiceLCMUtil(productHome.toFile(), domainHome.toFile(),
                            serviceKey);
                    siProfile = serviceLCMUtil.getProfile(null);
                    siEdition = serviceLCMUtil.getEdition(null);
                } catch (RuntimeException e) {
                    logger.log(ODLLevel.TRACE, "No service LCM settings for " + serviceKey + ": " + e);
                }
            }
            profile = siProfile;
            edition = siEdition;
            // First context: the initial archive root and no storage endpoints.
            buildContext();
        }

        /** Builds the context anew, for the archive root and storage endpoints now known. */
        void buildContext() {
            // Options are read by lowercase keys; with no environmenttype the context gets
            // BI_PLATFORM.
            Object environment = options.get("environmenttype");
            // Only a value equal to ONLINE's run-mode value selects ONLINE; a missing or any other
            // value gives OFFLINE.
            Object runMode = options.get("runmode");
            // The builder captures the current field values, so a later change to archiveRoot or
            // storageEndpointMap reaches plugins only through another buildContext call.
            context = new ExecutionContext.Builder().productHome(productHome).domainHome(domainHome)
                    .serviceInstanceKey(serviceKey)
                    .environmentType(environment == null ? EnvironmentType.BI_PLATFORM
                            : EnvironmentType.getEnvironmentTypeByValue(environment.toString()))
                    .runMode(OperationRunMode.ONLINE.getOperationRunMode().equals(runMode) ? OperationRunMode.ONLINE
                            : OperationRunMode.OFFLINE)
                    .appType(appType).archiveRoot(archiveRoot).workDirectory(workDir.toPath())
                    .logRootDirectory(Paths.get(status.getLogDirectory())).transaction(transaction)
                    .storageEndpointMap(storageEndpointMap).profile(profile).edition(edition).build();
        }

        /**
         * Runs the named step of every plugin of the kind, one plugin after the other, and folds the results into the
         * status.
         * 
         * @throws OperationFailedException when a plugin's step failed
         */
        <P> void step(Class<P> kind, String... stepNames) throws OperationFailedException {
            // Step names run in the order given; a failure throws out of the loop, so the later
            // names of the same call don't run.
            for (String stepName : stepNames) {
                List<PluginTaskWorker<P, Status>> workers = new ArrayList<>();
                // Plugins are visited in the order findPlugins returned; a plugin implementing
                // several kinds runs once for each kind a step asks for.
                for (Plugin plugin : plugins) {
                    if (kind.isInstance(plugin)) {
                        GenericPluginTaskWorker<P, Status> worker =
                                new GenericPluginTaskWorker<>(kind.cast(plugin), stepName, context, options);
                        worker.setPluginName(plugin.getClass().getName());
                        workers.add(worker);
                    }
                }
                // A kind with no plugins is skipped without a status message, so having no such
                // plugin does not fail the operation.
                if (workers.isEmpty()) {
                    continue;
                }
                status.write("Running " + stepName + " of " + kind.getSimpleName());
                // Workers run one after another; each result key is what status.add and the
                // failure message use to name the plugin.
                Map<String, Status> results = new PluginTaskExecutor<P, Status>(stepName)
                        .submitTasksInSerial(stepName, workers, new LinkedHashMap<>());
                // Every result is folded into the status before failing, so the error messages of
                // all plugins are kept; when several fail, the last one in the map is named.
                String failed = null;
                for (Map.Entry<String, Status> result : results.entrySet()) {
                    Status pluginStatus = result.getValue();
                    // Only metadata plugin statuses are recorded as per-plugin results, while
                    // error messages are taken from every status kind.
                    if (pluginStatus instanceof MetadataPluginOperationStatus) {
                        status.add(result.getKey(), (MetadataPluginOperationStatus) pluginStatus);
                    }
                    pluginStatus.getErrorMessages().forEach(status::addErrorMessagesFromPlugins);
                    if (!pluginStatus.isStatus()) {
                        failed = result.getKey();
                    }
                }
                // Thrown as FAILURE; execute then runs the rollback step if one is set.
                if (failed != null) {
                    throw new OperationFailedException(LCMOperationStatusCode.FAILURE, "Plugin step failed: " + failed);
                }
            }
        }
    }

    /**
     * Runs an operation through the shared pipeline: on a failure the storage plugins' rollback step, if the
     * operation named one, is run and the status says why.
     */
    private MetadataLCMOperationExecutionStatus execute(String operation, String serviceKey,
            Map<String, Object> options, ApplicationArtifactType appType, Operation body) {
        // The Run is built before the try, so an exception from its constructor reaches the caller
        // directly rather than becoming a failed status.
        Run run = new Run(operation, serviceKey, options, appType);
        MetadataLCMOperationExecutionStatus status = run.status;
        try {
            // The body may change the run and the options map; success is recorded only when it
            // returns without throwing.
            body.run(run);
            status.setStatus(true);
            status.setStatusCode(LCMOperationStatusCode.SUCCESS);
        } catch (Exception e) {
            logger.log(ODLLevel.SEVERE, operation + " failed: " + e.getMessage(), e);
            status.setStatus(false);
            // Example: a wrong password in expandArchive throws an OperationFailedException with
            // INCORRECTPASSWORD, which is kept here; an IOException while unzipping becomes
            // FAILURE.
            status.setStatusCode(e instanceof OperationFailedException
                    ? ((OperationFailedException) e).statusCode : LCMOperationStatusCode.FAILURE);
            // The exception message becomes the status message; an exception built without one
            // leaves it null.
            status.setOpStatusMessage(e.getMessage());
            // Rollback runs only when the body failed while rollbackStep was set, for example in
            // importArchive between beginImport and commitImport; a failure while expanding the
            // archive, before it is set, rolls nothing back.
            if (run.rollbackStep != null) {
                try {
                    // The rollback uses the context current at the failure, and its plugin results
                    // are folded into the same status.
                    run.step(MetadataStorageManagerPlugin.class, run.rollbackStep);
                } catch (OperationFailedException rollbackFailure) {
                    // A failed rollback is only logged; the status keeps the original error and
                    // code.
                    logger.log(ODLLevel.SEVERE, "Rollback failed: " + rollbackFailure.getMessage());
                }
            }
        } finally {
            // Runs on success and on failure alike: end time, removal of the work folder and
            // detaching of this run's log handler.
            status.setEndTime();
            // Everything under the work folder goes, including the unzipped archive and decrypted
            // key, so results to keep must lie outside it, as the expandArchive operation's
            // destination does.
            FileUtils.deleteDirectory(run.workDir);
            logger.log(ODLLevel.INFO, operation + " ended with " + status.getStatusCode().getStatus());
            LogUtils.removeMetadataLCMODLHandler();
        }
        return status;
    }

    /** Options hold Booleans or "true"/"false" strings. */
    private static boolean isTrue(Map<String, Object> options, String option) {
        // String.valueOf turns a missing option into the text null, so missing, null and anything
        // but true in any letter case read as false; Boolean.TRUE and "TRUE" read as true.
        return "true".equalsIgnoreCase(String.valueOf(options.get(option)));
    }

    private static char[] password(Map<String, Object> options) {
        // Callers must store a char[] under this key; any other type fails with a
        // ClassCastException, which inside an operation is reported as FAILURE.
        return (char[]) options.get("encryptionpassword");
    }

    /** The archive file: a path with the artifact's extension names it, any other is the folder it goes into. */
    private static File archiveFile(Path path, String name, ApplicationArtifactType appType) {
        // Example: with path /out and name sales, /out is created if missing and the archive is
        // /out/sales plus the extension; a path whose file name already ends with the extension is
        // used as is. The file name is lowercased before the test, so only a lowercase extension
        // matches.
        String extension = appType.getApplicationArtifactFileType();
        if (path.getFileName().toString().toLowerCase().endsWith(extension)) {
            return path.toFile();
        }
        return new File(FileUtils.ensureDir(path.toFile()), name + extension);
    }

    /** The export workflow: plugin steps, data, then the archive written. */
    private void exportArchive(Run run, Path archivePath) throws Exception {
        Map<String, Object> options = run.options;
        // Storage plugins begin the export before the metadata plugins run; exports set no
        // rollback step, so execute rolls nothing back when one fails.
        run.step(MetadataStorageManagerPlugin.class, "beginExport");
        run.step(MetadataLCMPlugin.class, "preExportArchive", "exportArchive", "postExportArchive");
        File encryptedDataArchive = null;
        if (isTrue(options, "isincludedata")) {
            // Endpoints come from the service settings, and the context is rebuilt so the data
            // plugins below see them.
            run.storageEndpointMap = new StorageEndpointManager().getStorageEndpointMapFromServiceLCM(productHome,
                    domainHome, run.serviceKey);
            run.buildContext();
            // Connectivity is checked before the data storage begins its export, so an unreachable
            // store stops the run before any data step.
            run.step(DataStorageManagerPlugin.class, "checkConnectivityWithStorage", "beginExport");
            run.step(DataLCMPlugin.class, "preExportData", "exportData", "postExportData");
            File dataArchive = new File(run.workDir, "dataarchive.json");
            // The endpoint map is written as JSON; with no endpoints the file holds an empty
            // object.
            new ObjectMapper().writeValue(dataArchive, Optional.ofNullable(run.storageEndpointMap).orElse(Map.of()));
            encryptedDataArchive = new File(run.workDir, "dataarchive.json.encrypted");
            // The password is taken from the options as is; the plain JSON stays in the work
            // folder until execute deletes it.
            EncryptionUtil.encryptFile(password(options), dataArchive, encryptedDataArchive);
        }
        // Written only after every plugin step, from whatever the plugins put under the archive
        // root.
        File archive = writeArchive(run, archivePath, run.archiveRoot);
        if (encryptedDataArchive != null) {
            // The encrypted data file is added to the finished zip, not placed under the archive
            // root before zipping.
            ZipUtils.addDataManifestToZipFile(archive.toPath(), encryptedDataArchive);
        }
    }

    /**
     * Writes the archive's META-INF (manifest, compatibility matrix, creation options and, with a password, the key)
     * under the run's archive root and zips zipRoot into the archive file.
     */
    private File writeArchive(Run run, Path archivePath, Path zipRoot) throws Exception {
        Map<String, Object> options = run.options;
        // Manifest choice: a DVA gets the DVA manifest whatever the options say; otherwise any
        // non-null seedarchive option, even "false", picks the factory manifest.
        if (run.appType == ApplicationArtifactType.DVA) {
            MetadataArchiveUtil.createManifestFileForDVA(run.context, options);
        } else if (options.get("seedarchive") != null) {
            MetadataArchiveUtil.createFactoryManifestFileForBAR(run.context, options);
        } else {
            MetadataArchiveUtil.createManifestFileForBAR(run.context, options);
        }
        MetadataArchiveUtil.copyForwardCompatibilityMatrix(run.context);
        MetadataArchiveUtil.createMetadataContentInfoFile(run.context, options);
        char[] password = password(options);
        // An empty password is treated like none, and no key file is written.
        if (password != null && password.length > 0) {
            MetadataArchiveUtil.createBAREncryptionKeyFile(run.context, options);
        }
        // The file name falls back from applicationmodulekey to applicationname to the service
        // key; a non-String value found for either option fails the cast.
        String name = (String) Optional.ofNullable(options.get("applicationmodulekey"))
                .orElse(Optional.ofNullable(options.get("applicationname")).orElse(run.serviceKey));
        return zipArchive(run, zipRoot, archiveFile(archivePath, name, run.appType));
    }

    /** Zips the folder into the archive file, replacing it. */
    private static File zipArchive(Run run, Path zipRoot, File archive) {
        // The zip is first built in the work folder, so the target file is left untouched until a
        // complete zip exists.
        FileUtils.ensureDir(archive.getParentFile());
        File zip = new File(run.workDir, archive.getName());
        ZipUtils.createZipFile(zipRoot.toFile(), zip);
        // The old file is deleted first because renameTo need not replace an existing file.
        archive.delete();
        // renameTo can fail, for instance across file systems; the zip is then copied, and the
        // leftover in the work folder goes with it.
        if (!zip.renameTo(archive)) {
            FileUtils.copyFile(zip, archive);
        }
        run.status.setArchiveFile(archive);
        run.status.setArchiveDir(archive.getParentFile());
        return archive;
    }

    /**
     * Lays the archive out under the run's archive root (the actual root of a seed archive) and checks it against
     * the platform's compatibility matrix.
     * 
     * @return the compatibility matrix the archive is read with, null for an archive that names no framework version
     */
    private CompatibilityMatrix layOutArchive(Run run, File archive) throws Exception {
        // Checked first, so a missing path ends as InvalidBarException and so as a FAILURE status.
        if (!archive.isFile()) {
            throw new InvalidBarException("Archive not found: " + archive);
        }
        char[] password = password(run.options);
        // Only a file whose signature differs from ZIP_SIGNATURE and that comes with a password is
        // decrypted; without a password the file is unzipped as it is.
        if (!ZIP_SIGNATURE.equals(MetadataArchiveUtil.getFileSignature(archive.toPath())) && password != null) {
            // The decrypted file replaces the archive; if null comes back, nothing is unzipped and
            // an empty root goes on to the checks.
            archive = MetadataArchiveUtil.decrypt11gBICSArchive(archive, password, run.workDir);
        }
        FileUtils.ensureDir(run.archiveRoot.toFile());
        if (archive != null) {
            ZipUtils.unzipFile(archive, run.archiveRoot.toFile());
        }
        // expandedRoot keeps the unzip folder, so operations that zip the archive again (encrypt,
        // update, transform) include everything unzipped even after archiveRoot moves down to a
        // seed archive's root.
        run.expandedRoot = run.archiveRoot;
        if (MetadataArchiveUtil.isSeedArchive(run.archiveRoot)) {
            run.archiveRoot = MetadataArchiveUtil.getSeedArchiveActualDir(run.archiveRoot).toPath();
        }
        // The archive root is passed both as the folder checked and as the folder the matrix is
        // read from; the matrix, or null, is returned as is.
        CompatibilityMatrix matrix = MetadataArchiveUtil.isArchiveValid(run.archiveRoot.toFile(),
                productHome.toFile(), domainHome.toFile(), run.archiveRoot.toFile());
        // Rebuilt so plugins see the final archive root.
        run.buildContext();
        return matrix;
    }

    /** Lays the archive out; an encrypted archive needs the password it was made with. */
    private void expandArchive(Run run, File archive) throws Exception {
        layOutArchive(run, archive);
        // An unencrypted archive needs no password; an encrypted one fails with INCORRECTPASSWORD
        // when the password is missing, empty or does not open the key.
        if (MetadataArchiveUtil.isArchiveEncrypted(run.archiveRoot.toFile())
                && !isPasswordOf(run, password(run.options))) {
            throw new OperationFailedException(LCMOperationStatusCode.INCORRECTPASSWORD,
                    "Incorrect password for the encrypted archive");
        }
    }

    /** Whether the password opens the archive's key file. */
    private static boolean isPasswordOf(Run run, char[] password) throws IOException {
        if (password == null || password.length == 0) {
            return false;
        }
        // The decrypted key is written into the work folder and removed with it at the end of the
        // run.
        File decryptedKey = new File(run.workDir, "bar.key");
        if (!EncryptionUtil.isEncryptedWithKey(run.archiveRoot, password, barKey(run).toFile(), decryptedKey)) {
            return false;
        }
        // The decrypted file is read as properties, and the password counts only if the result has
        // a barencryptionkey entry, so a decryption that yields other content still fails.
        Properties key = new Properties();
        try (InputStream in = new FileInputStream(decryptedKey)) {
            key.load(in);
        }
        return key.getProperty("barencryptionkey") != null;
    }

    private static Path barKey(Run run) {
        // Location of the key file inside the laid-out archive: META-INF/key/bar.key under the
        // archive root, read by isPasswordOf and overwritten on a password change.
        return run.archiveRoot.resolve("META-INF").resolve("key").resolve("bar.key");
    }

    /** The import workflow: the archive expanded, its data, the plugin steps and the runtime refresh. */
    private void importArchive(Run run, Path archivePath) throws Exception {
        Map<String, Object> options = run.options;
        // Expanding first means a wrong password or invalid archive stops the import before any
        // plugin runs.
        expandArchive(run, archivePath.toFile());
        if (isTrue(options, "isincludedata")) {
            // Adds the archive root and work folder to the shared options for the endpoint lookup
            // and the data plugins; the entries stay in the caller's map afterwards.
            options.put("archiverootdir", run.archiveRoot.toFile());
            options.put("archiveworkdir", run.workDir);
            run.storageEndpointMap = new StorageEndpointManager().getStorageEndpointMapFromArchive(run.serviceKey,
                    options);
            run.buildContext();
            run.step(DataStorageManagerPlugin.class, "beginImport");
            // Data is imported before rollbackStep is set, so a failure in any data step runs no
            // rollback.
            run.step(DataLCMPlugin.class, "preImportData", "makeLocalCopyOfSnapshotObjects", "importData",
                    "postImportData");
        }
        // From here until commitImport succeeds, a failure makes execute run rollbackImport on the
        // storage plugins.
        run.rollbackStep = "rollbackImport";
        run.step(MetadataStorageManagerPlugin.class, "beginImport");
        run.step(MetadataLCMPlugin.class, "preImportArchive", "importArchive", "postImportArchive");
        run.step(MetadataStorageManagerPlugin.class, "prepareToCommitImport", "commitImport");
        // Cleared once committed, so a failure in the runtime refresh below does not roll the
        // import back.
        run.rollbackStep = null;
        if (isTrue(options, "isincluderefreshruntimemetadata")) {
            run.step(MetadataRuntimePlugin.class, "beginRefreshCycle", "refreshMetadataRuntimes", "endRefreshCycle");
        }
    }

    @Override
    public MetadataLCMOperationExecutionStatus exportBAR(String serviceKey, Map<String, Object> commandMap,
            Path barPath) {
        return execute("exportBAR", serviceKey, commandMap, ApplicationArtifactType.BAR, run -> {
            // Without a module list from the caller, the service's associations are put into the
            // caller's own map, where they remain after the export.
            if (commandMap.get("associatedapplmodulelist") == null) {
                commandMap.put("associatedapplmodulelist", associatedApplications(serviceKey));
            }
            exportArchive(run, barPath);
        });
    }

    /**
     * BAR, DVA and slice imports share importArchive; only the artifact type passed to execute
     * differs, and it reaches plugins through the context.
     */
    @Override
    public MetadataLCMOperationExecutionStatus importBAR(String serviceKey, Map<String, Object> commandMap,
            Path barPath) {
        return execute("importBAR", serviceKey, commandMap, ApplicationArtifactType.BAR,
                run -> importArchive(run, barPath));
    }

    @Override
    public MetadataLCMOperationExecutionStatus exportDVA(String serviceKey, Map<String, Object> commandMap,
            Path archivePath) {
        return execute("exportDVA", serviceKey, commandMap, ApplicationArtifactType.DVA,
                run -> exportArchive(run, archivePath));
    }

    @Override
    public MetadataLCMOperationExecutionStatus importDVA(String serviceKey, Map<String, Object> commandMap,
            Path archivePath) {
        return execute("importDVA", serviceKey, commandMap, ApplicationArtifactType.DVA,
                run -> importArchive(run, archivePath));
    }

    /** The domain's registries: modules.xml in the singleton data directory, and each service instance's folder. */
    private ServiceInstanceContext registry() {
        // Both homes are set so the registry can locate modules.xml and the service instance
        // folders.
        ServiceInstanceContext registry = new ServiceInstanceContext();
        registry.setDomainHome(domainHome.toFile());
        registry.setProductHome(productHome.toFile());
        return registry;
    }

    /**
     * Converts a manifest module to the registry's model; required applications are copied one
     * level deep, with key, version and description only.
     */
    private static ApplicationModule toApplicationModule(AnalyticApplicationModule module) {
        ApplicationModule applicationModule = new ApplicationModule();
        applicationModule.setKey(module.getApplicationKey());
        applicationModule.setModuleVersion(module.getApplicationVersion());
        applicationModule.setDescription(module.getApplicationDescription());
        List<ApplicationModule> requires = new ArrayList<>();
        // An empty requirements list gives an empty requires list, which installApplication treats
        // as having no dependencies.
        for (Application required : module.getRequiredApplications()) {
            ApplicationModule requiredModule = new ApplicationModule();
            requiredModule.setKey(required.getApplicationKey());
            requiredModule.setModuleVersion(required.getApplicationVersion());
            requiredModule.setDescription(required.getApplicationDescription());
            requires.add(requiredModule);
        }
        applicationModule.setRequires(requires);
        return applicationModule;
    }

    /**
     * Converts the other way, recursing through requires to any depth; a null requires list adds
     * no requirements.
     */
    private static AnalyticApplicationModule toAnalyticApplicationModule(ApplicationModule module) {
        AnalyticApplicationModule analyticModule = new AnalyticApplicationModule();
        analyticModule.setKey(module.getKey());
        analyticModule.setVersion(module.getModuleVersion());
        analyticModule.setDescription(module.getDescription());
        if (module.getRequires() != null) {
            module.getRequires().forEach(required -> analyticModule.addRequiredApplication(
                    toAnalyticApplicationModule(required)));
        }
        return analyticModule;
    }

    private List<AnalyticApplicationModule> installedApplications() {
        List<AnalyticApplicationModule> modules = new ArrayList<>();
        // Each module in modules.xml is converted, keeping the file's order.
        ModulesUtils.listApplicationModules(registry().getModulesXml())
                .forEach(module -> modules.add(toAnalyticApplicationModule(module)));
        return modules;
    }

    /**
     * Reads the service's associations from its services file; a service with no such file gives
     * an empty list.
     */
    private List<AnalyticApplicationModule> associatedApplications(String serviceKey) {
        ServiceInstanceContext registry = registry();
        File servicesXml = ServicesUtils.getServicesXml(serviceKey, registry.getServiceInstanceHome());
        List<AnalyticApplicationModule> modules = new ArrayList<>();
        if (servicesXml.isFile()) {
            File modulesXml = registry.getModulesXml();
            for (ApplicationModule associated : ServicesUtils
                    .convertToServiceInstance(ServicesUtils.getServiceInstance(servicesXml))
                    .getAssociatedApplications()) {
                // A module still installed is reported with its installed details; one no longer
                // installed falls back to what the association recorded.
                ApplicationModuleType installed = ModulesUtils.findApplicationModule(associated.getKey(), modulesXml);
                modules.add(toAnalyticApplicationModule(installed != null
                        ? ModulesUtils.convertToApplicationModule(installed) : associated));
            }
        }
        return modules;
    }

    /** The [key, version] of the installed application module that the options name. */
    private List<String> installedModule(Map<String, Object> options) throws OperationFailedException {
        String key = (String) options.get("applicationmodulekey");
        // A missing key skips the lookup and fails as not installed, with the message naming the
        // key as null.
        ApplicationModuleType installed = key == null ? null
                : ModulesUtils.findApplicationModule(key, registry().getModulesXml());
        if (installed == null) {
            throw new OperationFailedException(LCMOperationStatusCode.FAILURE,
                    "Application module " + key + " is not installed");
        }
        // Key and version come from the installed entry rather than the options, so an association
        // records the installed version.
        return List.of(installed.getKey(), installed.getModuleVersion());
    }


    @Override
    public MetadataLCMOperationExecutionStatus installApplication(String serviceKey, Map<String, Object> commandMap, java.nio.file.Path archivePath) {
        return execute("installApplication", serviceKey, commandMap, ApplicationArtifactType.BAR, run -> {
            // Expanded and checked first; MANIFEST.MF under the final archive root supplies the
            // module's key, version and requirements.
            expandArchive(run, archivePath.toFile());
            AnalyticApplicationModule module = MetadataArchiveUtil.getAppModuleFromManifest(
                    run.archiveRoot.resolve("META-INF").resolve("MANIFEST.MF").toFile());
            ServiceInstanceContext registry = registry();
            File modulesXml = registry.getModulesXml();
            ApplicationModule applicationModule = toApplicationModule(module);
            List<ApplicationModule> required = applicationModule.getRequires();
            // Requirements are checked before any plugin runs: when any are declared, a missing
            // modules.xml or a false result from checkIfAppExists fails the install.
            if (!required.isEmpty() && (!modulesXml.isFile() || !ModulesUtils.checkIfAppExists(required, modulesXml))) {
                throw new OperationFailedException(LCMOperationStatusCode.FAILURE,
                        "Dependent Application not found in domain. Check  SEVERE logs messages for missing applications.");
            }
            // From here on a failure, including one while copying files or updating the registry
            // below, runs rollbackInstallApplication; it is not cleared in this body.
            run.rollbackStep = "rollbackInstallApplication";
            run.step(MetadataStorageManagerPlugin.class, "beginInstallApplication");
            run.step(MetadataLCMPlugin.class, "preInstallApplication", "installApplication", "postInstallApplication");
            run.step(MetadataStorageManagerPlugin.class, "prepareToSaveApplication", "saveApplication");
            // The module is copied to <key>/<version> beside modules.xml; an earlier copy of the
            // same version is deleted first so that no stale files remain.
            File moduleDir = new File(modulesXml.getParentFile(), module.getApplicationKey() + File.separator
                    + module.getApplicationVersion());
            FileUtils.deleteDirectory(moduleDir);
            FileUtils.copyDirectory(run.archiveRoot.toFile(), moduleDir);
            FileUtils.ensureDir(modulesXml.getParentFile());
            ModulesUtils.createNewModuleXmlFile(modulesXml);
            // The registry entry points to the copy by a path relative to the singleton data
            // directory.
            ModulesUtils.addApplicationModule(applicationModule, modulesXml,
                    FileUtils.getRelativePath(registry.getSingletonDataDirectory(), moduleDir));
            // Reports the installed module back to the caller through the status.
            run.status.setApplicationModuleList(new ArrayList<>(List.of(module)));
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus associateApplication(String serviceKey, Map<String, Object> commandMap) {
        return execute("associateApplication", serviceKey, commandMap, ApplicationArtifactType.BAR, run -> {
            // Fails before any plugin runs when the module named in the options is not installed.
            List<String> association = installedModule(commandMap);
            // Any failure from here on, including the services file update, runs
            // rollbackApplicationAssociation.
            run.rollbackStep = "rollbackApplicationAssociation";
            run.step(MetadataStorageManagerPlugin.class, "beginApplicationAssociation");
            run.step(MetadataLCMPlugin.class, "preAssociateApplication", "associateApplication",
                    "postAssociateApplication");
            run.step(MetadataStorageManagerPlugin.class, "prepareToSaveApplicationAssociation",
                    "saveApplicationAssociation");
            ServiceInstanceContext registry = registry();
            File servicesXml = ServicesUtils.getServicesXml(serviceKey, registry.getServiceInstanceHome());
            // An existing services file gets the association added; otherwise the service instance
            // is registered, with the service key passed for both of its first two arguments.
            if (servicesXml.isFile()) {
                ServicesUtils.updateAssociated(serviceKey, servicesXml, List.of(association));
            } else {
                FileUtils.ensureDir(servicesXml.getParentFile());
                ServicesUtils.addServiceInstance(serviceKey, serviceKey, List.of(association), servicesXml,
                        FileUtils.getRelativePath(registry.getSingletonDataDirectory(), servicesXml.getParentFile()));
            }
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus unInstallApplication(String serviceKey, Map<String, Object> commandMap) {
        return execute("unInstallApplication", serviceKey, commandMap, ApplicationArtifactType.BAR, run -> {
            String key = (String) commandMap.get("applicationmodulekey");
            File modulesXml = registry().getModulesXml();
            ApplicationModuleType installed = ModulesUtils.findApplicationModule(key, modulesXml);
            if (installed == null) {
                throw new OperationFailedException(LCMOperationStatusCode.FAILURE,
                        "Application module " + key + " is not installed");
            }
            // Set before the storage step, so a failure there or while updating the registry below
            // runs rollbackUninstallApplication.
            run.rollbackStep = "rollbackUninstallApplication";
            run.step(MetadataStorageManagerPlugin.class, "unInstallApplication");
            // The registry entry is removed before the files; the folder deleted is <key> beside
            // modules.xml, which since install copies into <key>/<version> holds every installed
            // version of the module.
            ModulesUtils.removeApplicationModule(key, modulesXml);
            FileUtils.deleteDirectory(new File(modulesXml.getParentFile(), key));
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus listInstalledApplications(String serviceKey, Map<String, Object> commandMap) {
        return execute("listInstalledApplications", serviceKey, commandMap, ApplicationArtifactType.BAR,
                run -> run.status.setApplicationModuleList(installedApplications()));
    }

    @Override
    public MetadataLCMOperationExecutionStatus listAssociatedApplications(String serviceKey, Map<String, Object> commandMap) {
        return execute("listAssociatedApplications", serviceKey, commandMap, ApplicationArtifactType.BAR,
                run -> run.status.setApplicationModuleList(associatedApplications(serviceKey)));
    }

    @Override
    public MetadataLCMOperationExecutionStatus deleteApplicationAssociation(String serviceKey, Map<String, Object> commandMap) {
        return execute("deleteApplicationAssociation", serviceKey, commandMap, ApplicationArtifactType.BAR, run -> {
            // No rollback step is set for deleting an association; the services file is changed
            // only after every plugin step has succeeded.
            List<String> association = installedModule(commandMap);
            run.step(MetadataLCMPlugin.class, "preDeleteApplicationAssociation", "deleteApplicationAssociation",
                    "postDeleteApplicationAssociation");
            ServicesUtils.removeAssociated(serviceKey,
                    ServicesUtils.getServicesXml(serviceKey, registry().getServiceInstanceHome()), List.of(association));
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus refreshSIMetadataConfiguration(String serviceKey, Map<String, Object> commandMap) {
        // Only the runtime refresh cycle runs, with no archive involved.
        return execute("refreshSIMetadataConfiguration", serviceKey, commandMap, ApplicationArtifactType.BAR,
                run -> run.step(MetadataRuntimePlugin.class, "beginRefreshCycle", "refreshMetadataRuntimes",
                        "endRefreshCycle"));
    }

    @Override
    public MetadataLCMOperationExecutionStatus validateArchive(Map<String, Object> commandMap, java.nio.file.Path archivePath) {
        // Runs without a service key, so without profile or edition; a missing or undecryptable
        // archive ends as a failed status.
        return execute("validateArchive", null, commandMap, ApplicationArtifactType.BAR, run -> {
            layOutArchive(run, archivePath.toFile());
            // Util plugins validate before metadata plugins, and the first failure stops the rest.
            run.step(MetadataUtilPlugin.class, "validateArchive");
            run.step(MetadataLCMPlugin.class, "validateArchive");
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus describeArchive(Optional<Map<String, Object>> commandMap, java.nio.file.Path barPath) {
        // Without options an empty map is used, giving the default environment and OFFLINE mode.
        return execute("describeArchive", null, commandMap.orElse(new HashMap<>()), ApplicationArtifactType.BAR, run -> {
            CompatibilityMatrix matrix = layOutArchive(run, barPath.toFile());
            HashMap<String, String> metaData = new HashMap<>();
            // Manifest main attributes are copied as strings, keyed by attribute name.
            MetadataArchiveUtil.readManifest(run.archiveRoot).getMainAttributes()
                    .forEach((name, value) -> metaData.put(name.toString(), String.valueOf(value)));
            HashSet<String> modules = new HashSet<>();
            // Each top-level folder under the archive root is counted as a module; plain files are
            // ignored and META-INF is dropped below.
            try (DirectoryStream<Path> folders = Files.newDirectoryStream(run.archiveRoot, Files::isDirectory)) {
                folders.forEach(folder -> modules.add(folder.getFileName().toString()));
            }
            modules.remove("META-INF");
            run.status.setArchiveInfoObject(new ArchiveInfoObject(metaData, modules, matrix));
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus createBAR(String serviceKey, Map<String, Object> commandMap, java.nio.file.Path barPath) {
        return execute("createBAR", serviceKey, commandMap, ApplicationArtifactType.BAR, run -> {
            // A plugin fills the run's archive root; the framework then writes META-INF and zips
            // it, and no existing archive is read.
            run.step(MetadataLCMPlugin.class, "createArchive");
            writeArchive(run, barPath, run.archiveRoot);
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus encryptArchive(Path archivePath, Map<String, Object> commandMap) {
        return execute("encryptArchive", null, commandMap, ApplicationArtifactType.BAR, run -> {
            layOutArchive(run, archivePath.toFile());
            char[] newPassword = password(commandMap);
            // The new password is required before anything under the laid-out archive changes.
            if (newPassword == null || newPassword.length == 0) {
                throw new OperationFailedException(LCMOperationStatusCode.FAILURE, "No encryption password given");
            }
            // Two paths: an encrypted archive has its key file re-encrypted after the old password
            // is checked; a plain one gets a new key file and its manifest marked as encrypted.
            if (MetadataArchiveUtil.isArchiveEncrypted(run.archiveRoot.toFile())) {
                char[] oldPassword = (char[]) commandMap.get("oldencryptionpassword");
                if (!isPasswordOf(run, oldPassword)) {
                    throw new OperationFailedException(LCMOperationStatusCode.INCORRECTPASSWORD,
                            "Incorrect password for the encrypted archive");
                }
                File reEncryptedKey = new File(run.workDir, "bar.key.encrypted");
                EncryptionUtil.doPasswordChange(run.archiveRoot, oldPassword, newPassword, barKey(run).toFile(),
                        reEncryptedKey);
                // The re-encrypted key overwrites bar.key in the laid-out archive, which is zipped
                // again below.
                FileUtils.copyFile(reEncryptedKey, barKey(run).toFile());
            } else {
                MetadataArchiveUtil.createBAREncryptionKeyFile(run.context, commandMap);
                MetadataArchiveUtil.updateManifestAttributeValue(run.archiveRoot.toFile(),
                        BIArchiveManifestAttributes.ENCRYPTED_CONTENT, "true");
            }
            // Both plugin encrypt steps run, in this order, after the key is in place.
            run.step(MetadataUtilPlugin.class, "encryptArchive", "encryptArchiveV2");
            // The whole unzip folder, a seed archive's wrapper folders included, is zipped back
            // over the original archive path.
            zipArchive(run, run.expandedRoot, archivePath.toFile());
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus expandArchive(Map<String, Object> commandMap, Path barPath, Path unzipDestinationPath) {
        return execute("expandArchive", null, commandMap, ApplicationArtifactType.BAR, run -> {
            // Set before laying out, so the archive is unzipped straight into the caller's folder
            // and survives the work folder's deletion; for a seed archive, archiveRoot then moves
            // below it.
            run.archiveRoot = unzipDestinationPath;
            layOutArchive(run, barPath.toFile());
            run.step(MetadataUtilPlugin.class, "expandArchive");
            // Reports the actual root, which for a seed archive lies below the destination.
            run.status.setArchiveDir(run.archiveRoot.toFile());
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus createArchive(Map<String, Object> commandMap, String serviceKey, Path workDirForArchive) {
        return execute("createArchive", serviceKey, commandMap, ApplicationArtifactType.BAR, run -> {
            // Same shape as createBAR, but filled by util plugins and written to the given path.
            run.step(MetadataUtilPlugin.class, "createArchive");
            writeArchive(run, workDirForArchive, run.archiveRoot);
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus createSeedArchive(Map<String, Object> commandMap, String serviceKey) {
        // putIfAbsent keeps a caller's own seedarchive value; any non-null value makes
        // writeArchive use the factory manifest.
        commandMap.putIfAbsent("seedarchive", "true");
        return execute("createSeedArchive", serviceKey, commandMap, ApplicationArtifactType.BAR, run -> {
            // a seed archive holds its root two folders down, where isSeedArchive looks for the marker
            Path seedRoot = run.workDir.toPath().resolve("seed");
            run.archiveRoot = seedRoot.resolve(String.valueOf(Optional.ofNullable(serviceKey).orElse("bootstrap")))
                    .resolve(String.valueOf(Optional.ofNullable(commandMap.get("applicationmoduleversion"))
                            .orElse("1.0.0.0")));
            FileUtils.ensureDir(run.archiveRoot.toFile());
            // Rebuilt so the util plugins write into the nested root.
            run.buildContext();
            run.step(MetadataUtilPlugin.class, "createArchive");
            MetadataArchiveUtil.createSeedArchiveMarkerFile(run.archiveRoot);
            // META-INF is written under the actual root but the zip starts at seedRoot, so the
            // archive keeps both wrapper folders; the file lands in a new temporary folder outside
            // the work folder and is reported through the status.
            writeArchive(run, FileUtils.createTempDirectory("SeedArchive").toPath(), seedRoot);
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus updateArchive(Map<String, Object> commandMap, String serviceKey, Path workDirForArchive) {
        return execute("updateArchive", serviceKey, commandMap, ApplicationArtifactType.BAR, run -> {
            // Here the path is the archive file itself: it is unzipped, updated and zipped back
            // over the same path.
            layOutArchive(run, workDirForArchive.toFile());
            run.step(MetadataUtilPlugin.class, "updateArchive");
            // Maps option keys to manifest attributes; only options present in the map are
            // written, and the others keep their manifest values.
            Map<String, BIArchiveManifestAttributes> attributes = Map.of("applicationmodulekey",
                    BIArchiveManifestAttributes.SYMBOLIC_NAME, "applicationmoduleversion",
                    BIArchiveManifestAttributes.VERSION, "applicationmoduledesc", BIArchiveManifestAttributes.DESCRIPTION);
            for (Map.Entry<String, BIArchiveManifestAttributes> attribute : attributes.entrySet()) {
                Object value = commandMap.get(attribute.getKey());
                if (value != null) {
                    MetadataArchiveUtil.updateManifestAttributeValue(run.archiveRoot.toFile(), attribute.getValue(),
                            value.toString());
                }
            }
            zipArchive(run, run.expandedRoot, workDirForArchive.toFile());
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus uploadArchive(String serviceKey, Map<String, Object> commandMap, Path workDirForArchive) {
        return execute("uploadArchive", serviceKey, commandMap, ApplicationArtifactType.BAR, run -> {
            // Again the path is the archive file; its name, size and checksum reach the plugins
            // through the options map.
            File archive = workDirForArchive.toFile();
            ArchiveMetadata archiveMetadata = new ArchiveMetadata();
            archiveMetadata.setFileName(archive.getName());
            archiveMetadata.setFileSizeInByte(archive.length());
            archiveMetadata.setFileChecksum(LCMUtil.getFileCheckSum(archive, CHECKSUM_TYPE));
            commandMap.put("archivefile", archive);
            commandMap.put("archivemetadata", archiveMetadata);
            // Storage plugins upload the archive before util plugins upload data; a failure in the
            // first skips the second.
            run.step(DataStorageManagerPlugin.class, "uploadArchive");
            run.step(DataUtilPlugin.class, "uploadData");
            run.status.setArchiveFile(archive);
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus downloadArchive(String serviceKey, Map<String, Object> commandMap, Path barPath, Path oaScratchDir) {
        return execute("downloadArchive", serviceKey, commandMap, ApplicationArtifactType.BAR, run -> {
            // Target path and scratch folder reach the plugins through the options; the check
            // below requires a file at barPath once they finish.
            commandMap.put("archivefile", barPath.toFile());
            commandMap.put("oascratchdir", oaScratchDir.toFile());
            run.step(DataStorageManagerPlugin.class, "downloadArchive");
            run.step(DataUtilPlugin.class, "downloadData");
            if (!barPath.toFile().isFile()) {
                throw new OperationFailedException(LCMOperationStatusCode.FAILURE,
                        "No archive was downloaded to " + barPath);
            }
            // The checksum is compared only when a plugin left archivemetadata in the options;
            // without it, only the file's presence is checked.
            ArchiveMetadata archiveMetadata = (ArchiveMetadata) commandMap.get("archivemetadata");
            if (archiveMetadata != null && !LCMUtil.getFileCheckSum(barPath.toFile(), CHECKSUM_TYPE)
                    .equals(archiveMetadata.getFileChecksum())) {
                throw new OperationFailedException(LCMOperationStatusCode.FAILURE,
                        "Checksum of the downloaded archive does not match");
            }
            run.status.setArchiveFile(barPath.toFile());
        });
    }

    @Override
    public Map getArchiveCreationOptions(java.nio.file.Path barPath) {
        // Runs outside execute, so there is no status, run logging or plugins, just a temporary
        // folder that is removed even when reading fails.
        File workDir = FileUtils.createTempDirectory("ArchiveCreationOptions");
        try {
            return MetadataArchiveUtil.getArchiveExecutionOptionsFromArchive(barPath, workDir.toPath());
        } finally {
            FileUtils.deleteDirectory(workDir);
        }
    }

    @Override
    public boolean isArchiveValid(java.nio.file.Path barPath) {
        // Runs the full validateArchive operation, plugins included, with empty options, and keeps
        // only its status flag.
        return validateArchive(new HashMap<>(), barPath).isStatus();
    }

    @Override
    public Path getOACDataMigrationUtilityPath() {
        // Resolved under the product home, without checking that it exists.
        return productHome.resolve(Paths.get("modules", "oracle.bi.metadatalcm", "oacdatamigration"));
    }

    @Override
    public MetadataLCMOperationExecutionStatus exportBARSlice(String serviceKey, Map<String, Object> commandMap, java.nio.file.Path path) {
        // Also records the slice type in the caller's map, for plugins that read it from the
        // options; the rest is the shared export workflow.
        commandMap.put("applicationartifacttype", ApplicationArtifactType.BAR_SLICE.getApplicationArtifactType());
        return execute("exportBARSlice", serviceKey, commandMap, ApplicationArtifactType.BAR_SLICE,
                run -> exportArchive(run, path));
    }

    @Override
    public MetadataLCMOperationExecutionStatus importBARSlice(String serviceKey, Map<String, Object> commandMap, java.nio.file.Path path) {
        return execute("importBARSlice", serviceKey, commandMap, ApplicationArtifactType.BAR_SLICE,
                run -> importArchive(run, path));
    }

    @Override
    public MetadataLCMOperationExecutionStatus createTransformedArchive(Map<String, Object> inputTransformations, java.nio.file.Path path) {
        return execute("createTransformedArchive", null, inputTransformations, ApplicationArtifactType.BAR, run -> {
            layOutArchive(run, path.toFile());
            // Transform plugins are found apart from run.plugins, by their own interface.
            List<TransformPlugin> transformPlugins = new PluginManager(
                    new File(productHome.toFile(), ServiceInstanceConstants.BI_METADATA_PLUGIN_DIR))
                    .findPlugins(TransformPlugin.class);
            // Plugins that decline these transformations are dropped, then the order id sets the
            // run order, lowest first.
            transformPlugins.removeIf(plugin -> !plugin.shouldPluginParticipate(run.context, inputTransformations));
            transformPlugins.sort(Comparator.comparing(plugin -> plugin.getPluginOrderId(run.context,
                    inputTransformations)));
            for (TransformPlugin plugin : transformPlugins) {
                // Only metadata transform plugins transform; a failed transform throws before that
                // plugin's destroyPluginInstance call, and later plugins don't run.
                if (plugin instanceof MetadataTransformPlugin) {
                    TransformPluginOperationStatus transformStatus = ((MetadataTransformPlugin) plugin)
                            .createtransformedArchive(run.context, inputTransformations);
                    if (!transformStatus.isStatus()) {
                        throw new OperationFailedException(LCMOperationStatusCode.FAILURE,
                                "Transform plugin failed: " + plugin.getPluginName());
                    }
                }
                plugin.destroyPluginInstance();
            }
            // Zips the whole unzip folder back over the original archive path.
            zipArchive(run, run.expandedRoot, path.toFile());
        });
    }

    @Override
    public MetadataLCMOperationExecutionStatus createArchiveSlice(Map<String, Object> inputMap, String fileName) {
        // The slice type is recorded in the caller's map as in exportBARSlice; util plugins fill
        // the root, and a file name ending in the slice extension is used as is, while any other
        // is taken as a folder to hold the archive.
        inputMap.put("applicationartifacttype", ApplicationArtifactType.BAR_SLICE.getApplicationArtifactType());
        return execute("createArchiveSlice", null, inputMap, ApplicationArtifactType.BAR_SLICE, run -> {
            run.step(MetadataUtilPlugin.class, "createArchive");
            writeArchive(run, Paths.get(fileName), run.archiveRoot);
        });
    }
}
