/*
 * Implements the Webcat side of the service-instance and application-module lifecycle hooks of
 * MetadataManagerPlugin, where nearly every hook does no work and only reports success through the
 * status object. The real work is in backupServiceInstance and restoreServiceInstance, which copy
 * the instance's metadata/content folder out to a backup content folder and later rebuild it from
 * tmp/backupImportBar/content under the instance home. Both build their paths from the context's
 * instance home and instance key, log entry and exit under their own method name, and turn an
 * IOException into a MetadataPluginException without touching the status. The class keeps no
 * instance state; its only field is the static logger.
 */
package oracle.bi.bar.si.framework.plugin;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Logger;

import oracle.bi.bar.util.FileUtils;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * MetadataManagerPlugin that supports SI operations for Webcat.
 *
 */
public class WebcatMetadataManagerGenericPlugin implements
    MetadataManagerPlugin<WebcatServiceInstancePluginContext, WebcatMetadataPluginStatus, WebcatApplicationModulePluginContext>
{

    /**
     * Shared by all instances and used only by the backup and restore hooks, for entry, exit,
     * trace and failure records.
     */
    private static Logger logger = Logger.getLogger(WebcatMetadataManagerGenericPlugin.class.getName());

    @Override
    public void preCreateServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        // A null status is allowed here: the hook then does nothing, otherwise it reports success.
        // Most hooks below follow this same pattern.
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void createServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void postCreateServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        // Unlike the guarded hooks, this one calls setStatus without a null check, so callers must
        // pass a non-null status or a NullPointerException is thrown.
        status.setStatus(true);
    }

    /*
     * Copies the service instance's metadata/content folder into the content
     * folder under the backup import directory.
     */
    @Override
    public void backupServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        // The anonymous Object subclass is declared inside this method, so getEnclosingMethod()
        // returns this method and SIGNATURE becomes "backupServiceInstance", which pairs the
        // entering and exiting log records.
        final String SIGNATURE = new Object()
        {

        }.getClass().getEnclosingMethod().getName();
        logger.entering(getClass().getName(), SIGNATURE);

        // Stays false unless the try block finishes; on IOException the method throws before the
        // status is set, so the status is never written with false here.
        boolean result = false;

        // Destination path: a backup import directory of /bk/import gives /bk/import/content. It
        // is prepared outside the try block, before the source folder is checked.
        Path contentBackupTempPath = Paths.get(context.getBackupImportDir().getAbsolutePath(), "content");
        FileUtils.ensureDir(contentBackupTempPath.toFile());
        // Source path: instance home /si and key abc give /si/abc/metadata/content, the same
        // folder restoreServiceInstance later clears and refills.
        Path webcatContentPath = Paths.get(context.getServiceInstanceHome().getAbsolutePath(), context.getServiceInstanceKey(), "metadata", "content");

        try
        {

            // A missing source folder is not an error; the backup still counts as successful and
            // nothing is copied.
            if (webcatContentPath.toFile().exists())
            {
                FileUtils.copyDirectory(webcatContentPath.toFile(), contentBackupTempPath.toFile());
                logger.log(ODLLevel.TRACE, "Taking backup of folder " + webcatContentPath.toString() + " to folder " + contentBackupTempPath.toString());
            }
            else
            {
                logger.log(ODLLevel.TRACE, "Folder " + webcatContentPath.toString() + " does not exists. So, there is no need to copy content for backup.");
            }

            result = true;
        }
        catch (IOException e)
        {
            logger.log(ODLLevel.SEVERE, "Failed in running backup service instance for Webcat.");
            // The IOException is kept as the cause; setting the status and the exiting log record
            // are both skipped because the method leaves here.
            throw new MetadataPluginException("Failed in running backup service instance for Webcat.", e);
        }

        // A null status is tolerated; the outcome is then visible only through whether an
        // exception was thrown.
        if (status != null)
        {
            status.setStatus(result);
        }
        logger.exiting(getClass().getName(), SIGNATURE);
    }

    @Override
    public void preImportServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void importServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void postImportServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    /*
     * Replaces the service instance's metadata/content folder with the backed
     * up content found under tmp/backupImportBar/content of the service
     * instance, if that folder exists and is not empty.
     */
    @Override
    public void restoreServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        // Same enclosing-method lookup as in backup, giving "restoreServiceInstance" for the entry
        // and exit log records.
        final String SIGNATURE = new Object()
        {

        }.getClass().getEnclosingMethod().getName();
        logger.entering(getClass().getName(), SIGNATURE);

        boolean result = false;

        // The backup source is fixed under the instance itself: home /si and key abc give
        // /si/abc/tmp/backupImportBar/content. The context's backup import directory is not
        // consulted here.
        Path serviceInstanceBakupTempPath = Paths.get(context.getServiceInstanceHome().getAbsolutePath(), context.getServiceInstanceKey(), "tmp", "backupImportBar");
        Path contentBackupTempPath = Paths.get(serviceInstanceBakupTempPath.toString(), "content");
        Path webcatContentPath = Paths.get(context.getServiceInstanceHome().getAbsolutePath(), context.getServiceInstanceKey(), "metadata", "content");

        try
        {
            // The existing content is removed before the backup is inspected. This means the old
            // files are gone whatever happens next, and with no usable backup the folder is left
            // cleared rather than unchanged.
            FileUtils.deleteDirectory(webcatContentPath.toFile());
            logger.log(ODLLevel.TRACE, "Removed the content from " + webcatContentPath.toString());
            FileUtils.ensureDir(webcatContentPath.toFile());

            // listFiles() returns null when the path is not a readable directory, so the null test
            // guards the length check. A copy happens only for an existing directory with at least
            // one entry.
            if (contentBackupTempPath.toFile().exists() && (contentBackupTempPath.toFile().listFiles() != null) && (contentBackupTempPath.toFile().listFiles().length > 0))
            {
                FileUtils.copyDirectory(contentBackupTempPath.toFile(), webcatContentPath.toFile());
                logger.log(ODLLevel.TRACE, "Copied backed up content from " + contentBackupTempPath.toString() + " to " + webcatContentPath.toString());
            }
            else if (!contentBackupTempPath.toFile().exists())
            {
                // Reached when no backup folder exists; the restore still reports success with the
                // content folder cleared.
                logger.log(ODLLevel.TRACE, "Folder " + contentBackupTempPath.toString() + " does not exits. So, there is no need to copy the content for restore.");
            }
            else if ((contentBackupTempPath.toFile().listFiles() == null) || (contentBackupTempPath.toFile().listFiles().length == 0))
            {
                // Also reached when the path exists but is a plain file, since listFiles() then
                // returns null; this case likewise counts as success.
                logger.log(ODLLevel.TRACE, "Folder " + contentBackupTempPath.toString() + " is empty. So, there is no need to copy the content to restore.");
            }

            // All three branches end here, so a missing or empty backup is treated as a successful
            // restore.
            result = true;
        }
        catch (IOException e)
        {
            // Unlike the backup failure record, this one includes the exception itself before it
            // is rethrown as the cause.
            logger.log(ODLLevel.SEVERE, "Failed in running restore service instance for Webcat.", e);
            throw new MetadataPluginException("Failed in restore import service instance for Webcat.", e);
        }

        if (status != null)
        {
            status.setStatus(result);
        }
        logger.exiting(getClass().getName(), SIGNATURE);
    }

    @Override
    public void preExportServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void exportServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws MetadataPluginException
    {
        // No null check here, so a null status raises NullPointerException; deleteServiceInstance
        // below behaves the same way.
        status.setStatus(true);
    }

    @Override
    public void postExportServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void preAddServiceInstanceAssociation(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        // Requires a non-null status, as does postAddServiceInstanceAssociation below.
        status.setStatus(true);
    }

    @Override
    public void addServiceInstanceAssociation(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void postAddServiceInstanceAssociation(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        status.setStatus(true);
    }

    @Override
    public void preDeleteServiceInstanceAssociation(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void deleteServiceInstanceAssociation(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void postDeleteServiceInstanceAssociation(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void preDeleteServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void deleteServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws MetadataPluginException
    {
        status.setStatus(true);
    }

    @Override
    public void postDeleteServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void preResetServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void resetServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {

        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void postResetServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    /**
     * From here on the hooks take the application module context. Apart from the encryption hooks,
     * they only report success when a status is given.
     */
    @Override
    public void preImportApplication(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void importApplication(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void postImportApplication(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void preUpdateApplication(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void updateApplication(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void postUpdateApplication(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void preDeleteApplication(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void deleteApplication(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    @Override
    public void postDeleteApplication(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }
    }

    /**
     * The three encryption hooks leave the status untouched, so it keeps whatever value the caller
     * set before.
     */
    @Override
    public void preEncryptApplicationModule(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
    }

    @Override
    public void encryptApplicationModule(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
    }

    @Override
    public void postEncryptApplicationModule(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
    }

    /**
     * Reports true for every service instance context without looking at it; with a null status
     * nothing is reported.
     */
    @Override
    public void shouldPluginRunForServiceInstance(WebcatServiceInstancePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }

    }

    /**
     * Gives the same unconditional true answer for application modules.
     */
    @Override
    public void shouldPluginRunForApplicationModule(WebcatApplicationModulePluginContext context, WebcatMetadataPluginStatus status) throws
        MetadataPluginException
    {
        if (status != null)
        {
            status.setStatus(true);
        }

    }

}
