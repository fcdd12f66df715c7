/*
 * Refreshes service instances stored as subdirectories of the context's service-instance home,
 * each described by a services XML file. refreshDomainSI loads them all, filters them against a
 * list of updated application modules and calls refreshSI for each candidate. refreshSI reloads
 * the instance from disk and skips it unless an associated module in the modules XML is newer than
 * the instance. It then takes the instance lock, runs a ServiceInstanceRuntime loaded by class
 * name, and on success rewrites the associated module versions in the services XML. An acquired
 * lock is released in a finally block, and exceptions are logged per instance so the loop goes on.
 */
package oracle.bi.bar.deprecated;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Logger;

import oracle.bi.bar.deprecated.app.ApplicationModule;
import oracle.bi.bar.deprecated.util.modules.ApplicationModuleType;
import oracle.bi.bar.deprecated.util.modules.ModulesUtils;
import oracle.bi.bar.deprecated.util.serviceinstance.ServicesUtils;
import oracle.bi.bar.log.LogUtils;
import oracle.bi.bar.shared.ServiceInstanceRuntime;
import oracle.bi.bar.si.ServiceInstance;
import oracle.bi.bar.si.ServiceInstanceContext;
import oracle.bi.bar.util.serviceinstance.AssociatedAppModuleType;
import oracle.bi.bar.util.serviceinstance.ServiceInstanceType;
import oracle.bi.metadata.lcm.common.ServiceInstanceConstants;
import oracle.core.ojdl.logging.ODLLevel;

public class ServiceInstanceRuntimeActions
{
  private static Logger logger =
    Logger.getLogger(ServiceInstanceRuntimeActions.class.getName());


  /**
   * Candidacy is decided by key. With depList holding modules A and B, an instance associated with
   * B and C is refreshed and one associated only with C is skipped. With a null depList, every
   * instance found on disk is refreshed.
   */
  public void refreshDomainSI(ServiceInstanceContext context,
                              List<ApplicationModule> depList,
                              boolean forceUpdate)
  {

    logger.log(ODLLevel.INFO,
               "Starting refreshing of service instances in domain");
    List<ServiceInstance> siList = getServiceInstances(context);
    for (ServiceInstance si : siList)
    {
      boolean isSIUpdatedCandidate = false;

      logger.log(ODLLevel.INFO,
                 "Checking if service instance refresh requird for service: " +
                 si.getKey());

      List<ApplicationModule> apps = si.getAssociatedApplications();
      // if depList is null it is apply to all; a service instance without associations is not a candidate
      if (depList != null && apps != null)
      {
        // The loop does not stop at the first match; one match is enough, and later keys cannot
        // reset the flag.
        for (ApplicationModule associatedApp : apps)
        {
          if (isAppExistInList(depList, associatedApp))
          {
            isSIUpdatedCandidate = true;
          }
        }
      }
      else if (depList == null)
      {
        isSIUpdatedCandidate = true;
      }

      if (isSIUpdatedCandidate)
      {
        LogUtils.integrateServiceInstanceLogging(si.getKey(),
                                                 "refreshServiceInstance()",
                                                 context.getDomainHome(),
                                                 context.getProductHome());
        try
        {
          // refreshSI also returns true when no refresh was needed, so the success message here
          // covers instances that were already current.
          boolean result = refreshSI(context, si);
          if (result)
          {
            logger.log(ODLLevel.INFO,
                       "Successfully Service instance refreshed for instance:" +
                       si.getKey());
          }
          else
          {
            logger.log(ODLLevel.SEVERE,
                       "Service instance refresh failed for instance:" +
                       si.getKey());
          }

        }
        catch (Exception e)
        {
          // Catching here keeps one failing instance from aborting the refresh of the rest.
          logger.log(ODLLevel.SEVERE,
                     "Service instance refresh failed for instance:" +
                     si.getKey() + ". Reason " + e.getMessage(), e);
        }

      }
      else
      {
        logger.log(ODLLevel.INFO,
                   "Service instance refresh skipped as service instance is not associated with updated applications : " +
                   si.getKey());
      }
    }
  }


  /**
   * Returns true when at least one associated module, looked up by key in the modules XML, was
   * modified later than the instance; an instance with no associations yields false.
   */
  private boolean
    checkIfAssociatedAppRefreshed(ServiceInstanceContext context, ServiceInstance si)
  {
    boolean isUpgradeNeeded = false;
    List<ApplicationModule> apps = si.getAssociatedApplications();
    if (apps != null)
    {
      for (ApplicationModule associatedApp : apps)
      {
        ApplicationModuleType appfromDomain =
          ModulesUtils.findApplicationModule(associatedApp.getKey(),
                                             context.getModulesXml());
        GregorianCalendar modifiedTime =
          appfromDomain.getModified().toGregorianCalendar();
        // compareTo below zero means the instance time is earlier. An instance at 10:00 and a
        // module at 10:05 give a negative result and a refresh, while equal times give zero and no
        // refresh.
        int result = si.getModifiedTime().compareTo(modifiedTime);
        if (result < 0)
        {
          isUpgradeNeeded = true;
        }
      }

    }

    return isUpgradeNeeded;
  }


  /**
   * Returns false when the services XML is missing or empty, when the lock is held elsewhere, or
   * when the metadata refresh fails or throws. Returns true when no associated module is newer,
   * without taking the lock, or after a successful refresh and XML update. Only the passed
   * instance's key is used before it is replaced by the copy rebuilt from disk.
   */
  public boolean refreshSI(ServiceInstanceContext context, ServiceInstance si)
  {
    logger.log(ODLLevel.INFO,
               "Starting Refresh service instance for :" + si.getKey());

    boolean result = false;

    // check if refresh is needed
    // retrieve the service instance -- refresh the service instance object
    File siXml =
      new File(context.getServiceInstanceHome(), si.getKey() + File.separator +
               ServiceInstanceConstants.SERVICES_XML);

    if (!siXml.exists() || siXml.length() == 0)
    {
      logger.log(ODLLevel.SEVERE,
                 "service.xml not Found for service instance. Expected: " +
                 siXml);
      return result;
    }

    ServiceInstanceType siType =
      ServicesUtils.getServiceInstance(siXml);

    // Rebuilding from the file means the modified time and associations compared next are the
    // stored ones, not whatever the caller's object held.
    si = ServicesUtils.convertToServiceInstance(siType);
    boolean isAssociatedAppRefreshed = checkIfAssociatedAppRefreshed(context, si); 
    
    if(!isAssociatedAppRefreshed) {
      logger.log(ODLLevel.INFO,"Service instance associated application module already latest, Hence refresh not required for SI: "+ si.getKey() );
      return true;
    }
    
    
    // acquire lock
    boolean isLockAcquired = context.lockServiceInstance(si);
    // A lock held elsewhere makes this return false at once, with no wait or retry.
    if (!isLockAcquired)
    {

      logger.warning("Service Instance is already locked by another process. Please try again later.");
      return false;
    }
    else
    {
      try
      {
        // invoke meta data refresh
        result = invokeMetaDataRefresh(context, si);
        // The services XML is written only after a successful metadata refresh, so a failed
        // refresh leaves the stored module versions unchanged.
        if (result)
        {

          logger.log(ODLLevel.INFO,
                     "Updating services.xml for service instance " +
                     si.getKey());
          // update the service.xml
          updateServiceConfigurations(siXml, context.getModulesXml());
          logger.log(ODLLevel.INFO,
                     "Successfuly completed Refresh service instance for :" +
                     si.getKey());

        }
      }
      catch (Exception e)
      {
        // log error
        logger.log(ODLLevel.SEVERE, "Exception in refreshing service instance:" +
                   si.getKey(), e);
        result = false;
      }
      finally 
      {
        // Because this is in finally, the release also runs when the refresh or the XML update
        // throws, so the instance is not left locked.
        context.releaseServiceInstanceLock(si, true);
      }
    }
    return result;
  }

  /**
   * Update services.xml
   * @param siXml
   * @param modulesXml
   */
  private void updateServiceConfigurations(File siXml, File modulesXml)
  {

    // The XML is read again here rather than reused from refreshSI. For each associated module a
    // two-item list is built, with the key at index 0 and the module's current version from the
    // modules XML at index 1; key K at version 3 gives [K, 3].
    ServiceInstanceType siType =
      ServicesUtils.getServiceInstance(siXml);

    // With no associated section or module list, the file is left untouched.
    if (siType.getAssociated() != null &&
        siType.getAssociated().getAppModule() != null)
    {


      List<AssociatedAppModuleType> appModules =
        siType.getAssociated().getAppModule();
      List<List<String>> associatedApplicationModules =
        new ArrayList<List<String>>();
      for (AssociatedAppModuleType am : appModules)
      {
        ApplicationModuleType currentAppModule =
          ModulesUtils.findApplicationModule(am.getKey(), modulesXml);
        ArrayList<String> list = new ArrayList<String>();
        list.add(0, am.getKey());
        list.add(1, currentAppModule.getModuleVersion());
        associatedApplicationModules.add(list);

      }

      ServicesUtils.updateAssociated(siType.getKey(),
                                       siXml,
                                       associatedApplicationModules);
      logger.log(ODLLevel.INFO,
                 "services.xml updated completed successfully for service instance");
    }

  }


  /**
   * Passes the runtime's boolean result back to refreshSI unchanged, after logging it.
   */
  private boolean
    invokeMetaDataRefresh(ServiceInstanceContext ctx, ServiceInstance si)
  {

    logger.log(ODLLevel.INFO,
               "Invoking Service instance refresh for JAZN ");

    ServiceInstanceRuntime jaznRefresh =
      getSIRefreshObject();

    boolean result = jaznRefresh.refreshServiceInstance(ctx, si);
    if (result)
    {
      logger.log(ODLLevel.INFO,
                 "Service instance refreshed successfully for JAZN  ");
    }
    else
    {
      logger.log(ODLLevel.SEVERE,
                 "Service instance refreshed failed for JAZN ");

    }
    return result;
  }


  /**
   * The implementation is loaded by its fully qualified name at run time, so there is no
   * compile-time dependency on it. If the class is missing or cannot be instantiated, the
   * exception is logged and null is returned.
   */
  public ServiceInstanceRuntime getSIRefreshObject()
  {
    ServiceInstanceRuntime serviceInstanceRuntime = null;
    try
    {
      Class<? extends ServiceInstanceRuntime> implementationClass =
        (Class<? extends ServiceInstanceRuntime>)Class.forName("oracle.bi.jazn.bar.shared.JaznSiRefresh");
      if (implementationClass != null)
      {
        serviceInstanceRuntime = implementationClass.newInstance();
      }

    }
    catch (InstantiationException | IllegalAccessException |
           ClassNotFoundException e)
    {
      logger.log(ODLLevel.SEVERE,
                 "Exception in getting the oracle.bi.jazn.bar.shared Object", e);
    }
    return serviceInstanceRuntime;

  }

  /**
   * Keys are compared with equals, so the match is exact and case-sensitive; an empty depList
   * gives false.
   */
  private boolean isAppExistInList(List<ApplicationModule> depList,
                                   ApplicationModule module)
  {

    boolean isUpgradeNeeded = false;

    for (ApplicationModule aModule : depList)
    {
      if (aModule.getKey().equals(module.getKey()))
      {
        isUpgradeNeeded = true;
      }

    }

    return isUpgradeNeeded;
  }

  /**
   * Each direct subdirectory of the home that contains the services XML yields one instance, in
   * listFiles order. Plain files and subdirectories without the file are skipped, and a null or
   * missing home gives an empty list.
   */
  private List<ServiceInstance> getServiceInstances(ServiceInstanceContext context)
  {
    List<ServiceInstance> siList = new ArrayList<ServiceInstance>();
    File siHome = context.getServiceInstanceHome();
    if (siHome != null && siHome.exists())
    {
      File[] list = siHome.listFiles();
      for (int i = 0; i < list.length; i++)
      {
        // get the Service Instance
        if (list[i] != null && list[i].isDirectory())
        {
          File siXml =
            new File(list[i], ServiceInstanceConstants.SERVICES_XML);
          // Only existence is checked here, whereas refreshSI also rejects a zero-length file.
          if (siXml.exists())
          {
            ServiceInstanceType siType =
              ServicesUtils.getServiceInstance(siXml);

            ServiceInstance si = ServicesUtils.convertToServiceInstance(siType);
            siList.add(si);
            logger.log(ODLLevel.INFO,
                       "Found Services xml for service instance:" +
                       list[i].getName());

          }
        }
      }


    }

    return siList;
  }
}
