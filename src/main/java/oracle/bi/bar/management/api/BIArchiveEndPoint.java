package oracle.bi.bar.management.api;

import java.io.File;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.bi.bar.deprecated.BIArchiveLifeCycleManager;
import oracle.bi.bar.management.api.exception.BIArchiveEndPointOperationException;
import oracle.bi.bar.management.api.exception.InvalidAPFException;
import oracle.bi.bar.si.framework.plugin.MetadataPluginStatus;

/**
 * Thin facade over BIArchiveLifeCycleManager. Each method logs, then delegates, so results and
 * exceptions come straight from the manager.
 */
public class BIArchiveEndPoint {
  private static Logger logger = Logger.getLogger(BIArchiveEndPoint.class.getName());

  /**
   * Invokes BIArchiveLifeCycleManager to export archive for given configuration.
   * @param configProperties configuration properties
   * @return BAR file
   * @throws BIArchiveEndPointOperationException
   */
  public File exportArchive(Properties configProperties) throws BIArchiveEndPointOperationException {
    logger.info("Invoking exportArchive on BIArchiveLifeCycleManager");
    // The returned File is whatever the manager produced; nothing is checked here.
    return BIArchiveLifeCycleManager.exportArchive(configProperties);
  }

  /**
   * Invokes BIArchiveLifeCycleManager to import archive for given configuration.
   * @param configProperties configuration properties
   * @param barLocation bar file
   * @return true if success else false
   * @throws BIArchiveEndPointOperationException,InvalidAPFException
   */
  public boolean importArchive(Properties configProperties, File barLocation) throws BIArchiveEndPointOperationException, InvalidAPFException{
        logger.info("Invoking importArchive on BIArchiveLifeCycleManager");
        // Only the boolean outcome is kept. Callers that need the full MetadataPluginStatus use
        // importAPF instead.
        MetadataPluginStatus importStatus = BIArchiveLifeCycleManager.importArchive(configProperties, barLocation);
        return importStatus.isStatus();
  }
  
  /**
   * Invokes BIArchiveLifeCycleManager to import APF archive for given configuration.
   * @param configProperties configuration properties
   * @param barLocation bar file
   * @return MetadataPluginStatus object
   * @throws BIArchiveEndPointOperationException,InvalidAPFException
   */
  public MetadataPluginStatus importAPF(Properties configProperties, File barLocation) throws BIArchiveEndPointOperationException, InvalidAPFException{
        // Makes the same manager call and logs the same text as importArchive; the difference is
        // that the whole status is returned.
        logger.info("Invoking importArchive on BIArchiveLifeCycleManager");
        return BIArchiveLifeCycleManager.importArchive(configProperties, barLocation);
  }

  /**
   * Checks whether given archive file is encrypted or not.
   * @param barLocation archive file
   * @return true if archive is encrypted else false (plain text)
   * @throws BIArchiveEndPointOperationException
   */
  public boolean isArchiveEncrypted(File barLocation) throws BIArchiveEndPointOperationException{
    logger.info("Invoking isArchiveEncrypted on BIArchiveLifeCycleManager");
    return BIArchiveLifeCycleManager.isArchiveEncrypted(barLocation);
  }

}
