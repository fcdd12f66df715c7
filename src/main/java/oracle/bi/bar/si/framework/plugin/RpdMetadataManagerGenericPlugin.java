/*
 * Implements the RPD hooks of the metadata plugin lifecycle. Every hook reports its outcome by
 * setting a flag on the passed status object instead of returning a value. Only backup and restore
 * touch the file system. Backup copies the instance's metadata/datamodel folder, minus RPD files,
 * into a datamodel folder under the context's backup import directory. Restore wipes that
 * datamodel folder and refills it from tmp/backupImportBar/datamodel under the instance home. All
 * other hooks do no work and report success, and I/O failures in backup and restore surface as
 * MetadataPluginException with the status left unwritten.
 */
package oracle.bi.bar.si.framework.plugin;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Logger;

import oracle.bi.bar.util.FileUtils;
import oracle.core.ojdl.logging.ODLLevel;

@Deprecated
public class RpdMetadataManagerGenericPlugin implements
        MetadataManagerPlugin<RpdServiceInstancePluginContext, RpdMetadataPluginStatus, RpdApplicationModulePluginContext> {

    /**
     * Shared by all instances; only backupServiceInstance and restoreServiceInstance write to it,
     * at TRACE for progress and SEVERE for failures.
     */
    private static Logger logger = Logger.getLogger(RpdMetadataManagerGenericPlugin.class.getName());

    /**
     * Like most hooks here, it does no work and only marks the status successful; a null status is
     * allowed, and then nothing is recorded.
     */
    @Override
    public void preCreateServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void createServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    /**
     * Unlike the guarded hooks, this one dereferences status directly, so callers must pass a
     * non-null status or get a NullPointerException.
     */
    @Override
    public void postCreateServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        status.setStatus(true);
    }

    /**
     * Snapshots the non-RPD content of the instance's datamodel folder into the backup import
     * area. The status becomes true only after the copy has finished or been skipped. An
     * IOException is logged and rethrown wrapped before any status is written.
     */
    @Override
    public void backupServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        boolean result = false;

        // Target is <backupImportDir>/datamodel; for example, /bk/datamodel for a backup import
        // dir of /bk.
        Path dataModelBackupTempPath = Paths.get(context.getBackupImportDir().getAbsolutePath(), "datamodel");
        // Created up front, so the target folder exists even when the source is absent and nothing
        // is copied.
        FileUtils.ensureDir(dataModelBackupTempPath.toFile());

        // Source is <serviceInstanceHome>/<serviceInstanceKey>/metadata/datamodel, the same path
        // that restoreServiceInstance later deletes and refills.
        Path rpdDataModelPath = Paths.get(context.getServiceInstanceHome().getAbsolutePath(), context.getServiceInstanceKey(), "metadata",
                "datamodel");

        try {
            // A missing source is not an error: the method still reports success, leaving an empty
            // backup folder.
            if (rpdDataModelPath.toFile().exists()) {
                // Skip RPD files and their suffixed copies
                FileFilter filefilter = new FileFilter() {
                    // Directories are always accepted whatever their name. Only regular files
                    // ending in .rpd or containing .rpd_ are rejected, so model.rpd and
                    // model.rpd_2 are skipped while model.xml and a folder named old.rpd are kept.
                    @Override
                    public boolean accept(File pathname) {
                        if (pathname.isFile() && (pathname.getName().endsWith(".rpd") || pathname.getName().contains(".rpd_"))) {
                            return false;
                        }
                        return true;
                    }
                };

                // An IOException from the copy jumps to the catch below without setting status.
                FileUtils.copyDirectory(rpdDataModelPath.toFile(), dataModelBackupTempPath.toFile(), filefilter);
                logger.log(ODLLevel.TRACE,
                        "Taking backup of folder " + rpdDataModelPath.toString() + " to folder " + dataModelBackupTempPath.toString());

            } else {
                logger.log(ODLLevel.TRACE, "Folder " + rpdDataModelPath.toString()
                        + " does not exists. So, there is no need to copy content for backup.");
            }
            // Reached on both branches, so success means either copied or nothing to copy.
            result = true;
        } catch (IOException e) {
            // The log line records only the message; the IOException is kept as the cause of the
            // wrapped exception.
            logger.log(ODLLevel.SEVERE, "Failed in running backup service instance for RPD.");
            throw new MetadataPluginException("Failed in running backup service instance for RPD.", e);
        }

        // Status is written only on the normal path, and only when a status was supplied.
        if (status != null) {
            status.setStatus(result);
        }
    }

    @Override
    public void preImportServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    /**
     * Like postCreateServiceInstance, this writes to status without a null check, so status must
     * be non-null.
     */
    @Override
    public void importServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        status.setStatus(true);
    }

    @Override
    public void postImportServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    /**
     * Replaces the instance's metadata/datamodel folder with the content of
     * <serviceInstanceHome>/<serviceInstanceKey>/tmp/backupImportBar/datamodel. The live folder is
     * deleted first and recreated empty, so if the backup folder is missing or empty the datamodel
     * ends up empty instead of keeping its old content. Any IOException during delete, create or
     * copy is logged with its cause and rethrown wrapped; otherwise status is set true.
     */
    @Override
    public void restoreServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        // The anonymous Object subclass lets getEnclosingMethod() supply the name
        // restoreServiceInstance for the entering trace without a hard-coded string.
        logger.entering(this.getClass().getName(), new Object() {
        }.getClass().getEnclosingMethod().getName());

        boolean result = false;

        // This staging path is built from the instance home, not from getBackupImportDir(), which
        // backupServiceInstance writes to.
        Path serviceInstanceBakupTempPath = Paths.get(context.getServiceInstanceHome().getAbsolutePath(), context.getServiceInstanceKey(), "tmp",
                "backupImportBar");
        Path dataModelBackupTempPath = Paths.get(serviceInstanceBakupTempPath.toString(), "datamodel");

        Path rpdDataModelPath = Paths.get(context.getServiceInstanceHome().getAbsolutePath(), context.getServiceInstanceKey(), "metadata",
                "datamodel");
        try {
            // Deleting before ensureDir means no file from the previous datamodel survives into
            // the restored folder.
            FileUtils.deleteDirectory(rpdDataModelPath.toFile());
            logger.log(ODLLevel.TRACE, "Removed the datamodel content from " + rpdDataModelPath.toString());

            // Recreates the folder empty, so the datamodel path exists after restore even when
            // nothing is copied.
            FileUtils.ensureDir(rpdDataModelPath.toFile());

            // listFiles() returns null when the path is not a readable directory, so the null test
            // must come before the length test; copying happens only for an existing, non-empty
            // backup folder.
            if (dataModelBackupTempPath.toFile().exists() && dataModelBackupTempPath.toFile().listFiles() != null
                    && dataModelBackupTempPath.toFile().listFiles().length > 0) {
                FileUtils.copyDirectory(dataModelBackupTempPath.toFile(), rpdDataModelPath.toFile());
                logger.log(ODLLevel.TRACE,
                        "Copied backed up datamodel content from " + dataModelBackupTempPath.toString() + " to " + rpdDataModelPath.toString());
            } else if (!dataModelBackupTempPath.toFile().exists()) {
                // Backup folder absent: nothing is copied and the datamodel stays empty.
                logger.log(ODLLevel.TRACE, "Folder " + dataModelBackupTempPath.toString()
                        + " does not exits. So, there is no need to copy the content for restore.");

            } else if (dataModelBackupTempPath.toFile().listFiles() == null || dataModelBackupTempPath.toFile().listFiles().length == 0) {
                // Reached when the path exists but listFiles() gives null (for example, a plain
                // file) or an empty array.
                logger.log(ODLLevel.TRACE, "Folder " + dataModelBackupTempPath.toString()
                        + " is empty. So, there is no need to copy the content to restore.");

            }
        } catch (IOException e) {
            logger.log(ODLLevel.SEVERE, "Failed in running restore service instance for RPD.", e);
            throw new MetadataPluginException("Failed in restore import service instance for RPD.", e);
        }

        result = true;

        // The exit trace is logged only on success, since the catch block rethrows before reaching
        // here.
        logger.exiting(this.getClass().getName(), new Object() {
        }.getClass().getEnclosingMethod().getName());

        // Set true whenever the method returns normally, whether or not anything was copied.
        if (status != null) {
            status.setStatus(true);
        }
    }

    /**
     * The export hooks do no work for RPD content; they only report success.
     */
    @Override
    public void preExportServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void exportServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void postExportServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    /**
     * The association add and delete hooks, like the instance delete and reset hooks below, report
     * success without touching the context.
     */
    @Override
    public void preAddServiceInstanceAssociation(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status)
            throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }

    }

    @Override
    public void addServiceInstanceAssociation(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void postAddServiceInstanceAssociation(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status)
            throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void preDeleteServiceInstanceAssociation(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status)
            throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void deleteServiceInstanceAssociation(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status)
            throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void postDeleteServiceInstanceAssociation(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status)
            throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }

    }

    @Override
    public void preDeleteServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void deleteServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void postDeleteServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void preResetServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void resetServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void postResetServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    /**
     * Application-module hooks take the application module context instead of the service instance
     * context, but likewise only mark status successful.
     */
    @Override
    public void preImportApplication(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void importApplication(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void postImportApplication(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void preUpdateApplication(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void updateApplication(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void postUpdateApplication(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void preDeleteApplication(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void deleteApplication(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void postDeleteApplication(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    /**
     * The encryption hooks perform no encryption here; they only report success.
     */
    @Override
    public void preEncryptApplicationModule(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status)
            throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void encryptApplicationModule(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status) throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    @Override
    public void postEncryptApplicationModule(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status)
            throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    /**
     * The answer travels through the status flag, since the method is void; with a non-null status
     * the check always answers yes.
     */
    @Override
    public void shouldPluginRunForServiceInstance(RpdServiceInstancePluginContext context, RpdMetadataPluginStatus status)
            throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }

    /**
     * Same convention for application modules: a non-null status is always set true.
     */
    @Override
    public void shouldPluginRunForApplicationModule(RpdApplicationModulePluginContext context, RpdMetadataPluginStatus status)
            throws MetadataPluginException {
        if (status != null) {
            status.setStatus(true);
        }
    }
}
