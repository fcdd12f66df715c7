package oracle.bi.bar.deprecated.util.serviceinstance;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.bi.bar.deprecated.app.ApplicationModule;
import oracle.bi.bar.deprecated.util.modules.ApplicationModuleType;
import oracle.bi.bar.deprecated.util.modules.ModulesUtils;
import oracle.bi.bar.si.ServiceInstance;
import oracle.bi.bar.util.serviceinstance.AssociatedAppModuleType;
import oracle.bi.bar.util.serviceinstance.AssociatedType;
import oracle.bi.bar.util.serviceinstance.ServiceInstanceType;
import oracle.bi.bar.util.serviceinstance.ServiceOwnersType;
import oracle.bi.metadata.lcm.common.ServiceInstanceConstants;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * Reads and rewrites one services.xml, which describes a single service instance: its key,
 * description, modified time, exploded bar path, associated application modules and owners. Every
 * mutator parses the whole file, changes the tree, and rewrites the whole file. There is no
 * locking, so concurrent callers on the same file can overwrite each other.
 */
public class ServicesUtils
{

  private static Logger logger = Logger.getLogger(ServicesUtils.class.getName());

  /**
   * Add the information of ServiceInstance to an instance of services.xml, creating it if it does not exist.
   * 
   * @param serviceInstance
   *          {@link ServiceInstance} serviceInstance to be added to services.xml
   * @return true if entry was added to Services.xml successfully, else false
   */
  public static boolean addServiceInstance (ServiceInstance serviceInstance, File servicesXml, File explodedBarPath)
  {
    boolean result = false;
    
    String key = serviceInstance.getKey();
    String serviceDescription = serviceInstance.getDescription();
    
    // The pairs are built as [key, version] in that order, which is the layout the overload below
    // reads. A null or empty list still creates or updates the entry, just with no associations.
    List<List<String>> associatedApplicationModules = new ArrayList<List<String>>();
    if (serviceInstance.getAssociatedApplications() != null && !serviceInstance.getAssociatedApplications().isEmpty())
    {
    for (ApplicationModule associatedApplicationModule : serviceInstance.getAssociatedApplications())
    {
      ArrayList<String> list = new ArrayList<String>();
      list.add(0, associatedApplicationModule.getKey());
      list.add(1, associatedApplicationModule.getModuleVersion());
      associatedApplicationModules.add(list);
    }
    } else {
      logger.info("No associated application modules found for service instance.");
    }
    
    result = ServicesUtils.addServiceInstance(key, serviceDescription, associatedApplicationModules,servicesXml, explodedBarPath);
    
    return result;
  }
  
  /**
   * Adds service instance information to existing services.xml, creating it if it does not exist.  
   * 
   * @param key
   *         key representing serviceInstance.
   * @param serviceDescription
   *         short description of serviceInstance
   * @param associatedApplicationModules
   *         list of [key, version] pairs representing Application Modules associated with serviceInstance.
   * @param servicesXml
   *         File instance associated with services.xml
   * @param explodedBarPath
   *         the exploded bar associated with this service instance
   * @return true if entry was added to Services.xml successfully, else false
   */
  public static boolean addServiceInstance(String key, String serviceDescription, List<List<String>> associatedApplicationModules, File servicesXml, File explodedBarPath)
  {
    boolean result = false;

    // A zero-length file counts as absent, so a new document is built from scratch. Otherwise the
    // existing file must already hold this key, because each services.xml holds exactly one
    // service instance.
    if (!servicesXml.exists() || (servicesXml.exists() && (servicesXml.length() == 0)))
    {
      try
      {
        ObjectFactory objectFactory = new ObjectFactory();
        ServiceInstanceType serviceInstanceType = objectFactory.createServiceInstanceType();

        JAXBElement<ServiceInstanceType> parent = objectFactory.createServiceInstance(serviceInstanceType);

        serviceInstanceType.setKey(key);
        serviceInstanceType.setDescription(serviceDescription);
        serviceInstanceType.setModified(getModifiedTime());
        if (explodedBarPath != null){
          serviceInstanceType.setExplodedBarPath(explodedBarPath.getPath());
        }
        
        AssociatedType associatedType = objectFactory.createAssociatedType();

        if (associatedApplicationModules != null && !associatedApplicationModules.isEmpty())
        {
          for (List<String> associatedApplicationModule : associatedApplicationModules)
          {
            AssociatedAppModuleType associatedAppModuleType = objectFactory.createAssociatedAppModuleType();
            
            // Each pair must hold at least two elements, with the key at index 0 and the version
            // at index 1. An empty or null key or version is left unset rather than written as an
            // empty value.
            if (associatedApplicationModule != null && associatedApplicationModule.get(0) != null && !associatedApplicationModule.get(0).isEmpty())
            {
              associatedAppModuleType.setKey(associatedApplicationModule.get(0));
            }
              
            if (associatedApplicationModule != null && associatedApplicationModule.get(1) != null && !associatedApplicationModule.get(1).isEmpty())
              associatedAppModuleType.setModuleVersion(associatedApplicationModule.get(1));

            // Entries are matched on key with a case-sensitive equals, and the version is ignored.
            // If the input repeats a key, the later version wins: [[a,1],[a,2]] is stored as a
            // single entry a with version 2.
            boolean alreadyExist = false;
            for (AssociatedAppModuleType appModule : associatedType.getAppModule())
            {
              if (appModule.getKey().equals(associatedAppModuleType.getKey()))
              {
                alreadyExist = true;

                if (!(appModule.getModuleVersion().equals(associatedAppModuleType.getModuleVersion())))
                {
                  appModule.setModuleVersion(associatedAppModuleType.getModuleVersion());
                  logger.info("Updating version for required app module " + associatedAppModuleType.getKey());
                }
                
                break;
              }
            }

            if (!alreadyExist)
            {
              associatedType.getAppModule().add(associatedAppModuleType);
              logger.info("Adding new required module " + associatedAppModuleType.getKey());
            }
          }
        }
        // Associated is always set, even when it is empty. The update, remove and parent-path
        // methods call getAssociated() without a null check, so every file written here carries
        // the element.
        serviceInstanceType.setAssociated(associatedType);
        
        // creating service owners type and setting it to serviceInstanceType
        ObjectFactory factory = new ObjectFactory();
        ServiceOwnersType serviceOwnersType = factory.createServiceOwnersType();
        // An empty owners node is written so that addServiceOwner can append to it later.
        serviceInstanceType.setServiceOwners(serviceOwnersType);
        
        writeToFile(parent, servicesXml);
        
        result = true;
      }
      catch (Exception e)
      {
        String msg = "Fail in getting Modification Date for services.xml. " + e.getMessage();

        logger.severe(msg);
        throw new RuntimeException(msg, e);
      }
    }
    else
    {
      try
      {
        // get the parent service instance data
        JAXBElement<ServiceInstanceType> parent = getParent(servicesXml);

        if (parent != null && parent.getValue() != null)
        {
          ServiceInstanceType serviceInstanceType = parent.getValue();
          
          // Keys are compared ignoring case. A file that holds a different key is left untouched,
          // and the method returns false.
          if ((serviceInstanceType != null) && (serviceInstanceType.getKey().equalsIgnoreCase(key)))
          {
            logger.log(ODLLevel.INFO, "Service Instance with key " + key + " already exists in the Services.xml, So, just updating the content");
            
            // adding description
            serviceInstanceType.setDescription(serviceDescription);
            // adding modification time
            GregorianCalendar c = new GregorianCalendar ();
            c.setTimeInMillis(System.currentTimeMillis());
            XMLGregorianCalendar xmlCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
            serviceInstanceType.setModified(xmlCalender);
            
            if (explodedBarPath != null){
              serviceInstanceType.setExplodedBarPath(explodedBarPath.getPath());
            }
            // update the existing associations
            AssociatedType associatedType = serviceInstanceType.getAssociated();
            
            // This merges into the stored list. Modules already in the file but not named in the
            // input are kept.
            if (associatedApplicationModules != null && !associatedApplicationModules.isEmpty())
            {
              for (List<String> associatedApplicationModule : associatedApplicationModules)
              {
                ObjectFactory objectFactory = new ObjectFactory();
                AssociatedAppModuleType associatedAppModuleType = objectFactory.createAssociatedAppModuleType();
                
                if (associatedApplicationModule != null && associatedApplicationModule.get(0) != null && !associatedApplicationModule.get(0).isEmpty())
                {
                  associatedAppModuleType.setKey(associatedApplicationModule.get(0));
                }
                  
                if (associatedApplicationModule != null && associatedApplicationModule.get(1) != null && !associatedApplicationModule.get(1).isEmpty())
                  associatedAppModuleType.setModuleVersion(associatedApplicationModule.get(1));

                boolean alreadyExist = false;
                for (AssociatedAppModuleType appModule : associatedType.getAppModule())
                {
                  if (appModule.getKey().equals(associatedAppModuleType.getKey()))
                  {
                    alreadyExist = true;

                    if (!(appModule.getModuleVersion().equals(associatedAppModuleType.getModuleVersion())))
                    {
                      appModule.setModuleVersion(associatedAppModuleType.getModuleVersion());
                      logger.info("Updating version for required app module " + associatedAppModuleType.getKey());
                    }
                    
                    break;
                  }
                }

                if (!alreadyExist)
                {
                  associatedType.getAppModule().add(associatedAppModuleType);
                  logger.info("Adding new required module " + associatedAppModuleType.getKey());
                }
              }
            }
            // adding new service owner part, if service owner node does not exists
            if (serviceInstanceType.getServiceOwners() == null)
            {
              logger.log(ODLLevel.INFO, "Service Owners node does not exists in services.xml. So, adding new Service Owners node.");
             ObjectFactory factory = new ObjectFactory();
             ServiceOwnersType serviceOwnersType = factory.createServiceOwnersType();
             serviceInstanceType.setServiceOwners(serviceOwnersType);
            }
            // update the content to file
            writeToFile(parent, servicesXml);
            result = true;
          
          } else {
              logger.info("A entry for " + serviceInstanceType.getKey() + " already exists. So, new entry for " + key + " cannot be added to services.xml.");
          }
        }
      }
      catch (Exception e)
      {
        String msg = "Fail in getting Modification Date for Services.xml. " + e.getMessage();

        logger.severe(msg);
        throw new RuntimeException(msg, e);
      }
    }
    
    return result;
  }

  /**
   * Remove the information of ServiceInstance from an instance of services.xml, if exists
   * 
   * @param serviceKey
   *          the key of the service instance to be removed
   * @param servicesXml
   *          instance of file
   * @return true if services.xml was removed successfully, else false
   */
  public static boolean removeServiceInstance(String serviceKey, File servicesXml)
  {

    boolean result = false;

    try
    {
      JAXBElement<ServiceInstanceType> parent = getParent(servicesXml);

      if (parent != null && parent.getValue() != null)
      {
        ServiceInstanceType serviceInstanceType = parent.getValue();

        if ((serviceInstanceType != null) && (serviceInstanceType.getKey().equalsIgnoreCase(serviceKey)))
        {
          logger.info("Find Application Module with key " + serviceKey + ". So, removing the entry from Services.xml.");
          // Get Associations 
          AssociatedType associated = serviceInstanceType.getAssociated();

          for (int i = 0; associated.getAppModule().size() > i; i++)
          {
            associated.getAppModule().remove(i);
          }

          // Deleting the file removes the service instance entirely, since the file holds nothing
          // else. The list changes above only touch the in-memory tree.
          Files.delete(servicesXml.toPath());
          result = true;
        }
        else
        {
          logger.warning("Application Module with key " + serviceKey + " does not exists in Services.xml. So, no need to remove Application Module.");
        }
      }
      else
      {
        logger.warning("Application Module with key " + serviceKey + " does not exists in Services.xml. So, no need to remove Application Module.");
      }
    }
    catch (IOException ioe)
    {
      logger.severe("Error on reading or writing file" + ioe);
      throw new RuntimeException("Error on reading or writing file" + ioe);
    }
    return result;
  }

  /**
   * Updates association entries .
   * 
   * @param serviceInstance
   *          {@link ServiceInstance} serviceInstance to be added to services.xml
   * @param servicesXml
   *          instance of file
   * @param associatedApplicationModulesList
   *          list of {@code}ApplicationModule to be added with association
   * @return true if entry was added to Services.xml successfully, else false
   */
  public static boolean updateAssociated(ServiceInstance serviceInstance, File servicesXml, List<ApplicationModule> associatedApplicationModulesList)
  {
    boolean result = false;

    String serviceKey = serviceInstance.getKey();
    // The pairs use the same [key, version] layout as in addServiceInstance.
    List<List<String>> associatedApplicationModules = new ArrayList<List<String>>();
    if (associatedApplicationModulesList != null && !associatedApplicationModulesList.isEmpty())
    {
        for (ApplicationModule associatedApplicationModule : associatedApplicationModulesList)
        {
          ArrayList<String> list = new ArrayList<String>();
          list.add(0, associatedApplicationModule.getKey());
          list.add(1, associatedApplicationModule.getModuleVersion());
          associatedApplicationModules.add(list);
        }
    } else {
      logger.info("No associated application modules found for service instance.");
    }
    
    result = updateAssociated(serviceKey, servicesXml, associatedApplicationModules);
    
    return result;
  }

  /**
   * Updates association entries .
   * 
   * @param serviceKey
   *          the key of the service instance
   * @param servicesXml
   *          instance of file
   * @param associatedApplicationModules
   *          list of [key, version] pairs of application modules to be added with association
   * @return true if entry was added to Services.xml successfully, else false
   */
  public static boolean updateAssociated(String serviceKey, File servicesXml, List<List<String>> associatedApplicationModules)
  {
    boolean result = false;

    JAXBElement<ServiceInstanceType> parent = getParent(servicesXml);

    if (parent != null && parent.getValue() != null)
    {
      ServiceInstanceType serviceInstanceType = parent.getValue();

      if ((serviceInstanceType != null) && (serviceInstanceType.getKey().equalsIgnoreCase(serviceKey)))
      {
        // update the existing associations
        AssociatedType associatedType = serviceInstanceType.getAssociated();
        
        // With a null or empty list, nothing is written and the modified time is not bumped. The
        // method still returns true once the key matches.
        if (associatedApplicationModules != null && !associatedApplicationModules.isEmpty())
        {
          for (List<String> associatedApplicationModule : associatedApplicationModules)
          {
            ObjectFactory objectFactory = new ObjectFactory();
            AssociatedAppModuleType associatedAppModuleType = objectFactory.createAssociatedAppModuleType();
            
            if (associatedApplicationModule != null && associatedApplicationModule.get(0) != null && !associatedApplicationModule.get(0).isEmpty())
            {
              associatedAppModuleType.setKey(associatedApplicationModule.get(0));
            }
              
            if (associatedApplicationModule != null && associatedApplicationModule.get(1) != null && !associatedApplicationModule.get(1).isEmpty())
              associatedAppModuleType.setModuleVersion(associatedApplicationModule.get(1));

            boolean alreadyExist = false;
            for (AssociatedAppModuleType appModule : associatedType.getAppModule())
            {
              if (appModule.getKey().equals(associatedAppModuleType.getKey()))
              {
                alreadyExist = true;

                if (!(appModule.getModuleVersion().equals(associatedAppModuleType.getModuleVersion())))
                {
                  appModule.setModuleVersion(associatedAppModuleType.getModuleVersion());
                  logger.info("Updating version for required app module " + associatedAppModuleType.getKey());
                }
                break;
              }
            }

            if (!alreadyExist)
            {
              associatedType.getAppModule().add(associatedAppModuleType);
              logger.info("Adding new required module " + associatedAppModuleType.getKey());
            }
          }
          try
          {
            // update modification time of services.xml
            serviceInstanceType.setModified(getModifiedTime());
          }
          catch (DatatypeConfigurationException e)
          {
            String msg = "Fail in getting Modification Date for Services.xml. " + e.getMessage();

            logger.severe(msg);
            throw new RuntimeException(msg, e);
          }

          writeToFile(parent, servicesXml);
        }
        // True means the stored key matched, not that any association changed.
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Removes association entries .
   * 
   * @param serviceInstance
   *          {@link ServiceInstance} serviceInstance whose associations are removed
   * @param servicesXml
   *          instance of file
   * @param removeAssocApplicationModulesList
   *          list of {@code}ApplicationModule to be removed
   * @return true if entry was added to Services.xml successfully, else false
   */
  public static boolean removeAssociated(ServiceInstance serviceInstance, File servicesXml, List<ApplicationModule> removeAssocApplicationModulesList)
  {
    boolean result = false;

    String serviceKey = serviceInstance.getKey();
    // The version is copied for symmetry only. Removal matches on the key alone.
    List<List<String>> removeAssocApplicationModules = new ArrayList<List<String>>();
    if (removeAssocApplicationModulesList != null && !removeAssocApplicationModulesList.isEmpty())
    {
        for (ApplicationModule associatedApplicationModule : removeAssocApplicationModulesList)
        {
          ArrayList<String> list = new ArrayList<String>();
          list.add(0, associatedApplicationModule.getKey());
          list.add(1, associatedApplicationModule.getModuleVersion());
          removeAssocApplicationModules.add(list);
        }
    } else {
      logger.info("No associated application modules found for service instance.");
    }
    
    result = removeAssociated(serviceKey, servicesXml, removeAssocApplicationModules);
    
    return result;
  }

  /**
   * Removes association entries.
   * 
   * @param serviceKey
   *          the key of the service instance
   * @param servicesXml
   *          instance of file
   * @param removeAssocApplicationModules
   *          list of [key, version] pairs of application modules to be removed
   * @return true if entry was added to Services.xml successfully, else false
   */
  public static boolean removeAssociated(String serviceKey,File servicesXml, List<List<String>> removeAssocApplicationModules)
  {
    boolean result = false;
    
    JAXBElement<ServiceInstanceType> parent = getParent(servicesXml);

    if (parent != null && parent.getValue() != null)
    {
      ServiceInstanceType serviceInstanceType = parent.getValue();
      if ((serviceInstanceType != null) && (serviceInstanceType.getKey().equalsIgnoreCase(serviceKey)))
      {
        // get the existing associations
        AssociatedType associatedType = serviceInstanceType.getAssociated();
        
        if (removeAssocApplicationModules != null && !removeAssocApplicationModules.isEmpty())
        {
          for (List<String> associatedApplicationModule : removeAssocApplicationModules)
          {
            boolean exist = false;
            AssociatedAppModuleType findAssociatedAppModuleType = null;
            for (AssociatedAppModuleType appModule : associatedType.getAppModule())
            {
              // Only index 0, the key, is read. The version in the pair plays no part in choosing
              // what to remove.
              if (associatedApplicationModule != null && associatedApplicationModule.get(0) != null && !associatedApplicationModule.get(0).isEmpty() && appModule.getKey().equals(associatedApplicationModule.get(0)))
              {
                exist = true;
                findAssociatedAppModuleType = appModule;
                logger.info("Found required app module " + findAssociatedAppModuleType.getKey());
                break;
              }
            }

            if (exist)
            {
              associatedType.getAppModule().remove(findAssociatedAppModuleType);
              logger.info("Removing required module " + findAssociatedAppModuleType.getKey());

              // The modified time is refreshed once for each module actually removed, and only
              // when at least one is found.
              try
              {
                // update modification time of services.xml
                serviceInstanceType.setModified(getModifiedTime());
              }
              catch (DatatypeConfigurationException e)
              {
                String msg = "Fail in getting Modification Date for Services.xml while removing association. " + e.getMessage();

                logger.severe(msg);
                throw new RuntimeException(msg, e);
              }
            }
          }
          // The file is rewritten whenever the list is non-empty, even if none of the listed
          // modules was present.
          writeToFile(parent, servicesXml);
        }
        // As in updateAssociated, true reports a key match, not a removal.
        result = true;
      }
    }
    return result;
  }

  /**
   * Obtains service instance
   * @param servicesXml the XML file containing service instance details.
   * @return {@link ServiceInstanceType}
   *          instance of {@link ServiceInstanceType}
   */
  public static ServiceInstanceType getServiceInstance(File servicesXml)
  {

    ServiceInstanceType serviceInstanceType = null;

    JAXBElement<ServiceInstanceType> parent = getParent(servicesXml);

    if (parent != null && parent.getValue() != null)
    {
      serviceInstanceType = parent.getValue();
    }

    return serviceInstanceType;
  }
  
  /**
   * Obtains service instance
   * @param serviceKey the key of the service instance
   * @param serviceInstanceHome the folder containing the service instance.
   * @return {@link ServiceInstanceType}
   *          instance of {@link ServiceInstanceType}
   */
  public static ServiceInstanceType getServiceInstance(String serviceKey, File serviceInstanceHome)
  {
    File servicesXml = getServicesXml(serviceKey, serviceInstanceHome);
    return ServicesUtils.getServiceInstance(servicesXml);
  }

  /**
   * Obtains '{serviceInstanceHome}/{serviceKey}/services.xml' file instance
   * @param serviceKey the key of the service
   * @param serviceInstanceHome the folder containing the service instance.
   * @return File
   *          instance of services.xml
   */
  public static File getServicesXml(String serviceKey, File serviceInstanceHome)
  {
    // For example, home "/si" and key "k1" resolve to "/si/k1/" followed by the SERVICES_XML file
    // name. The key is used as a directory name exactly as given.
    return new File(serviceInstanceHome, serviceKey + File.separator + ServiceInstanceConstants.SERVICES_XML);
  }
  
  /**
   * Add service owner to list of service owners.
   * @param servicesXml the absolute path to the service.xml file 
   * @param serviceKey  the key of the service instance
   * @param serviceOwner the service owner name
   * @return true if add service owner operation is performed successfully
   */
  public static boolean addServiceOwner(File servicesXml, String serviceKey, String serviceOwner)
  {
    boolean result = false;

    JAXBElement<ServiceInstanceType> parent = getParent(servicesXml);

    if (parent != null && parent.getValue() != null)
    {
      ServiceInstanceType serviceInstanceType = parent.getValue();

      if ((serviceInstanceType != null) && (serviceInstanceType.getKey().equalsIgnoreCase(serviceKey)))
      {
       
        // service owner  node does not exist in services.xml
        if (serviceInstanceType.getServiceOwners() == null)
        {
          logger.log(ODLLevel.INFO, "Service Owners node does not exists in services.xml. So, creating new node.");
          ObjectFactory factory = new ObjectFactory();
          ServiceOwnersType serviceOwnersType = factory.createServiceOwnersType();
          serviceOwnersType.getServiceOwner().add(serviceOwner);
          serviceInstanceType.setServiceOwners(serviceOwnersType);
        }
        else
        {
          // Owner names are compared exactly, so differing case counts as a different owner. The
          // file is rewritten even when the owner was already present.
          if (serviceInstanceType.getServiceOwners().getServiceOwner().contains(serviceOwner))
          {
            logger.log(ODLLevel.INFO, "Service owner " + serviceOwner + " already exists in services.xml. So, no need to add it again.");
          }
          else
          {
            logger.log(ODLLevel.INFO, "Adding service owner " + serviceOwner + " to services.xml. ");
            serviceInstanceType.getServiceOwners().getServiceOwner().add(serviceOwner);
          }
        }
       
        // update the content to the file
        writeToFile(parent, servicesXml);
        result = true;
      }
    }

    return result;
  }
  
  /**
   * Obtains list of Service Owners from the service.xml file 
   * 
   * @param servicesXml the XML file containing service owner details.
   * @param serviceKey the key of the service
   * @return  the list of service owners names stored in the service.xml  
   */
  @Deprecated
  public static List<String> getServiceOwnersList(File servicesXml, String serviceKey)
  {
    // When the file cannot be read or holds another key, a new empty list is returned instead of
    // null.
    List<String> serviceOwnersList = new ArrayList<String>();

    JAXBElement<ServiceInstanceType> parent = getParent(servicesXml);

    if (parent != null && parent.getValue() != null)
    {
      ServiceInstanceType serviceInstanceType = parent.getValue();

      if ((serviceInstanceType != null) && (serviceInstanceType.getKey().equalsIgnoreCase(serviceKey)))
      {
        if (serviceInstanceType.getServiceOwners() != null)
          serviceOwnersList = serviceInstanceType.getServiceOwners().getServiceOwner();
      }
    }

    return serviceOwnersList;
  }
  
  /**
   * Converts ServiceInstanceType instance to ServiceInstance
   * @param siType the service instance data read from services.xml
   * @return oracle.bi.bar.si.ServiceInstance instance of {@link oracle.bi.bar.si.ServiceInstance}
   */
  public static ServiceInstance convertToServiceInstance(ServiceInstanceType siType)
  {
    // siType must be non-null. The fields are copied from the parsed tree into a new
    // ServiceInstance.
    ServiceInstance si = new ServiceInstance();
    si.setKey(siType.getKey());
    si.setDescription(siType.getDescription());
    if (siType.getExplodedBarPath() != null)
    {
      si.setPath(new File(siType.getExplodedBarPath()));
    }
    
    if (siType.getServiceOwners()!= null){
     List<String> serviceOwnersList = siType.getServiceOwners().getServiceOwner();
     si.setAdminUserList(serviceOwnersList);
     }
    
    List<ApplicationModule> modules = new ArrayList<ApplicationModule>();

    // The modified time and the application list are copied only when an Associated node is
    // present. Without one, both stay unset even if the file has a modified value.
    if (siType.getAssociated() != null && siType.getAssociated().getAppModule() != null)
    {
      List<AssociatedAppModuleType> appModules = siType.getAssociated().getAppModule();
      for (AssociatedAppModuleType am: appModules)
      {
        ApplicationModule module = new ApplicationModule();
        module.setKey(am.getKey());
        module.setModuleVersion(am.getModuleVersion());
        modules.add(module);
      }
      
      XMLGregorianCalendar calendar = siType.getModified();
      if (calendar != null)
      {
        si.setModifiedTime(calendar.toGregorianCalendar());
      }
      
      si.setAssociatedApplications(modules);
    }

    return si;
  }
  
  /**
   * get the list of all the exploded bar path information for giving services and its associated application modules 
   *          
   * @param servicesXml
   *          the XML file containing service instance details.
   * @param modulesXml
   *          the XML file containing module information.
   * @return Service content
   */
  public static List<String> getServiceParentsExplodedPath(File servicesXml, File modulesXml)
  {
    List<String>  serviceParentsExplodedPath = new ArrayList<String>();
    // When the file is unreadable or lists no associated modules, this empty module is still
    // passed to the parent lookup.
    ApplicationModule module = new ApplicationModule();

    JAXBElement<ServiceInstanceType> parent = getParent(servicesXml);

    if (parent != null && parent.getValue() != null)
    {
      ServiceInstanceType serviceInstanceType = parent.getValue();
     
        // The service's own exploded path comes first, followed by the module parents in lookup
        // order. The value may be null if the file never recorded a path.
        serviceParentsExplodedPath.add(serviceInstanceType.getExplodedBarPath());
        // Only the first associated module is used to find parent paths. Any further modules are
        // not consulted.
        if (!serviceInstanceType.getAssociated().getAppModule().isEmpty())
        {
          module.setKey(serviceInstanceType.getAssociated().getAppModule().get(0).getKey());
          module.setModuleVersion(serviceInstanceType.getAssociated().getAppModule().get(0).getModuleVersion());
        }
           
    }
    
    // This lookup runs even when services.xml could not be read, so the result may hold only
    // module parent paths.
    List<ApplicationModuleType> appModuleParentList = ModulesUtils.getApplicationModuleParents(modulesXml, module);
    
    for (ApplicationModuleType applicationModuleType: appModuleParentList)
    {
      serviceParentsExplodedPath.add(applicationModuleType.getExplodedBarPath());
    }

    return serviceParentsExplodedPath;
  }

  /**
   * Updates modification time during update operation
   * 
   * @param servicesXml
   *          instance of file
   * @param serviceKey
   *          the key of the service instance
   * @return true if services.xml could be read, else false
   */
  public static boolean updateModifiedTime(File servicesXml, String serviceKey)
  {
    // Returns true only when the file was read and its key matched, in which case the file has
    // been rewritten with the current time.
    boolean result = false;

    JAXBElement<ServiceInstanceType> parent = getParent(servicesXml);

    if (parent != null && parent.getValue() != null)
    {
      ServiceInstanceType serviceInstanceType = parent.getValue();

      if ((serviceInstanceType != null) && (serviceInstanceType.getKey().equalsIgnoreCase(serviceKey) ))
      {
        try
        {
          serviceInstanceType.setModified(getModifiedTime());
        }
        catch (DatatypeConfigurationException e)
        {
          String msg = "Fail in getting Modification Date for Services.xml. " + e.getMessage();

          logger.severe(msg);
          throw new RuntimeException(msg, e);
        }
        // update the content to the file
        writeToFile(parent, servicesXml);
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Writes object to the services.xml file
   * 
   * @param parent
   *          {@link JAXBElement} object to be written
   * @param servicesXml
   *          the file to write to
   */
  private static void writeToFile(JAXBElement<ServiceInstanceType> parent, File servicesXml)
  {
    FileWriter writer = null;
    
    try
    {
      // A new context is built on every write, and it is bound to ServiceInstanceType only.
      JAXBContext context = JAXBContext.newInstance(ServiceInstanceType.class);
      Marshaller marshaller = context.createMarshaller();
      marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.TRUE);

      // Opening this writer truncates services.xml. From here on the previous content is gone,
      // whether or not marshalling succeeds.
      writer = new FileWriter(servicesXml, StandardCharsets.UTF_8);
      
      // The header must go out before the marshalled element, because the writer is sequential and
      // the declaration has to be the first thing in the file.
      addComments(writer);
      
      // The header above already holds the XML declaration, so fragment mode stops the marshaller
      // from writing a second one. This property must be set before marshal runs.
      marshaller.setProperty("jaxb.fragment", Boolean.TRUE);
      marshaller.marshal(parent, writer);
     
    }
    catch (JAXBException e)
    {
      logger.severe("Error on reading or writing file: " + e);
      throw new RuntimeException("Error on reading or writing file services.xml : " + e);
    }
    catch (IOException e)
    {
      logger.severe("Error on reading or writing file: " + e);
      throw new RuntimeException("Error on reading or writing file services.xml : " + e);
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (IOException e)
        {
          logger.warning("Error on closing the File Writer: " + e.getMessage());
        }
      }
    }
  }
 
  /**
   * Parses the XML file content and gives an object to the input XML Parent Element
   * @return JAXBElement<ServiceInstanceType> object for the parser services.xml
   */
  private static JAXBElement<ServiceInstanceType> getParent(File servicesXml)
  {
    FileInputStream inputStream = null;
    JAXBElement<ServiceInstanceType> parent = null;
    try
    {
      // Opening the stream throws FileNotFoundException for a missing file. That is caught as an
      // IOException below, which yields a null parent.
      inputStream = new FileInputStream(servicesXml);
      if (inputStream != null)
      {
          JAXBContext context = JAXBContext.newInstance(ServiceInstanceType.class);
          Unmarshaller unmarshaller = context.createUnmarshaller();
          // DTDs and external entities are not resolved while reading services.xml
          XMLInputFactory inputFactory = XMLInputFactory.newInstance();
          inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
          inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
          XMLStreamReader reader = inputFactory.createXMLStreamReader(inputStream);
          // Passing the declared type makes JAXB bind the root element to ServiceInstanceType
          // whatever its element name is.
          parent = unmarshaller.unmarshal(reader, ServiceInstanceType.class);
      }
    }
    catch (JAXBException e)
    {
      String msg = "Unable to parse file - services.xml. " + e.getMessage();

      logger.severe(msg);
      throw new RuntimeException(msg, e);
    }
    catch (XMLStreamException e)
    {
      String msg = "Unable to parse file - services.xml. " + e.getMessage();

      logger.severe(msg);
      throw new RuntimeException(msg, e);
    }
    catch (IOException ioe)
    {
      // A missing or unreadable file is only logged, and null is returned. Every caller treats
      // null as "no matching entry" and returns false or an empty result. Parse errors, by
      // contrast, throw.
      logger.severe("Error on reading or writing file services.xml : " + ioe);
    }
    finally
    {
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
          logger.warning("Error on closing the input Stream: " + e.getMessage());
        }
      }
    }

    return parent;
  }
  
   /**
    * The XML declaration written here states UTF-8. That is only accurate because writeToFile
    * opens its writer with UTF-8 explicitly.
    */
   private static void addComments(FileWriter writer)
   {
     try
     {
       writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
       writer.write("<!-- Copyright (c) 2014, Oracle and/or its affiliates. All rights reserved.\n");
       writer.write("-->\n");
       writer.write("<!-- Oracle Business Intelligence BI Service Instance Configuration File\n");
       writer.write("-->\n");
       writer.write("<!-- The content of this file is the property of Oracle Corporation and no part of this file may \n");
       writer.write("be reproduced or used in any form without the written permission of the authorized officer \n");
       writer.write("of the company or beyond beyond the scope of the license agreement with the company, if any. -->\n");
     }
     catch (IOException e)
     {
       logger.log(ODLLevel.SEVERE , "Failed in adding comment to services.xml" +e);
       throw new RuntimeException("Failed in adding comment to services.xml" +e);
       
     }
   }
  
  /**
   * Returns the current instant in the JVM default time zone, keeping milliseconds and the zone
   * offset. It throws only if no DatatypeFactory implementation can be created.
   */
  private static XMLGregorianCalendar getModifiedTime() throws DatatypeConfigurationException
  {
   
    // adding modification time
    GregorianCalendar c = new GregorianCalendar ();
    c.setTimeInMillis(System.currentTimeMillis());
    
    return DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
    
  }
}
