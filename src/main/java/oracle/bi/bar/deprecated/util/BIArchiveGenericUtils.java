/*
 * Reads and rewrites the manifest attributes of BI archive files, resolves the product and domain
 * home directories from system properties and environment variables, and re-encrypts the
 * connection information inside an archive with a new password. Manifest reads go through
 * MetadataArchiveUtil.readManifest, and writes go through
 * MetadataArchiveUtil.updateManifestAttributeValue. Each write returns the archive file that later
 * calls should use. Re-encryption first checks whether the archive validates against the product
 * home. If it does not, the archive is decrypted with the old password and returned in the status.
 * Otherwise it is unzipped under the work directory, passed to the RPD, dataset and action plugins
 * in that order, and zipped again only when every plugin that ran succeeded.
 */
package oracle.bi.bar.deprecated.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import oracle.bi.bar.exceptions.InvalidBarException;
import oracle.bi.bar.exceptions.UpdateArchiveException;
import oracle.bi.bar.shared.ArchiveOperationStatus;
import oracle.bi.bar.shared.MetadataType;
import oracle.bi.bar.si.framework.plugin.ActionMetadataApplicationModulePluginContext;
import oracle.bi.bar.si.framework.plugin.ActionMetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.ActionMetadataServiceInstancePluginContext;
import oracle.bi.bar.si.framework.plugin.DataSetApplicationModulePluginContext;
import oracle.bi.bar.si.framework.plugin.DataSetMetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.DataSetServiceInstancePluginContext;
import oracle.bi.bar.si.framework.plugin.MetadataManagerPlugin;
import oracle.bi.bar.si.framework.plugin.MetadataPluginException;
import oracle.bi.bar.si.framework.plugin.MetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.PluginLoader;
import oracle.bi.bar.si.framework.plugin.RpdApplicationModulePluginContext;
import oracle.bi.bar.si.framework.plugin.RpdMetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.RpdServiceInstancePluginContext;
import oracle.bi.bar.util.BIArchiveManifestAttributes;
import oracle.bi.bar.util.FileUtils;
import oracle.bi.metadata.lcm.api.MetadataArchiveUtil;
import oracle.bi.metadata.lcm.common.ServiceInstanceConstants;
import oracle.bi.metadata.lcm.util.ZipUtils;
import oracle.core.ojdl.logging.ODLLevel;

import org.apache.commons.io.IOUtils;

/**
 * A utility class for BI Archives.
 */
@Deprecated
public class BIArchiveGenericUtils
{
  private static Logger logger = Logger.getLogger(BIArchiveGenericUtils.class.getName());
  /**
   * System property keys: the first is read by getDomainHomePath, and the second is checked first
   * by getBIProductHome and is the only key read by getBIProductHomePath.
   */
  private static String DOMAIN_HOME_PATH = "domain.home";
  private static String ORACLE_BI_HOME_DIR = "oracle.bi.home.dir";
 
  /**
   * Private so the class, whose members are all static, is never instantiated.
   */
  private BIArchiveGenericUtils()
  {
    
  }

  /**
   * Returns true only when the manifest's encrypted-content attribute equals "true", ignoring
   * case; a missing attribute or any other value yields false. An unreadable manifest propagates
   * InvalidBarException from getManifestAttributeValue.
   */
  public static boolean isArchiveEncrypted(File archiveLocation) throws InvalidBarException
  {
    logger.log(ODLLevel.INFO,"Invoking isArchiveEncrypted on BIArchiveGenericUtils");
    boolean barEncrypted = true;
    String encryptionPassword = getManifestAttributeValue(archiveLocation, BIArchiveManifestAttributes.ENCRYPTED_CONTENT);
    
    if (encryptionPassword == null || !encryptionPassword.equalsIgnoreCase("true"))
    {
      barEncrypted = false;
    }

    return barEncrypted;   
  }

  /**
   * Looks the attribute up in the manifest's main section, keyed by the attribute's bundle name.
   * Returns null when the manifest exists but lacks that attribute, and throws InvalidBarException
   * when no manifest can be read at all.
   */
  public static String getManifestAttributeValue(File archiveLocation, BIArchiveManifestAttributes attribute) throws InvalidBarException
  {
    logger.log(ODLLevel.INFO,"Invoking getManifestAttributeValue on BIArchiveGenericUtils");

    Manifest manifest = MetadataArchiveUtil.readManifest(archiveLocation);
    if (manifest == null)
    {
      logger.log(ODLLevel.SEVERE,"Archive {0} is invalid", archiveLocation.getAbsolutePath());
      throw new InvalidBarException("Archive provided is invalid");
    }

    Attributes attributes = manifest.getMainAttributes();
    return attributes.getValue(attribute.getAttributeBundleName());
  }

  public static File updateManifestAttributeValue(File archiveLocation, File workDir, HashMap<BIArchiveManifestAttributes, String> attributeNameValueList, File productHome) throws InvalidBarException, UpdateArchiveException
  {
    logger.log(ODLLevel.INFO,"Invoking updateArchiveManifestAttributeValue on BIArchiveGenericUtils");

    // Updates are chained: each call receives the archive file returned by the previous one, so
    // the final file carries every attribute. The order follows HashMap iteration and is
    // unspecified. An empty map returns archiveLocation unchanged.
    for(Map.Entry<BIArchiveManifestAttributes, String> entry: attributeNameValueList.entrySet()) 
    {
      logger.log(ODLLevel.INFO,"Will Update the attribute Name: " + entry.getKey() + ", with Value = " + entry.getValue());
      archiveLocation = updateManifestAttributeValue(archiveLocation, workDir, entry.getKey(), entry.getValue(), productHome);
    } 

    return archiveLocation;
  }

  public static File updateManifestAttributeValue(File archiveLocation, File workDir, BIArchiveManifestAttributes attribute, String attributeValue, File productHome) throws InvalidBarException, UpdateArchiveException
  {
    logger.log( ODLLevel.INFO, "Invoking updateArchiveManifestAttributeValue on BIArchiveGenericUtils");

    // Delegates to the metadata archive utility with the archive, work directory, attribute and
    // value; the returned File is the archive to use from now on.
    return MetadataArchiveUtil.updateManifestAttributeValue(archiveLocation, workDir, attribute, attributeValue);
  }

  public static String getArchiveApplicationName(File archiveFile) throws InvalidBarException
  {
    // Null when the manifest has no application name attribute.
    return getManifestAttributeValue(archiveFile, BIArchiveManifestAttributes.APPLICATION_NAME);
  }

  public static String getArchiveDescription(File archiveFile) throws InvalidBarException
  {
    String description = getManifestAttributeValue(archiveFile, BIArchiveManifestAttributes.DESCRIPTION);
    // A null or empty current description falls back to the 11g description attribute, which reads
    // the manifest a second time; the result may still be null if neither attribute is present.
    if((description == null || description.isEmpty()))
    {
      description = getManifestAttributeValue(archiveFile, BIArchiveManifestAttributes.DESCRIPTION_11G);
    }

    return description;
  } 

  public static File updateArchiveDescription(File archiveFile, File workDir, String updateArchiveDescription)
  {
    // Same as the four-argument overload with a null product home.
    return updateArchiveDescription(archiveFile, workDir, updateArchiveDescription, null);
  }

  public static File updateArchiveDescription(File archiveFile, File workDir, String updateArchiveDescription, File productHome)
  {
    try
    {
      return updateManifestAttributeValue(archiveFile, workDir , BIArchiveManifestAttributes.DESCRIPTION, updateArchiveDescription, productHome);
    }
    catch (InvalidBarException | UpdateArchiveException e)
    {
      // Checked manifest failures are rethrown unchecked, with the original exception's text
      // embedded in the message.
      throw new RuntimeException("Update Archive Description Exception: " + e);
    }
  }

  /**
   * @deprecated Use {@code encryptApplicationModuleArchive()}.
   */
  @SuppressWarnings("Duplicates")
  @Deprecated
  public static File encryptApplicationModule(File domainHome, File barFile, File workDir, char[] oldPassword, char[] newPassword) throws InvalidBarException
  {
    MetadataPluginStatus metadataPluginStatus = encryptApplicationModuleArchive(domainHome, barFile, workDir, oldPassword, newPassword);
    // May be null when the status reports failure, because only successful paths set the zip file.
    return metadataPluginStatus.getEncryptedZipFile();
  }

  /**
   * Returns a status object rather than throwing for most failures. Status stays false unless at
   * least one plugin ran and all that ran succeeded, or the archive was decrypted in the early
   * branch. IOException and MetadataPluginException are logged and swallowed, leaving the status
   * as it stands at that moment.
   */
  @SuppressWarnings("Duplicates")
  public static MetadataPluginStatus encryptApplicationModuleArchive(File domainHome, File barFile, File workDir, char[] oldPassword, char[] newPassword) throws InvalidBarException
  {
    // A null or nonexistent domain home falls back to the domain.home system property;
    // getDomainHomePath throws RuntimeException if that property is absent.
    if( domainHome == null || (!domainHome.exists()) )
    {
      logger.log(ODLLevel.INFO, "Domain Home Path was not provided. So will try to fetch it!");
      domainHome = getDomainHomePath();
    }

    logger.log(ODLLevel.INFO, "BAR file: " + barFile.getAbsolutePath());
    logger.log(ODLLevel.INFO, "Domain Home: " + domainHome.getAbsolutePath());
    logger.log(ODLLevel.INFO, "Work dir: " + workDir.getAbsolutePath());

    File encryptedBarZipFile = null;
    MetadataPluginStatus encryptionStatus = new MetadataPluginStatus();
    encryptionStatus.setStatus(false);

    try
    {
      // A validation failure here is taken as the sign that the archive is an encrypted one, which
      // is handled by decryption instead of the plugins. getBIProductHome can throw
      // RuntimeException before validation even runs.
      MetadataArchiveUtil.isArchiveValid(barFile, new File(getBIProductHome()));
    }
    catch (InvalidBarException e)
    {
      // Not a plain archive: treat it as an obfuscated one and decrypt it with the old password
      try
      {
        // Any IOException other than a missing file or a bad block size reaches the catch below
        // and is reported as an incorrect password. Those two cases throw InvalidBarException out
        // of this method.
        encryptedBarZipFile = decryptArchive(barFile, oldPassword, workDir);
        encryptionStatus.setEncryptedZipFile(encryptedBarZipFile);
        encryptionStatus.setArchiveOpSuccessState();
      }
      catch (IOException e1)
      {
        logger.log(ODLLevel.SEVERE, "Password is invalid");
        encryptionStatus.setArchiveOperationStatus(ArchiveOperationStatus.incorrectpassword);
      }

      // Returns without running any plugin, whether decryption succeeded or failed.
      return encryptionStatus;
    }

    // Plugin jars are loaded from the product home before any plugin is looked up through
    // MetadataType below.
    loadPlugin();

    try
    {
      boolean isRPDEncrypted = false;
      boolean isDSSEncrypted = false;
      boolean isActionEncrypted = false;

      // All output of this run lives in a fresh directory under workDir: the unpacked metadata
      // and, on success, the rebuilt archive.
      File tempDir = FileUtils.createTempDirectoryInDirectory(workDir, "WorkDir");

      File metadataDir = new File(tempDir, "metadata");
      FileUtils.ensureDir(metadataDir);
      logger.info("Unzipping bar file at " + metadataDir.getAbsolutePath());
      ZipUtils.unzipFile(barFile, metadataDir);

      boolean rpdEncryptionfailed = false;

      File rpdDir = new File(metadataDir, "datamodel");
      // A plugin runs only when its directory exists and is non-empty; doesDirExists is checked
      // first so list() is called only on an existing directory.
      if((FileUtils.doesDirExists(rpdDir)) && (rpdDir.list().length > 0))
      {
        logger.info("Found RPD datamodel dir. Will run the RPD plugin encryption");

        RpdMetadataPluginStatus rpdPluginStatus = encryptRPDPluginConnectionInfo(domainHome, barFile, oldPassword, newPassword, metadataDir);
        encryptionStatus.addPluginStatus(rpdPluginStatus);
        isRPDEncrypted = rpdPluginStatus.isStatus();

        if (isRPDEncrypted)
        {
          logger.info("RPD plugin encryption ran successfully");
          rpdEncryptionfailed = false;
        }
        else
        {
          logger.severe("RPD plugin encryption FAILED!");
          rpdEncryptionfailed = true;
          // On failure the plugin's operation status and error messages are copied onto the
          // overall status. A later plugin failure overwrites them, so only the last failure's
          // messages remain.
          encryptionStatus.setArchiveOperationStatus(rpdPluginStatus.getArchiveOperationStatus());
          encryptionStatus.setErrorMessages(rpdPluginStatus.getErrorMessages());
        }
      }
      else
      {
        logger.info("RPD datamodel dir not found. Will NOT run the RPD plugin encryption");
      }

      // The dataset plugin is skipped after an RPD failure, but the action plugin below still runs
      // regardless.
      if (!rpdEncryptionfailed)
      {
        File dssDir = new File(metadataDir, "datasets");
        if((FileUtils.doesDirExists(dssDir)) && (dssDir.list().length > 0))
        {
          logger.info("Found DSS datasets dir. Will run the Dataset plugin encryption");

          DataSetMetadataPluginStatus datasetPluginStatus = encryptDataSetPluginConnectionInfo(domainHome, barFile, oldPassword, newPassword, metadataDir);
          encryptionStatus.addPluginStatus(datasetPluginStatus);
          isDSSEncrypted = datasetPluginStatus.isStatus();

          if (isDSSEncrypted)
          {
            logger.info("Dataset plugin encryption ran successfully");
          }
          else
          {
            logger.severe("Dataset plugin encryption FAILED!");
            encryptionStatus.setArchiveOperationStatus(datasetPluginStatus.getArchiveOperationStatus());
            encryptionStatus.setErrorMessages(datasetPluginStatus.getErrorMessages());
          }
        }
        else
        {
          logger.info("Datasets dir not found. Will NOT run the Dataset plugin encryption");
        }
      }
      else
      {
        logger.severe("NOT attempting to run the Dataset plugin encryption as RPD encryption failed!");
      }

      File actionDir = new File(metadataDir, "actions");
      if((FileUtils.doesDirExists(actionDir)) && (actionDir.list().length > 0))
      {
        logger.info("Found Actions metadata dir. Will run the Action plugin encryption");

        // The action plugin receives the whole metadata directory as its root, unlike the RPD and
        // dataset plugins, which get their own subdirectories.
        ActionMetadataPluginStatus actionPluginStatus = encryptAcionPluginConnectionInfo(domainHome, barFile, oldPassword, newPassword, metadataDir);
        encryptionStatus.addPluginStatus(actionPluginStatus);
        isActionEncrypted = actionPluginStatus.isStatus();

        if (isActionEncrypted)
        {
          logger.info("Action plugin encryption ran successfully");
        }
        else
        {
          logger.severe("Action plugin encryption FAILED!");
          encryptionStatus.setArchiveOperationStatus(actionPluginStatus.getArchiveOperationStatus());
          encryptionStatus.setErrorMessages(actionPluginStatus.getErrorMessages());
        }
      }
      else
      {
        logger.info("Actions dir not found. Will NOT run the action plugin encryption");
      }

      // every plugin that ran has to succeed
      if ((isRPDEncrypted || isDSSEncrypted || isActionEncrypted)
          && encryptionStatus.getPluginStatusList().stream().allMatch(MetadataPluginStatus::isStatus))
      {
        // Example: RPD succeeds, datasets absent, action fails. isRPDEncrypted is true but
        // allMatch is false, so no archive is rebuilt and status stays false. If no plugin
        // directory exists at all, the first condition is false.
        encryptionStatus.setStatus(true);
        logger.info("Now creating BAR file with encrypted RPD and/or DataSet and/or Action Plugin Connection info");
        File barDir = new File(tempDir, "bar");
        FileUtils.ensureDir(barDir);
        // The rebuilt archive keeps the input file's name but sits in the temp directory's bar
        // folder, so the input file is never overwritten.
        encryptedBarZipFile = new File(barDir, barFile.getName());
        ZipUtils.zip(metadataDir, encryptedBarZipFile, null);

        logger.info("Successfully created encrypted bar file: " + encryptedBarZipFile.getAbsolutePath());
        encryptionStatus.setEncryptedZipFile(encryptedBarZipFile);
        encryptionStatus.setArchiveOperationStatus(ArchiveOperationStatus.success);

        logger.info("Now deleting the temp workdir metadata folder: " + metadataDir.getAbsolutePath());
        // Only the unpacked metadata is removed; the bar folder holding the returned archive is
        // kept for the caller.
        FileUtils.deleteDirectory(metadataDir);
      }
    }
    catch (IOException e)
    {
      logger.log(ODLLevel.SEVERE, e.getMessage(), e);
    }
    catch (MetadataPluginException e)
    {
      logger.log(ODLLevel.SEVERE, e.getMessage(), e);
    }

    return encryptionStatus;
  }

  /**
   * Reads barFile through an AES cipher in ECB mode with PKCS5 padding and writes the plaintext to
   * tempDir/bar/<same name> under workDir. The output file is created inside a new temp directory
   * each call.
   */
  private static File decryptArchive(File barFile, char[] oldPassword, File workDir) throws InvalidBarException, IOException
  {
    logger.log(ODLLevel.INFO,"Decrypting archive");
    FileOutputStream os = null;
    CipherInputStream is = null;
    File deobfuscatedFile = null;

    try
    {
      String innerKey = "the goal here is to prevent users easily adding and removing content from a checkpoint file and hence loosing track of what went into which checkpoint . " +
                        "By obfuscating we are trying to make that harder to do. Users will only be expected to download these files and keep them intact, then upload them using SAC again , without having altered them.";

      // The key material is the old password's characters followed by a fixed phrase, so the same
      // password always yields the same key.
      String key = new String(oldPassword) + innerKey;
      final MessageDigest digest = MessageDigest.getInstance("SHA-256");
      // Bytes come from the platform default charset, so a password with non-ASCII characters can
      // give a different key on a JVM with a different default.
      digest.update(key.getBytes(Charset.defaultCharset()));
      // SHA-256 yields 32 bytes; only bytes 0 to 15 are used, giving a 128-bit AES key.
      final SecretKeySpec keySpec = new SecretKeySpec(digest.digest(), 0, 16, "AES");
      final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, keySpec);

      File tempDir = FileUtils.createTempDirectoryInDirectory(workDir, "WorkDir");
      File barDir = new File(tempDir, "bar");
      FileUtils.ensureDir(barDir);

      deobfuscatedFile = new File(barDir, barFile.getName());

      is = new CipherInputStream(new FileInputStream(barFile), cipher);
      // Decryption happens lazily while copyLarge pulls from the cipher stream, so cipher errors
      // surface as IOExceptions during the copy.
      os = new FileOutputStream(deobfuscatedFile);
      IOUtils.copyLarge(is, os);
    }
    catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e)
    {
      logger.log(ODLLevel.SEVERE,"Error while decrypting archive. " + e.getMessage());
    }
    catch (IOException e)
    {
      // A missing input file, or an IOException caused by IllegalBlockSizeException (input length
      // not a multiple of the 16-byte block), marks the archive itself as invalid rather than the
      // password wrong.
      if ((e instanceof FileNotFoundException) || (e.getCause() instanceof IllegalBlockSizeException))
      {
        throw new InvalidBarException("Archive provided is invalid");
      }
      else
      {
        // a wrong password, or a failed copy: no decrypted archive
        throw e;
      }
    }
    finally
    {
      // Both streams are closed on every path, including when either was never opened.
      IOUtils.closeQuietly(is);
      IOUtils.closeQuietly(os);
    }

    return deobfuscatedFile;
  }

  /**
   * Looks up the dataset plugin and hands it a context rooted at the datasets directory, plus the
   * domain home, original archive and both passwords. The plugin records its outcome in the status
   * object passed in, which is then returned.
   */
  private static DataSetMetadataPluginStatus encryptDataSetPluginConnectionInfo(File domainHome, File barFile, char[] oldPassword, char[] newPassword, File metadataDir) throws MetadataPluginException
  {
    logger.info("About to run DataSet plugin");
    // Unchecked cast: the lookup returns a plugin for the DATASET metadata type, which is assumed
    // to use these context and status types.
    MetadataManagerPlugin<DataSetServiceInstancePluginContext, DataSetMetadataPluginStatus, DataSetApplicationModulePluginContext> dataSetPlugin = (MetadataManagerPlugin<DataSetServiceInstancePluginContext, DataSetMetadataPluginStatus, DataSetApplicationModulePluginContext>) MetadataType.getMetadataManagerPlugin(MetadataType.DATASET);
    DataSetApplicationModulePluginContext dataSetPluginContext = new DataSetApplicationModulePluginContext();
    dataSetPluginContext.setDataSetContextRoot(new File(metadataDir, "datasets"));
    dataSetPluginContext.setDomainHome(domainHome);
    dataSetPluginContext.setBarFile(barFile);
    dataSetPluginContext.setOldPassword(oldPassword);
    dataSetPluginContext.setNewPassword(newPassword);
    DataSetMetadataPluginStatus dataSetPluginStatus = new DataSetMetadataPluginStatus();
    dataSetPlugin.encryptApplicationModule(dataSetPluginContext, dataSetPluginStatus);

    return dataSetPluginStatus;
  }

  /**
   * Same pattern as the dataset helper, with the RPD plugin and the datamodel directory as its
   * data model.
   */
  private static RpdMetadataPluginStatus encryptRPDPluginConnectionInfo(File domainHome, File barFile, char[] oldPassword, char[] newPassword, File metadataDir) throws MetadataPluginException
  {
    logger.info("About to run RPD plugin");
    MetadataManagerPlugin<RpdServiceInstancePluginContext, RpdMetadataPluginStatus, RpdApplicationModulePluginContext> rpdPlugin = (MetadataManagerPlugin<RpdServiceInstancePluginContext, RpdMetadataPluginStatus, RpdApplicationModulePluginContext>) MetadataType.getMetadataManagerPlugin(MetadataType.RPD);
    RpdApplicationModulePluginContext rpdPluginContext = new RpdApplicationModulePluginContext();
    rpdPluginContext.setDataModel(new File(metadataDir, "datamodel"));
    rpdPluginContext.setDomainHome(domainHome);
    rpdPluginContext.setBarFile(barFile);
    rpdPluginContext.setOldPassword(oldPassword);
    rpdPluginContext.setNewPassword(newPassword);
    RpdMetadataPluginStatus rpdPluginStatus = new RpdMetadataPluginStatus();
    rpdPlugin.encryptApplicationModule(rpdPluginContext, rpdPluginStatus);

    return rpdPluginStatus;
  }

  /**
   * Same pattern again for the action plugin, but the context root is the whole unpacked archive
   * rather than a subdirectory.
   */
  private static ActionMetadataPluginStatus encryptAcionPluginConnectionInfo(File domainHome, File barFile, char[] oldPassword, char[] newPassword, File metadataDir) throws MetadataPluginException
  {
    logger.info("About to run ACTION plugin");
    MetadataManagerPlugin<ActionMetadataServiceInstancePluginContext, ActionMetadataPluginStatus, ActionMetadataApplicationModulePluginContext> actionPlugin = (MetadataManagerPlugin<ActionMetadataServiceInstancePluginContext, ActionMetadataPluginStatus, ActionMetadataApplicationModulePluginContext>) MetadataType.getMetadataManagerPlugin(MetadataType.ACTION);
    ActionMetadataApplicationModulePluginContext actionPluginContext = new ActionMetadataApplicationModulePluginContext();
    actionPluginContext.setArchiveContentRoot(metadataDir);
    actionPluginContext.setDomainHome(domainHome);
    actionPluginContext.setBarFile(barFile);
    actionPluginContext.setOldPassword(oldPassword);
    actionPluginContext.setNewPassword(newPassword);
    ActionMetadataPluginStatus actionPluginStatus = new ActionMetadataPluginStatus();
    actionPlugin.encryptApplicationModule(actionPluginContext, actionPluginStatus);

    return actionPluginStatus;
  }

  public static void loadPlugin()
  {
    // The plugin directory is resolved under the product home, so this throws RuntimeException
    // when no product home can be found.
    final File pluginJarDir = new File(getBIProductHome(), ServiceInstanceConstants.BI_METADATA_PLUGIN_DIR);
    PluginLoader.loadPlugins(pluginJarDir);
  }

  /**
   * Tries sources in order: the oracle.bi.home.dir property, the oracle.bi.product.dir property,
   * the BI_PRODUCT_HOME variable, then ORACLE_HOME. The first non-null, non-empty value wins. For
   * example, with only ORACLE_HOME set, the first three checks yield null or empty and ORACLE_HOME
   * is returned.
   */
  public static String getBIProductHome()
  {
    String biProdHome = System.getProperty(ORACLE_BI_HOME_DIR);
    if (biProdHome == null || biProdHome.isEmpty())
    {
      biProdHome = System.getProperty("oracle.bi.product.dir");
      logger.log(ODLLevel.INFO,"Find property oracle.bi.product.dir as " + biProdHome);
    }

    if (biProdHome == null || biProdHome.isEmpty())
    {
      biProdHome = System.getenv("BI_PRODUCT_HOME");
      logger.log(ODLLevel.INFO,"Find environment variable BI_PRODUCT_HOME as " + biProdHome);
    }

    if (biProdHome == null || biProdHome.isEmpty())
    {
      biProdHome = System.getenv("ORACLE_HOME");
      logger.log(ODLLevel.INFO,"Find environment variable ORACLE_HOME as " + biProdHome);
    }

    if (biProdHome != null && !biProdHome.isEmpty())
    {
      return biProdHome;
    }   

    logger.log(ODLLevel.SEVERE, "Could not get the product home!");
    // Reached only when every source is null or empty.
    throw new RuntimeException("Could not get the product home!");

  }

  /**
   * Reads only the domain.home property, with no environment fallback.
   */
  public static File getDomainHomePath()
  {
    return sysPropFile(DOMAIN_HOME_PATH);
  }

  /**
   * Unlike getBIProductHome, this reads only the oracle.bi.home.dir property and tries no other
   * source.
   */
  public static File getBIProductHomePath()
  {
    return sysPropFile(ORACLE_BI_HOME_DIR);
  }

  private static File sysPropFile(String key)
  {
    String path = System.getProperty(key);

    // Only an absent property throws; whatever string is present is turned into a File without
    // further checks.
    if(path == null)
    {
      throw new RuntimeException("Failed to find system property with key: " + key);
    }

    return new File(path);
  }

}
