/*
 * Manages the application modules (BAR archives) recorded in a domain's modules.xml: listing them,
 * showing one in detail, and importing, updating or deleting them. Import and update take the
 * domain lock from the context and extract the archive under the modules folder. They then add a
 * modules.xml entry and run the RPD, Webcat and Jazn metadata plugins in that fixed order, where
 * each stage runs only if the one before it succeeded, and finish with prepare-and-validate. A
 * finally block releases the lock, passing whether the run succeeded, and removes the extracted
 * folder on failure. Every operation except the detail lookup first calls a guard that always
 * throws, so the lock and the files are left untouched when an operation is refused.
 */
package oracle.bi.bar.deprecated.app;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.bi.bar.deprecated.ApplicationModuleUtils;
import oracle.bi.bar.deprecated.PrepareAndValidateHelper;
import oracle.bi.bar.deprecated.ServiceInstanceRuntimeActions;
import oracle.bi.bar.deprecated.util.BIArchiveGenericUtils;
import oracle.bi.bar.deprecated.util.modules.ApplicationModuleType;
import oracle.bi.bar.deprecated.util.modules.ModulesUtils;
import oracle.bi.bar.exceptions.BarFrameworkException;
import oracle.bi.bar.exceptions.DeleteBarException;
import oracle.bi.bar.exceptions.ImportBarException;
import oracle.bi.bar.exceptions.InvalidBarException;
import oracle.bi.bar.exceptions.UpdateBarException;
import oracle.bi.bar.shared.MetadataType;
import oracle.bi.bar.si.ServiceInstanceContext;
import oracle.bi.bar.si.framework.plugin.JaznApplicationModulePluginContext;
import oracle.bi.bar.si.framework.plugin.JaznMetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.JaznServiceInstancePluginContext;
import oracle.bi.bar.si.framework.plugin.MetadataManagerPlugin;
import oracle.bi.bar.si.framework.plugin.PluginLoader;
import oracle.bi.bar.si.framework.plugin.RpdApplicationModulePluginContext;
import oracle.bi.bar.si.framework.plugin.RpdMetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.RpdServiceInstancePluginContext;
import oracle.bi.bar.si.framework.plugin.WebcatApplicationModulePluginContext;
import oracle.bi.bar.si.framework.plugin.WebcatMetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.WebcatServiceInstancePluginContext;
import oracle.bi.bar.util.DomainIntrospectUtils;
import oracle.bi.bar.util.FileUtils;
import oracle.bi.metadata.lcm.api.MetadataArchiveUtil;
import oracle.bi.metadata.lcm.common.ServiceInstanceConstants;
import oracle.bi.metadata.lcm.util.ZipUtils;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * Provides Application lifecycle methods. This class has methods to import, update and delete a deployed Application.
 * Each of these methods internally delegate to the respective plugin implementation of the invoked method.
 */
public class ApplicationLifeCycleImpl implements ApplicationLifecycle
{
  /**
   * Source of modules.xml, the modules folder, the singleton data directory and the domain lock
   * for every operation; it stays null after the package-private constructor until setContext is
   * called.
   */
  private ApplicationModuleContext context = null;
  private static Logger logger = Logger.getLogger(ApplicationLifeCycleImpl.class.getName());

  /**
   * ApplicationLifeCycle constructor.
   *
   * @param context
   */
  public ApplicationLifeCycleImpl(ApplicationModuleContext context)
  {
    this.context = context;
    // Loading plugins here lets the MetadataType.getMetadataManagerPlugin lookups in import and
    // update find the RPD, Webcat and Jazn plugins.
    loadPlugin();
  }

  /**
   * package-private constructor.
   */
  ApplicationLifeCycleImpl()
  {
  }

  /**
   * Replacing the context also reloads plugins, so a context set after the no-argument constructor
   * gets the same setup as the public constructor.
   */
  @Override
  public void setContext(ApplicationModuleContext ctx)
  {
    this.context = ctx;
    loadPlugin();
  }

  private void loadPlugin()
  {
    // The plugin jar folder is resolved under the BI product home, not under the domain, so it is
    // the same for any context.
    File pluginJarDir =
    new File(BIArchiveGenericUtils.getBIProductHome(), ServiceInstanceConstants.BI_METADATA_PLUGIN_DIR);
    PluginLoader.loadPlugins(pluginJarDir);
  }

  /**
   * This method returns list of deployed Application.
   *
   * @return List of deployed application
   */
  @Override
  public List<ApplicationModule> listApplications()
  {
    // The guard throws BarFrameworkException, so the modules.xml read below is not reached while
    // it does.
    isOperationDisabled("listApplicationModules()");
    // Built fresh from the current context's modules.xml on each call; nothing is cached in this
    // object.
    List<ApplicationModule> result = ModulesUtils.listApplicationModules(context.getModuleXml());
    logger.log(ODLLevel.INFO, result.toString());
    return result;
  }


  /**
   * This method returns the Application details.
   *
   * @param key - Key of the Application
   * @return Application object with metadata details
   */
  @Override
  public ApplicationModule listApplicationModuleDetail(String key)
  {
    // This lookup does not go through the guard; an unknown key yields null, and the detailed log
    // line is written only when a module is found.
    ApplicationModuleType found = ModulesUtils.findApplicationModule(key, context.getModuleXml());
    ApplicationModule result = null;
    if (found != null) {
      result = ModulesUtils.convertToApplicationModule(found);
      logger.log(ODLLevel.INFO, result.toStringDetailed());
    }
    return result;
  }

  /**
   * This method will delegate call to the plugin 'importApplication' method.
   *
   * @param barFile - BAR/Archive of Application
   * @throws ImportBarException
   * @throws InvalidBarException
   */
  @Override
  public void importApplication(File barFile) throws ImportBarException, InvalidBarException
  {
    // The guard throws before the readability check and before the lock is taken, so a refused
    // import leaves no lock to release.
    isOperationDisabled("deployApplicationModule()");
    // A missing or unreadable file is rejected here, outside the try, so the finally block that
    // releases the lock is not involved.
    if (!barFile.canRead()) {
      throw new InvalidBarException("BAR File does not exist or cannot be read!");
    }

    // Drives the finally block: it is passed to releaseDomainLock and decides whether the
    // extracted folder is deleted, and it stays false until a plugin stage succeeds or is skipped.
    boolean isUpdated = false;
    // The lock is taken before the try, so when locking fails no release is attempted for a lock
    // this call never held.
    if (!context.lockDomain()) {
      throw new RuntimeException("Domain is already locked by another process.");
    }

    ApplicationModuleType exists = null;
    File barExtractFolder = null;
    try {
      // Any exception from the archive check is caught by the generic handler below and rethrown
      // as a RuntimeException.
      MetadataArchiveUtil.isArchiveValid(barFile,null);
      ApplicationModule module =
      ApplicationModuleUtils.validateApplicationModule(context.getModuleXml(), barFile);
      if (module == null) {
        throw new InvalidBarException("Validation of BAR failed");
      }
      // Import handles only keys absent from modules.xml; an existing key reaches the
      // ImportBarException in the else branch, with no folder extracted yet and isUpdated still
      // false.
      exists = ModulesUtils.findApplicationModule(module.getKey(), context.getModuleXml());
      if (exists == null) {

        // unzip to the domain modules folder
        // add entry in modules.xml 
        // call plugin methods
        barExtractFolder = new File(context.getModulesFolder(), module.getKey() + File.separator + module.getModuleVersion());
        logger.info("Unzipping bar file at " + barExtractFolder.getAbsolutePath());
        ZipUtils.unzipFile(barFile, barExtractFolder);
        // The modules.xml entry records the extract folder relative to the singleton data
        // directory.
        File relativePath = FileUtils.getRelativePath(context.getSingletonDataDirectory(), barExtractFolder);
        logger.info("Adding BAR entry in " + context.getModuleXml().getName());
        // The entry is added before any plugin runs, so the plugin contexts built below are
        // created after the module is registered.
        ModulesUtils.addApplicationModule(module, context.getModuleXml(), relativePath);
        // These start true and are replaced by each plugin's own answer when its stage is reached;
        // they are later passed to prepare-and-validate.
        boolean shouldRpdPluginRun = true;
        boolean shouldWebcatPluginRun = true;
        boolean shouldJaznPluginRun = true;
        // The cast fixes the plugin's context and status types for RPD; the Webcat and Jazn stages
        // below repeat the same pattern with their own types.
        MetadataManagerPlugin<RpdServiceInstancePluginContext, RpdMetadataPluginStatus, RpdApplicationModulePluginContext> rpdPlugin = 
          (MetadataManagerPlugin<RpdServiceInstancePluginContext, RpdMetadataPluginStatus, RpdApplicationModulePluginContext>)MetadataType.getMetadataManagerPlugin(MetadataType.RPD);
        RpdApplicationModulePluginContext rpdPluginContext = ApplicationLifeCycleHelper.getRpdPluginContext(context, module);
        RpdMetadataPluginStatus shouldRpdPluginRunStatus = new RpdMetadataPluginStatus();
        // The plugin writes its answer into a status object rather than returning it; isStatus()
        // reads that answer on the next line.
        rpdPlugin.shouldPluginRunForApplicationModule(rpdPluginContext, shouldRpdPluginRunStatus);
        shouldRpdPluginRun = shouldRpdPluginRunStatus.isStatus();
        RpdMetadataPluginStatus rpdStatus = new RpdMetadataPluginStatus();
        if (shouldRpdPluginRun)
        {
          logger.log(ODLLevel.INFO, "shouldRpdPluginRun is true. Hence, running the plugin " + rpdPlugin.getClass().getName());
          rpdPlugin.importApplication(rpdPluginContext, rpdStatus);
          isUpdated = rpdStatus.isStatus();
        } else
        {
          logger.log(ODLLevel.INFO, "shouldRpdPluginRun is false. Hence, skipping the run of the plugin " + rpdPlugin.getClass().getName());
          // A plugin that declines to run counts as success, so the chain goes on to the next
          // metadata type.
          isUpdated = true;
        }
        if (isUpdated)
        {
          if (shouldRpdPluginRun)
          {
            logger.log(ODLLevel.INFO, "Successfully run importApplication for plugin " + rpdPlugin.getClass().getName());
            ApplicationLifeCycleHelper.logWarningAndLogfileMessages(rpdStatus);
          }
          MetadataManagerPlugin<WebcatServiceInstancePluginContext, WebcatMetadataPluginStatus, WebcatApplicationModulePluginContext> webcatPlugin =
            (MetadataManagerPlugin<WebcatServiceInstancePluginContext, WebcatMetadataPluginStatus, WebcatApplicationModulePluginContext>)MetadataType.getMetadataManagerPlugin(MetadataType.WEBCAT);
          WebcatApplicationModulePluginContext webcatPluginContext = ApplicationLifeCycleHelper.getWebcatPluginContext(context, module);
          WebcatMetadataPluginStatus shouldWebcatPluginRunStatus = new WebcatMetadataPluginStatus();
          webcatPlugin.shouldPluginRunForApplicationModule(webcatPluginContext, shouldWebcatPluginRunStatus);
          shouldWebcatPluginRun = shouldWebcatPluginRunStatus.isStatus();
          WebcatMetadataPluginStatus webcatStatus = new WebcatMetadataPluginStatus();
          if (shouldWebcatPluginRun)
          {
            logger.log(ODLLevel.INFO, "shouldWebcatPluginRun is true. Hence, running the plugin " + webcatPlugin.getClass().getName());
            webcatPlugin.importApplication(webcatPluginContext, webcatStatus);
            isUpdated = webcatStatus.isStatus();
          } else
          {
            logger.log(ODLLevel.INFO, "shouldRpdPlugin is false. Hence, skipping run of plugin " + webcatPlugin.getClass().getName());
            isUpdated = true;
          }
          if (isUpdated)
          {
            if (shouldWebcatPluginRun)
            {
              // This stage and the Jazn stage log the status class name, while the RPD stage logs
              // the plugin class name.
              logger.log(ODLLevel.INFO, "Successfully run importApplication for plugin " + webcatStatus.getClass().getName());
              ApplicationLifeCycleHelper.logWarningAndLogfileMessages(webcatStatus);
            }
            MetadataManagerPlugin<JaznServiceInstancePluginContext, JaznMetadataPluginStatus, JaznApplicationModulePluginContext> jaznPlugin =
               (MetadataManagerPlugin<JaznServiceInstancePluginContext, JaznMetadataPluginStatus, JaznApplicationModulePluginContext>)MetadataType.getMetadataManagerPlugin(MetadataType.JAZN);
            JaznApplicationModulePluginContext jaznPluginContext = ApplicationLifeCycleHelper.getJaznPluginContext(context, module);
            JaznMetadataPluginStatus shouldJaznPluginRunStatus = new JaznMetadataPluginStatus();
            jaznPlugin.shouldPluginRunForApplicationModule(jaznPluginContext, shouldJaznPluginRunStatus);
            shouldJaznPluginRun = shouldJaznPluginRunStatus.isStatus();
            JaznMetadataPluginStatus jaznStatus = new JaznMetadataPluginStatus();
            if (shouldJaznPluginRun)
            {
              logger.log(ODLLevel.INFO, "shouldJaznPluginRun is true. Hence, running the plugin " + jaznPlugin.getClass().getName());
              jaznPlugin.importApplication(jaznPluginContext, jaznStatus);
              isUpdated = jaznStatus.isStatus();
            } else
            {
              logger.log(ODLLevel.INFO, "shouldJaznPlugin is false. Hence, skipping run of plugin " + jaznPlugin.getClass().getName());
              isUpdated = true;
            }
            if (isUpdated)
            {
              if (shouldJaznPluginRun)
              {
                logger.log(ODLLevel.INFO, "Successfully run importApplication for plugin " + jaznStatus.getClass().getName());
                ApplicationLifeCycleHelper.logWarningAndLogfileMessages(jaznStatus);
              }
              if (shouldWebcatPluginRun)
              {
                // Runs only when Webcat ran and Jazn then succeeded; the plugin may have produced
                // its result in a separate folder that must be brought into the context's content
                // folder.
                File resultContent = webcatStatus.getResultContent();
                if (resultContent != null &&
                    resultContent.exists() &&
                    resultContent.listFiles().length > 0 &&
                    !resultContent.getAbsolutePath().equals(webcatPluginContext.getContent().getAbsolutePath()))
                {
                  File contentDir = webcatPluginContext.getContent();
                  logger.log(ODLLevel.INFO, "Copy plugin provided content from " + resultContent.getAbsolutePath() + " to " +
                             contentDir.getAbsolutePath());
                  // Deleting, recreating and then copying leaves the content folder holding
                  // exactly the plugin's result, with no files left over from the extracted
                  // archive.
                  FileUtils.deleteDirectory(contentDir);
                  FileUtils.ensureDir(contentDir);
                  FileUtils.copyDirectory(resultContent, contentDir);
                } else if (resultContent != null && resultContent.exists() && resultContent.listFiles().length != 0)
                {
                  if (resultContent.getAbsolutePath().equals(webcatPluginContext.getContent().getAbsolutePath()))
                  {
                    logger.log(ODLLevel.INFO,
                               "Plugin " + webcatPlugin.getClass().getName() + " did its operation in place." +
                               " So, no copying of content folder is required.");
                  }
                } else
                {
                  // Covers a null, missing or empty result; the content folder is left as
                  // extracted.
                  logger.log(ODLLevel.INFO,
                             "Result content provided by plugin " + webcatPlugin.getClass().getName() + " does not exist or is empty.");
                }
              }
            } else
            {
              // Plugin failures are only logged and leave isUpdated false; no exception is thrown,
              // so the method returns normally after the finally block has released the lock and
              // deleted the extracted folder.
              logger.log(ODLLevel.SEVERE, "Failed in running importApplication for plugin " + jaznStatus.getClass().getName());
              ApplicationLifeCycleHelper.logWarningAndErrorAndLogfileMessages(jaznStatus);
            }
          } else
          {
            logger.log(ODLLevel.SEVERE, "Failed in running importApplication for plugin " + webcatStatus.getClass().getName());
            ApplicationLifeCycleHelper.logWarningAndErrorAndLogfileMessages(webcatStatus);
          }
        } else
        {
          logger.log(ODLLevel.SEVERE, "Failed in running importApplication for plugin " + rpdPlugin.getClass().getName());
          ApplicationLifeCycleHelper.logWarningAndErrorAndLogfileMessages(rpdStatus);
        }
        // Prepare-and-validate runs only once all three stages have succeeded or been skipped; the
        // flags tell it which metadata types were handled.
        if (isUpdated) {
          // prepare all metadata
          // also runs validate call for all metadata listed above
          isUpdated = PrepareAndValidateHelper.runAllPrepareAndValidate(module, context, shouldRpdPluginRun, shouldWebcatPluginRun, shouldJaznPluginRun);
          if (isUpdated) {
            logger.log(ODLLevel.INFO, "Successfully ran prepare and validate for all metadata.");
          } else {
            logger.log(ODLLevel.SEVERE, "Failed in running prepare and validate.");
            // isUpdated is already false at this point, so the finally block deletes the extracted
            // folder before this exception propagates.
            throw new ImportBarException("Failed in running prepare and validate."); 
          }
        }
      } else {
        throw new ImportBarException("Application module already exists in domain. Hence skipping importing of application");
      }
    } catch (ImportBarException ie) {
      // The declared exceptions pass through unchanged; any other exception is rewrapped carrying
      // only its message.
      throw ie;
    } catch (InvalidBarException ie) {
      throw ie;
    } catch (Exception e) {
      throw new RuntimeException("Import of bar failed. Reason: " + e.getMessage());
    } finally {
      // release domain lock
      boolean result = context.releaseDomainLock(isUpdated);
      if (!result) {
        logger.warning("Problem in releasing lock. No able to delete lock file");
      }
      if (!isUpdated) {
        //delete the exploded archive
        if (barExtractFolder != null) {
          // barExtractFolder is still null when the failure came before extraction, for example a
          // duplicate key, so nothing is deleted in that case.
          FileUtils.deleteDirectory(barExtractFolder);
        }
      }
    }
  }

  /**
   * Return true if all the dependant application exists in the domain.
   *
   * @param appList
   * @return boolean
   */
  private boolean checkIfAppExists(List<ApplicationModule> appList)
  {
    // Starts true and is set to false on any miss; the loop keeps going after a miss so that every
    // missing dependency gets logged.
    boolean depExists = true;
    for (ApplicationModule appModule : appList) {
      logger.info("Checking dependent Module: " + appModule.getDescription());
      // Each required module is looked up in modules.xml by its description value.
      ApplicationModuleType result = ModulesUtils.findApplicationModule(appModule.getDescription(), this.context.getModuleXml());
      if (result == null) {
        logger.severe("Dependant Module not found: Name:" + appModule.getDescription() + ", Version: " + appModule.getModuleVersion());
        depExists = false;
      }
    }
    return depExists;
  }

  /**
   * This method will delegate call to the plugin 'updateApplication' method.
   *
   * @param barFile - BAR/Archive of Application
   */
  @Override
  public void updateApplication(File barFile) throws UpdateBarException, InvalidBarException
  {
    // As in import, the guard throws before the lock is taken.
    isOperationDisabled("updateApplicationModule()");
    boolean isUpdated = false;

    // Unlike import, no canRead or isArchiveValid check comes first; validateApplicationModule is
    // the only check made on the archive.
    if (!context.lockDomain()) {
      throw new RuntimeException("Domain is already locked by another process.");
    }

    List<ApplicationModule> depList = null;
    File barExtractFolder = null;
    try {
      ApplicationModule bar = ApplicationModuleUtils.validateApplicationModule(context.getModuleXml(), barFile);
      if (bar == null) {
        throw new InvalidBarException("Validation of BAR failed");
      }
      ApplicationModuleType existingModule =
        ModulesUtils.findApplicationModule(bar.getKey(), context.getModuleXml());
      // Update needs an existing entry with the same key; a new key is sent to importApplication
      // by the exception message.
      if (existingModule == null) {
        throw new UpdateBarException("Application does not exist in domain: " + bar.getKey() + ". Use importApplication instead");
      } else {
        int result =
          ModulesUtils.compareApplicationVersion(existingModule.getModuleVersion(), bar.getModuleVersion());
        // The existing version is passed first, and only a negative result lets the update
        // proceed; zero or positive is reported as a same or lower version.
        if (result >= 0) {
          throw new UpdateBarException("Updated Application Module version is same or lower compare to existing version of application. Existing version: " +
                                       existingModule.getModuleVersion() + ". Use a newer version of application for update");
        } else {
          List<ApplicationModule> appList = bar.getRequires();
          // Every module listed in the archive's requires list must already be in modules.xml
          // before anything is extracted.
          boolean isBarDepSatisfied = checkIfAppExists(appList);
          if (!isBarDepSatisfied) {
            logger.severe("Dependant BAR modules not found in domain, Import dependent modules first");
            throw new UpdateBarException("Dependent Application not found in domain. Check logs for missing applications.");
          } else {
            // unzip in domain modules folder
            barExtractFolder = new File(context.getModulesFolder(), bar.getKey() + File.separator + bar.getModuleVersion());
            logger.info("Unzipping bar file at " + barExtractFolder.getAbsolutePath());
            ZipUtils.unzipFile(barFile, barExtractFolder);
            File relativePath = FileUtils.getRelativePath(context.getSingletonDataDirectory(), barExtractFolder);
            ModulesUtils.addApplicationModule(bar, context.getModuleXml(), relativePath);
            logger.log(ODLLevel.INFO, "Updating application module version in modules.xml ");
            // update the application version in dependant apps of modules.xml,
            // then get the list of dependent modules for this module
            ModulesUtils.updateDependantApplicatonVersion(context.getModuleXml(), bar);
            // depList is used twice: for prepare-and-validate below, and for the service-instance
            // refresh after the lock-handling finally block.
            depList = ModulesUtils.getDependantAppHierachy(context.getModuleXml(), bar);
            boolean shouldRpdPluginRun = true;
            boolean shouldWebcatPluginRun = true;
            boolean shouldJaznPluginRun = true;

            // This is the same RPD, Webcat and Jazn chain as in import, but it calls
            // updateApplication, and the Webcat result-content copy step is not performed.
            MetadataManagerPlugin<RpdServiceInstancePluginContext, RpdMetadataPluginStatus, RpdApplicationModulePluginContext> rpdPlugin = 
              (MetadataManagerPlugin<RpdServiceInstancePluginContext, RpdMetadataPluginStatus, RpdApplicationModulePluginContext>)MetadataType.getMetadataManagerPlugin(MetadataType.RPD);
            RpdApplicationModulePluginContext rpdPluginContext = ApplicationLifeCycleHelper.getRpdPluginContext(context, bar);
            RpdMetadataPluginStatus shouldRpdPluginRunStatus = new RpdMetadataPluginStatus();
            rpdPlugin.shouldPluginRunForApplicationModule(rpdPluginContext, shouldRpdPluginRunStatus);
            shouldRpdPluginRun = shouldRpdPluginRunStatus.isStatus();
            RpdMetadataPluginStatus rpdStatus = new RpdMetadataPluginStatus();
            if (shouldRpdPluginRun)
            {
              logger.log(ODLLevel.INFO, "shouldRpdPluginRun is true. Hence, running the plugin " + rpdPlugin.getClass().getName());
              rpdPlugin.updateApplication(rpdPluginContext, rpdStatus);
              isUpdated = rpdStatus.isStatus();
            } else
            {
              logger.log(ODLLevel.INFO, "shouldRpdPluginRun is false. Hence, skip running the plugin " + rpdPlugin.getClass().getName());
              isUpdated = true;
            }
            if (isUpdated)
            {
              if (shouldRpdPluginRun)
              {
                logger.log(ODLLevel.INFO, "Successfully run updateApplication for plugin " + rpdPlugin.getClass().getName());
                ApplicationLifeCycleHelper.logWarningAndLogfileMessages(rpdStatus);
              }
              MetadataManagerPlugin<WebcatServiceInstancePluginContext, WebcatMetadataPluginStatus, WebcatApplicationModulePluginContext> webcatPlugin =
                (MetadataManagerPlugin<WebcatServiceInstancePluginContext, WebcatMetadataPluginStatus, WebcatApplicationModulePluginContext>)MetadataType.getMetadataManagerPlugin(MetadataType.WEBCAT);
              WebcatApplicationModulePluginContext webcatPluginContext = ApplicationLifeCycleHelper.getWebcatPluginContext(context, bar);
              WebcatMetadataPluginStatus shouldWebcatPluginRunStatus = new WebcatMetadataPluginStatus();
              webcatPlugin.shouldPluginRunForApplicationModule(webcatPluginContext, shouldWebcatPluginRunStatus);
              WebcatMetadataPluginStatus webcatStatus = new WebcatMetadataPluginStatus();
              shouldWebcatPluginRun = shouldWebcatPluginRunStatus.isStatus();
              if (shouldWebcatPluginRun)
              {
                logger.log(ODLLevel.INFO, "shouldWebcatPluginRun is true. Hence, running the plugin " + webcatPlugin.getClass().getName());
                webcatPlugin.updateApplication(webcatPluginContext, webcatStatus);
                isUpdated = webcatStatus.isStatus();
              } else
              {
                logger.log(ODLLevel.INFO, "shouldRpdPluginRun is false. Hence, skip running the plugin " + webcatPlugin.getClass().getName());
                isUpdated = true;
              }
              if (isUpdated)
              {
                if (shouldWebcatPluginRun)
                {
                  logger.log(ODLLevel.INFO, "Successfully run updateApplication for plugin " + webcatStatus.getClass().getName());
                  ApplicationLifeCycleHelper.logWarningAndLogfileMessages(webcatStatus);
                }
                MetadataManagerPlugin<JaznServiceInstancePluginContext, JaznMetadataPluginStatus, JaznApplicationModulePluginContext> jaznPlugin =
                  (MetadataManagerPlugin<JaznServiceInstancePluginContext, JaznMetadataPluginStatus, JaznApplicationModulePluginContext>)MetadataType.getMetadataManagerPlugin(MetadataType.JAZN);
                JaznApplicationModulePluginContext jaznPluginContext = ApplicationLifeCycleHelper.getJaznPluginContext(context, bar);
                JaznMetadataPluginStatus shouldJaznPluginRunStatus = new JaznMetadataPluginStatus();
                jaznPlugin.shouldPluginRunForApplicationModule(jaznPluginContext, shouldJaznPluginRunStatus);
                shouldJaznPluginRun = shouldJaznPluginRunStatus.isStatus();
                JaznMetadataPluginStatus jaznStatus = new JaznMetadataPluginStatus();
                if (shouldJaznPluginRun)
                {
                  logger.log(ODLLevel.INFO, "shouldJaznPluginRun is true. Hence, running the plugin " + jaznPlugin.getClass().getName());
                  jaznPlugin.updateApplication(jaznPluginContext, jaznStatus);
                  isUpdated = jaznStatus.isStatus();
                } else
                {
                  logger.log(ODLLevel.INFO, "shouldJaznPluginRun is false. Hence, skip running the plugin " + jaznPlugin.getClass().getName());
                  isUpdated = true;
                }
                if (isUpdated)
                {
                  if (shouldJaznPluginRun)
                  {
                    logger.log(ODLLevel.INFO, "Successfully run updateApplication for plugin " + jaznStatus.getClass().getName());
                    ApplicationLifeCycleHelper.logWarningAndLogfileMessages(jaznStatus);
                  }
                } else
                {
                  logger.log(ODLLevel.SEVERE, "Failed in running updateApplication for plugin " + jaznStatus.getClass().getName());
                  ApplicationLifeCycleHelper.logWarningAndErrorAndLogfileMessages(jaznStatus);
                }
              } else
              {
                logger.log(ODLLevel.SEVERE, "Failed in running updateApplication for plugin " + webcatStatus.getClass().getName());
                ApplicationLifeCycleHelper.logWarningAndErrorAndLogfileMessages(webcatStatus);
              }
            } else
            {
              logger.log(ODLLevel.SEVERE, "Failed in running updateApplication for plugin " + rpdPlugin.getClass().getName());
              ApplicationLifeCycleHelper.logWarningAndErrorAndLogfileMessages(rpdStatus);
            }
            if (isUpdated) {
              // Each module in the hierarchy is prepared and validated in turn; the first failure
              // throws with isUpdated false, so the finally block removes the new extract folder.
              for (ApplicationModule aModule : depList) {
                isUpdated =
                  PrepareAndValidateHelper.runAllPrepareAndValidate(aModule, context, shouldRpdPluginRun, shouldWebcatPluginRun, shouldJaznPluginRun);
                if (isUpdated) {
                  logger.log(ODLLevel.INFO, "Successfully ran prepare and validate for all metadata.");
                } else {
                  logger.log(ODLLevel.SEVERE, "Failed in running prepare and validate.");
                  throw new UpdateBarException("Failed in running prepare and validate."); 
                }
              }
            }
          }
        }
      }

    } catch (UpdateBarException ie) {
      throw ie;
    } catch (InvalidBarException ie) {
      throw ie;
    } catch (Exception e) {
      throw new RuntimeException("Update of bar failed. Reason: " + e.getMessage());
    } finally {
      logger.log(ODLLevel.INFO, "Updating modules.xml with refreshed data");
      // On success only modules.xml is released and the domain lock stays held through the
      // service-instance refresh below; on failure the lock is released at once and the new
      // version's folder is deleted.
      if (isUpdated) {
        boolean result = context.releaseModulesXml(isUpdated);
        if (!result) {
          logger.warning("Problem in releasing modules.xml. No able to replace the modules.xml");
        }
      } else {
        context.releaseDomainLock(false);
        if (barExtractFolder != null) {
          FileUtils.deleteDirectory(barExtractFolder);
        }
      }
    }

    // update all dependant service instances.
    // error during si refresh should not roll back the update of application.
    try {
      // Runs only after a successful update; at this point modules.xml has already been released,
      // so a refresh failure does not undo the update.
      if (isUpdated) {
        refreshServiceInstances(depList);
      }
    } catch (Exception e) {
      String msg ="Exception in updating service instances for updateApplication. " + e.getMessage();
      logger.severe(msg);
      // Unlike the earlier catch, this wrap keeps the original exception as its cause.
      throw new RuntimeException (msg,e);
    } finally {
      // The domain lock held through the refresh is released here whether or not the refresh
      // succeeded.
      context.releaseDomainLock(false);
    }
  }

  private void refreshServiceInstances(List<ApplicationModule> depList) {
    // The service-instance context is built from the domain's singleton data directory, with the
    // service instances home placed beneath it.
    File sdd = DomainIntrospectUtils.getInstance(context.getDomain()).obtainSingletonDataDirectory();
    File siHome = new File(sdd,ServiceInstanceContext.SERVICE_INSTANCES_HOME_PATH);
    ServiceInstanceContext ctx = new ServiceInstanceContext();
    ctx.setDomainHome(context.getDomain());
    ctx.setSingletonDataDirectory(sdd);
    ctx.setServiceInstanceHome(siHome);
    ServiceInstanceRuntimeActions siAction = new ServiceInstanceRuntimeActions();
    // Only the modules in the dependency hierarchy gathered during the update are passed in for
    // refresh.
    siAction.refreshDomainSI(ctx,depList,false);
  }

  /**
   * This method will delegate call to the plugin 'deleteApplication' method.
   *
   * @param appKey - Key of the Application which needs to be deleted
   */
  @Override
  public void deleteApplication(String appKey) throws DeleteBarException
  {
    // The guard throws before the try, so the finally block below does not run when the operation
    // is refused.
    isOperationDisabled("deleteApplicationModule()");
    boolean isUpdated = false;
    try {
      // Here the lock check sits inside the try, so the finally block also runs when locking
      // fails.
      if (!context.lockDomain()) {
        throw new RuntimeException("Domain is already locked by another process.");
      }

      logger.info("Deleting Module from domain" + appKey);
      // An entry with a null key is treated the same as a missing entry.
      ApplicationModuleType module = ModulesUtils.findApplicationModule(appKey, this.context.getModuleXml());
      if (module != null && module.getKey() != null)
      {
        // The key folder holds every extracted version of the module, so deleting it removes all
        // versions; the temp folder is specific to the recorded version.
        File appFolder = new File(this.context.getModulesFolder(), module.getKey());
        File tmpFolder =
          new File(this.context.getSingletonDataDirectory(), ApplicationModuleContext.MODULE_TEMP_FOLDER_PATH + File.separator + appKey +
                   File.separator + module.getModuleVersion());
        List<File> toDelete = new ArrayList<File>();
        toDelete.add(appFolder);
        toDelete.add(tmpFolder);
        boolean isCleanedup = true;
        // Folders that do not exist are skipped, and a failed delete does not stop the loop, so
        // both folders are always attempted.
        for (File aDir : toDelete) {
          if (aDir.exists()) {
            if (FileUtils.deleteDirectory(aDir)) {
              logger.info("folder deleted from domain:" + aDir.getAbsolutePath());
            } else {
              logger.severe("Application folder from domain cannot be removed. Path: " + aDir.getAbsolutePath());
              isCleanedup = false;
            }
          }
        }
        // The modules.xml entry is removed only when both folders are gone, and isUpdated takes
        // the result of that removal.
        if (!isCleanedup) {
          throw new DeleteBarException(" Some or all of modules folder from domain cannot be removed.");
        } else {
          logger.info("Removing module entry from " + context.getModuleXml().getAbsolutePath());
          isUpdated = ModulesUtils.removeApplicationModule(module.getKey(), this.context.getModuleXml());
        }
      } else {
        // An unknown key is only logged and no exception is thrown; the lock is released with
        // isUpdated false.
        logger.severe("Application not found in modules.xml");
      }

    } finally {
      // The lock release is told whether the modules.xml entry was removed.
      boolean result = this.context.releaseDomainLock(isUpdated);
      if (!result) {
        logger.warning("Problem in releasing lock. No able to delete lock file");
      }
    }
  }

  /**
   * This method always throws an exception as all top-level operations are disabled.
   *
   * @param operation
   */
  private void isOperationDisabled(String operation)
  {
    // The exception is thrown without a throws clause, so it must be unchecked, and it escapes
    // from every public operation that calls this guard.
    throw new BarFrameworkException("Operation " + operation + " is disabled.");
  }
}
