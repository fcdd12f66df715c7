package oracle.bi.bar.deprecated.util.modules;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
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
import oracle.core.ojdl.logging.ODLLevel;

import org.osgi.framework.Version;

/**
 * The ModulesUtils provides a library of APIs which will be used to maintain
 * all the Application Module related information in "Modules.xml" file.
 */
public class ModulesUtils {

  private static Logger logger = Logger.getLogger(ModulesUtils.class.getName());

  

  /**
   * Api to Add a new Application Module entry in modules.xml file.
   * If an entry present in modules.xml existing for the provided application module key,
   * then same will be updated with the provided application module 
   * object details.
   * 
   * @param applicationModule provides the different details that are to be
   *          stored
   * @param modulesXml absolute path of modules.xml file
   * @param explodedBarPath root path of the exploded bar.
   *        
   * @return true if the Application Module entry was added/updated successfully
   * else false
   * 
   */

  public static boolean addApplicationModule(ApplicationModule applicationModule,
      File modulesXml, File explodedBarPath) {

    boolean result = false;

    String key = applicationModule.getKey();
    String applicationDescription = applicationModule.getDescription();
    String module_version = applicationModule.getModuleVersion();
    List<List<String>> requiredApplicationModules =
        new ArrayList<List<String>>();

    // A null or empty requires list leads to an entry with an empty required section.
    if (applicationModule.getRequires() != null &&
        !applicationModule.getRequires().isEmpty()) {
      for (ApplicationModule requiredApplicationModule :
           applicationModule.getRequires()) {
        // Index 0 holds the key and index 1 the version, the order the String overload reads. A
        // null version is still stored and then leaves the version unset there.
        ArrayList<String> list = new ArrayList<String>();
        list.add(0, requiredApplicationModule.getKey());

        list.add(1, requiredApplicationModule.getModuleVersion());
        requiredApplicationModules.add(list);
      }
    } else {
      logger.info("Find no required application modules.");
    }


    result =
        addApplicationModule(key, applicationDescription, module_version, requiredApplicationModules,
            modulesXml, explodedBarPath);

    return result;

  }

  /**
   * Api to Add a new Application Module entry in modules.xml file.
   * If an entry present in modules.xml existing for the provided application 
   * module key, then same will be updated with the provided 
   * application module details.
   * 
   * @param key key
   * @param applicationDescription application name
   * @param module_version module_version
   * @param requiredApplicationModules List of required application modules
   *          which is represented as List<List<String>>
   * @param modulesXml absolute path of modules.xml file
   * @param explodedBarPath root path of the exploded bar.
   *        
   * @return true if the Application Module entry was added/updated successfully
   * else false
   * 
   */

  public static boolean addApplicationModule(String key,
                                             String applicationDescription,
                                             String module_version,
                                             List<List<String>> requiredApplicationModules,
                                             File modulesXml, File explodedBarPath) {

    boolean result = false;

    // Parsing is attempted only when the file exists and has non-zero length. A missing or
    // zero-length file takes the else branch, which writes a fresh document holding only this
    // module.
    if (modulesXml.exists() && (!modulesXml.exists() || modulesXml.length() != 0)) {

      // UnMarshall the JAXB
      FileInputStream inputStream = null;

      try {

        JAXBElement<ApplicationModulesType> parent = getParent(modulesXml);
        if (parent != null && parent.getValue() != null) {
          List<ApplicationModuleType> applicationModuleList = parent.getValue().getApplicationModule();

          boolean isApplicationModuleExists = false;
          ApplicationModuleType applicationModuleType = null;

          for (ApplicationModuleType applicationModule : applicationModuleList) {
            // Module keys are matched case-insensitively, and the first match wins. setKey below
            // then stores the caller's casing, so "Test1" replaces the stored key "test1".
            if (applicationModule != null &&
                applicationModule.getKey().equalsIgnoreCase(key)) {
              isApplicationModuleExists = true;
              applicationModuleType = applicationModule;
              break;
            }
          }

          if (isApplicationModuleExists) {
            // Updating an existing entry only adds required modules or revises their versions.
            // Required entries already in the file but absent from the new list are kept.
            logger.info("Application Module with key " + key +
                        " already exists in the Modules.xml, So, just updating the content");
            applicationModuleType.setKey(key);
            applicationModuleType.setDescription(applicationDescription);
            applicationModuleType.setModuleVersion(module_version);
            // A null explodedBarPath keeps whatever path the entry already had.
            if (explodedBarPath != null) {
              applicationModuleType.setExplodedBarPath(explodedBarPath.getPath());
            }

            // The modified stamp is refreshed on every add or update and takes the default time
            // zone of the calendar.
            GregorianCalendar c = new GregorianCalendar();
            c.setTimeInMillis(System.currentTimeMillis());
            XMLGregorianCalendar xmlCalender =
              DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
            applicationModuleType.setModified(xmlCalender);

            RequiresType requiresType = applicationModuleType.getRequires();

            if (requiredApplicationModules != null &&
                !requiredApplicationModules.isEmpty()) {

              for (List<String> applicationModule : requiredApplicationModules) {
                ObjectFactory objectFactory = new ObjectFactory();
                RequiredAppModuleType requiredAppModule =
                  objectFactory.createRequiredAppModuleType();

                // Each inner list must hold at least two elements, key at index 0 and version at
                // index 1; get(1) on a shorter list throws. A null or empty value leaves that
                // field unset on the new required entry.
                if (applicationModule != null &&
                    applicationModule.get(0) != null &&
                    !applicationModule.get(0).isEmpty()) {
                  requiredAppModule.setKey(applicationModule.get(0));
                }
                if (applicationModule != null &&
                    applicationModule.get(1) != null &&
                    !applicationModule.get(1).isEmpty()) {
                  requiredAppModule.setModuleVersion(applicationModule.get(1));
                }
                boolean alreadyExist = false;
                for (RequiredAppModuleType appModule : requiresType.getAppModule()) {
                  // Required-module keys are compared case-sensitively, unlike module keys. A
                  // match never adds a duplicate; only its version is overwritten when it differs.
                  if (appModule.getKey().equals(requiredAppModule.getKey())) {
                    alreadyExist = true;
                    if (!appModule.getModuleVersion().equals(requiredAppModule.getModuleVersion())) {
                      appModule.setModuleVersion(requiredAppModule.getModuleVersion());
                      logger.info("Updating version for required app module " +
                            requiredAppModule.getKey());
                    }
                    break;
                  }
                }
                if (!alreadyExist) {
                  requiresType.getAppModule().add(requiredAppModule);
                  logger.info("Adding new required module " +
                              requiredAppModule.getKey());
                }
              }
            }

          } else {
            logger.info("Application Module with key " + key +
                        " does not exists in the Modules.xml, So, adding new ApplicationModule.");

            applicationModuleType =
              createApplicationModuleType(key, applicationDescription, module_version,
                                          requiredApplicationModules, explodedBarPath);

            applicationModuleList.add(applicationModuleType);
          }

          // The file is rewritten on every successful pass, even when no value changed. The method
          // returns true only when the existing file could be parsed.
          writeToFile(parent, modulesXml);
          result = true;
        }
      } catch (DatatypeConfigurationException e) {
        String msg =
          "Fail in getting Modification Date for modules.xml. " + e.getMessage();
        logger.severe(msg);
        throw new RuntimeException(msg, e);
      } finally {
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) {
            logger.warning("Error on closing the input Stream");
          }

        }
      }


    } else {
      // Create a new file with the new Module Entry
      ObjectFactory objectFactory = new ObjectFactory();
      ApplicationModulesType applicationModulesType =
        objectFactory.createApplicationModulesType();

      JAXBElement<ApplicationModulesType> parent =
        objectFactory.createApplicationModules(applicationModulesType);

      ApplicationModuleType applicationModuleType =
        createApplicationModuleType(key, applicationDescription, module_version,
                                    requiredApplicationModules, explodedBarPath);
      applicationModulesType.getApplicationModule().add(applicationModuleType);

      writeToFile(parent, modulesXml);
      result = true;
    }
    return result;
  }

  /**
   * Entries built here always carry a requires element, empty when no required modules are given.
   * getApplicationModuleParents and updateDependantApplicatonVersion call
   * getRequires().getAppModule() without a null check.
   */
  private static ApplicationModuleType createApplicationModuleType(String key,
                                                                   String applicationDescription,
                                                                   String module_version,
                                                                   List<List<String>> requiredApplicationModules,
                                                                   File explodedBarPath) {

    ObjectFactory objectFactory = new ObjectFactory();
    ApplicationModuleType applicationModuleType =
      objectFactory.createApplicationModuleType();
    try {
      applicationModuleType.setKey(key);
      applicationModuleType.setModuleVersion(module_version);
      applicationModuleType.setDescription(applicationDescription);
      if (explodedBarPath != null) {
        applicationModuleType.setExplodedBarPath(explodedBarPath.getPath());
      }

      GregorianCalendar c = new GregorianCalendar();
      c.setTimeInMillis(System.currentTimeMillis());
      XMLGregorianCalendar xmlCalender =
        DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
      applicationModuleType.setModified(xmlCalender);

      RequiresType requiresType = objectFactory.createRequiresType();

      if (requiredApplicationModules != null &&
          !requiredApplicationModules.isEmpty()) {

        for (List<String> applicationModule : requiredApplicationModules) {

          RequiredAppModuleType requiredAppModule =
            objectFactory.createRequiredAppModuleType();

          if (applicationModule != null && applicationModule.get(0) != null &&
              !applicationModule.get(0).isEmpty()) {
            requiredAppModule.setKey(applicationModule.get(0));
          }
          if (applicationModule != null && applicationModule.get(1) != null &&
              !applicationModule.get(1).isEmpty()) {
            requiredAppModule.setModuleVersion(applicationModule.get(1));
          }
          // Duplicate keys within the input list collapse into one entry, and the later version
          // wins. For example, [["a","1.0"],["a","2.0"]] yields a single required module "a" at
          // "2.0".
          boolean alreadyExist = false;
          for (RequiredAppModuleType appModule : requiresType.getAppModule()) {
            if (appModule.getKey().equals(requiredAppModule.getKey())) {
              alreadyExist = true;
              if (!appModule.getModuleVersion().equals(requiredAppModule.getModuleVersion())) {
                appModule.setModuleVersion(requiredAppModule.getModuleVersion());
                logger.info("Updating version for required app module " +
                      requiredAppModule.getKey());
              }
              break;
            }
          }
          if (!alreadyExist) {
            requiresType.getAppModule().add(requiredAppModule);
            logger.info("Adding new required module " +
                        requiredAppModule.getKey());
          }
        }
      }

      applicationModuleType.setRequires(requiresType);
    } catch (DatatypeConfigurationException e) {
      String msg =
        "Fail in getting Modification Date for modules.xml. " + e.getMessage();
      logger.severe(msg);
      throw new RuntimeException(msg, e);
    }
    return applicationModuleType;
  }

  /**
   * API which will be used to remove the application module.
   * Returns true if the Application Module was removed successfully else false
   * 
   * @param applicationKey applicationKey
   * @param modulesXml absolute path of modules.xml
   * 
   * @return true if the Application Module was removed successfully else false
   */

  public static boolean removeApplicationModule(String applicationKey,
                                                File modulesXml) {

    boolean result = false;

    // UnMarshall the JAXB
    JAXBElement<ApplicationModulesType> parent = getParent(modulesXml);

    // getParent throws instead of returning null when the file is missing or unreadable. A missing
    // file therefore yields a RuntimeException here, not false.
    if (parent != null && parent.getValue() != null) {

      ApplicationModuleType applicationModuleType = null;

      // Find the application entry of the provided applicationKey
      List<ApplicationModuleType> applicationModuleList =
        parent.getValue().getApplicationModule();
      for (ApplicationModuleType applicationModule : applicationModuleList) {
        if (applicationModule != null &&
            applicationModule.getKey().equalsIgnoreCase(applicationKey)) {
          applicationModuleType = applicationModule;
          break;
        }
      }

      // If application entry exists, remove it and write it back to
      // the Modules.xml
      if (applicationModuleType != null) {
        logger.info("Find Application Module with key " + applicationKey +
                    ". So, removing the entry from Modules.xml.");

        // REMOVE the REQUIRES PART OF THE APP MODULE (SAME AS UPDATE)
        RequiresType requires = applicationModuleType.getRequires();
        for (int i = 0; requires.getAppModule().size() > i; i++) {
          requires.getAppModule().remove(i);
        }
        // The entry is removed by identity from the parsed list, and the remaining modules are
        // written back.
        applicationModuleList.remove(applicationModuleType);

        writeToFile(parent, modulesXml);

        result = true;

      } else {
        logger.warning("Application Module with key " + applicationKey +
                       " does not exists in Modules.xml. So, no need to remove Application Module.");
      }
    } else {
      logger.warning("Application Module with key " + applicationKey +
                     " does not exists in Modules.xml. So, no need to remove Application Module.");
    }

    return result;
  }

  /**
   * API to find the Application Module based on the name given.
   * 
   * @param applicationKey name
   * @param modulesXml absolute path of modules.xml
   * @return null if Application Module is not found else return the 
   * ApplicationModule Object(of JAXB)
   */
  public static ApplicationModuleType findApplicationModule(String applicationKey,
                                                            File modulesXml) {
    ApplicationModuleType applicationModuleType = null;

    // UnMarshall the JAXB
    FileInputStream inputStream = null;

    try {
      // A missing file surfaces as a RuntimeException, not as a null result. Null is returned only
      // when the file parses but no key matches case-insensitively.
      inputStream = new FileInputStream(modulesXml);
      if (inputStream != null) {

        JAXBContext context =
          JAXBContext.newInstance(ApplicationModulesType.class);
        Unmarshaller unmarshaller = context.createUnmarshaller();
        JAXBElement<ApplicationModulesType> parent =
          unmarshaller.unmarshal(createXmlStreamReader(inputStream),
                                 ApplicationModulesType.class);

        if (parent != null && parent.getValue() != null) {
          List<ApplicationModuleType> applicationModuleList =
            parent.getValue().getApplicationModule();
          for (ApplicationModuleType applicationModule : applicationModuleList) {
            if (applicationModule != null &&
                applicationModule.getKey().equalsIgnoreCase(applicationKey)) {
              applicationModuleType = applicationModule;
              break;
            }
          }
        }
      }
    } catch (JAXBException e) {
      String msg = "Unable to parse file - Modules.xml. " + e.getMessage();
      logger.severe(msg);
      throw new RuntimeException(msg, e);
    } catch (XMLStreamException e) {
      String msg = "Unable to parse file - Modules.xml. " + e.getMessage();
      logger.severe(msg);
      throw new RuntimeException(msg, e);
    } catch (IOException ioe) {
      logger.severe("Error on reading or writing file" + ioe);
      throw new RuntimeException("Error on reading or writing file" + ioe);
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          logger.warning("Error on closing the input Stream");
        }
      }
    }

    return applicationModuleType;
  }

  /**
   * Api to update the details related to Application Module which includes, updating 
   * the required application module of a particular Application Module.
   * 
   * If the application entry exists, then compare provided required application 
   * module with the required application modules available in modules.xml and add the
   * new required application module entries. 
   * If any of the required application module entries exists in the modules.xml, then
   *  compare the version.
   * If they are different then update the entry with provided version else reject the
   * request to add the same entry again.
   * 
   * @param applicationModule Application Module Object
   * @param modulesXml absolute path of modules.xml
   * @param requiredApplicationModulesList required application modules to add or update
   * 
   * @return  true if the update is successful otherwise return false
   */

  public static boolean updateRequired(ApplicationModule applicationModule,
                                      File modulesXml,
                                      List<ApplicationModule> requiredApplicationModulesList) {

    String applicationKey = applicationModule.getKey();
    List<List<String>> requiredApplicationModules =
      new ArrayList<List<String>>();

    if (requiredApplicationModulesList != null &&
        !requiredApplicationModulesList.isEmpty()) {
      for (ApplicationModule requiredApplicationModule :
           requiredApplicationModulesList) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(0, requiredApplicationModule.getKey());

        list.add(1, requiredApplicationModule.getModuleVersion());
        requiredApplicationModules.add(list);
      }
    } else {
      logger.info("Find no required application modules.");
    }


    boolean result =
      updateRequired(applicationKey, modulesXml, requiredApplicationModules);

    return result;

  }

  /**
   * Api to update the details related to Application Module which includes, updating 
   * the required application module of a particular Application Module.
   * 
   * If the application entry exists, then compare provided required application 
   * module with the required application modules available in modules.xml and add the
   * new required application module entries. 
   * If any of the required application module entries exists in the modules.xml, then
   *  compare the version.
   * If they are different then update the entry with provided version else reject the
   * request to add the same entry again.
   * 
   * @param applicationKey application Key
   * @param modulesXml absolute path of modules.xml
   * @param requiredApplicationModules required application modules as key/version lists
   * 
   * @return  true if the update is successful otherwise return false
   */
  public static boolean updateRequired(String applicationKey,
                                      File modulesXml,
                                      List<List<String>> requiredApplicationModules) {

    boolean result = false;

    // UnMarshall the JAXB
    JAXBElement<ApplicationModulesType> parent = getParent(modulesXml);

    // Returns true whenever the key is found, even when there is nothing to apply. Returns false
    // when the key is absent or the document has no root value.
    if (parent != null && parent.getValue() != null) {


      // Find the application entry of the provided applicationKey
      List<ApplicationModuleType> applicationModuleList =
        parent.getValue().getApplicationModule();
      for (ApplicationModuleType applicationModule : applicationModuleList) {
        if (applicationModule != null &&
            applicationModule.getKey().equalsIgnoreCase(applicationKey)) {


          // JAXB access to the Modules.xml to update
          RequiresType requiresType = applicationModule.getRequires();

          if (requiredApplicationModules != null &&
              !requiredApplicationModules.isEmpty()) {

            for (List<String> requiredApplicationModule :
                 requiredApplicationModules) {

              ObjectFactory objectFactory = new ObjectFactory();
              RequiredAppModuleType requiredAppModule =
                objectFactory.createRequiredAppModuleType();

              if (requiredApplicationModule != null &&
                  requiredApplicationModule.get(0) != null &&
                  !requiredApplicationModule.get(0).isEmpty()) {
                requiredAppModule.setKey(requiredApplicationModule.get(0));
              }
              if (requiredApplicationModule != null &&
                  requiredApplicationModule.get(1) != null &&
                  !requiredApplicationModule.get(1).isEmpty()) {
                requiredAppModule.setModuleVersion(requiredApplicationModule.get(1));
              }

              boolean alreadyExist = false;

              for (RequiredAppModuleType appModule : requiresType.getAppModule()) {
                if (appModule.getKey().equals(requiredAppModule.getKey())) {
                  alreadyExist = true;
                  if (!appModule.getModuleVersion().equals(requiredAppModule.getModuleVersion())) {
                    appModule.setModuleVersion(requiredAppModule.getModuleVersion());
                    logger.info("Updating version for required app module " +
                          requiredAppModule.getKey());
                  }
                  break;
                }
              }
              if (!alreadyExist) {
                requiresType.getAppModule().add(requiredAppModule);
                logger.info("Adding new required module " +
                            requiredAppModule.getKey());
              }
            }
            // The file is written only when at least one required module was supplied. An empty or
            // null list leaves it untouched.
            writeToFile(parent, modulesXml);
          }
          result = true;
          break;
        }
      }
    }

    return result;
  }

  /**
   * Api to remove required application module of a particular Application Module.
   * 
   * @param applicationModule Application Module Object
   * @param modulesXml absolute path of modules.xml
   * @param removeReqApplicationModulesList required application modules to remove
   * 
   * @return true if required case is removed successfully otherwise false
   */

  public static boolean removeRequired(ApplicationModule applicationModule,
                                       File modulesXml,
                                       List<ApplicationModule> removeReqApplicationModulesList) {

    boolean result = false;

    String applicationKey = applicationModule.getKey();
    List<List<String>> removeReqApplicationModules =
      new ArrayList<List<String>>();

    if (removeReqApplicationModulesList != null &&
        !removeReqApplicationModulesList.isEmpty()) {
      for (ApplicationModule requiredApplicationModule :
           removeReqApplicationModulesList) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(0, requiredApplicationModule.getKey());

        list.add(1, requiredApplicationModule.getModuleVersion());
        removeReqApplicationModules.add(list);
      }
    } else {
      logger.info("Find no required application modules.");
    }


    result =
        removeRequired(applicationKey, modulesXml, removeReqApplicationModules);


    return result;
  }

  /**
   * Api to remove required application module of a particular Application Module.
   * 
   * @param applicationKey application Key
   * @param modulesXml absolute path of modules.xml
   * @param removeReqApplicationModules required application modules to remove as key/version lists
   * 
   * @return true if required case is removed successfully otherwise false
   */
  public static boolean removeRequired(String applicationKey,
                                       File modulesXml,
                                       List<List<String>> removeReqApplicationModules) {

    boolean result = false;

    // UnMarshall the JAXB
    JAXBElement<ApplicationModulesType> parent = getParent(modulesXml);

    if (parent != null && parent.getValue() != null) {


      // Find the application entry of the provided applicationKey
      List<ApplicationModuleType> applicationModuleList =
        parent.getValue().getApplicationModule();
      for (ApplicationModuleType applicationModule : applicationModuleList) {
        if (applicationModule != null &&
            applicationModule.getKey().equalsIgnoreCase(applicationKey)) {


          // JAXB access to the Modules.xml to update
          RequiresType requiresType = applicationModule.getRequires();
          if (removeReqApplicationModules != null &&
              !removeReqApplicationModules.isEmpty()) {

            for (List<String> requiredApplicationModule :
                 removeReqApplicationModules) {

              RequiredAppModuleType requiredAppModule = null;
              boolean exist = false;

              for (RequiredAppModuleType appModule : requiresType.getAppModule()) {

                // Required modules are matched by exact key only. The version in the removal list
                // is ignored, and keys not present are skipped silently.
                if (requiredApplicationModule != null &&
                    requiredApplicationModule.get(0) != null &&
                    !requiredApplicationModule.get(0).isEmpty() &&
                    appModule.getKey().equals(requiredApplicationModule.get(0))) {
                  exist = true;
                  requiredAppModule = appModule;
                  break;
                }

              }
              if (exist) {
                requiresType.getAppModule().remove(requiredAppModule);
                logger.info("Removing required module " +
                            requiredAppModule.getKey());
              }
            }
            // Written once after all removals, whether or not anything matched.
            writeToFile(parent, modulesXml);
          }
          result = true;
          break;
        }
      }
    }

    return result;
  }

  /**
   * Api to create a new Modules.xml file if the file does not exists or is empty.
   * Throws a RuntimeException if the file cannot be created.
   * 
   * @param modulesXml absolute path of modules.xml
   * @return true if the file already exists or was created
   */
  public static boolean createNewModuleXmlFile(File modulesXml) {

    boolean result = false;

    // An existing non-empty file is left untouched. A missing or zero-length file is replaced by
    // the header comments plus an empty root element.
    if (modulesXml.exists() && (!modulesXml.exists() || modulesXml.length() != 0)) {
      result = true;
      logger.info(modulesXml.getAbsolutePath() + " file already exits.");

    } else {

      try {
        try (FileOutputStream fos = new FileOutputStream(modulesXml)) {
          try (Writer writer = new OutputStreamWriter(fos, "UTF-8")) {

            // Add comments.
            addComments(writer);
            // Create a Application Module JAXB Object and add to modules.xml
            ObjectFactory objectFactory = new ObjectFactory();
            ApplicationModulesType applicationModulesType =
              objectFactory.createApplicationModulesType();

            JAXBElement<ApplicationModulesType> parent =
              objectFactory.createApplicationModules(applicationModulesType);

            // Marshall the content into file.
            JAXBContext context =
              JAXBContext.newInstance(ApplicationModulesType.class);
            Marshaller marshaller = context.createMarshaller();
            // As in writeToFile, the fragment flag keeps the marshaller from adding a second
            // declaration after the one addComments wrote. No formatted-output property is set
            // here, so the new empty root element is written unindented.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            marshaller.marshal(parent, writer);
            result = true;
          }
        }
      } catch (JAXBException e) {
        String msg = "Unable to create file - Modules.xml. " + e.getMessage();
        logger.severe(msg);
        throw new RuntimeException(msg, e);

      } catch (IOException e) {
        String msg = "Unable to create file - Modules.xml. " + e.getMessage();
        logger.severe(msg);
        throw new RuntimeException(msg, e);
      }
    }

    return result;
  }

  /**
   * Provides the list of applications available in modules.xml.
   * If Modules.xml does not exists at the provided location, 
   * then the list will be returned as empty.
   * 
   * @param modulesXml absolute path of modules.xml
   
   * @return List of applications available in Modules.xml
   */
  public static List<ApplicationModule> listApplicationModules(File modulesXml) {
    List<ApplicationModule> applicationModuleList =
      new ArrayList<ApplicationModule>();

    // Unlike the other readers, a missing or empty file yields an empty list with a warning
    // instead of an exception.
    if (modulesXml.exists() && modulesXml.length() > 0) {
      JAXBElement<ApplicationModulesType> parent = getParent(modulesXml);
      if (parent != null && parent.getValue() != null) {
        List<ApplicationModuleType> applicationModuleTypeList =
          parent.getValue().getApplicationModule();

        for (ApplicationModuleType applicationModule :
             applicationModuleTypeList) {

          // Convert the ApplicationModuleType JAXB type to
          // ApplicationModule.
          ApplicationModule applicationModuleNew =
            convertToApplicationModule(applicationModule);

          applicationModuleList.add(applicationModuleNew);
        }
      }
    } else {
      logger.warning("File Modules.xml does not exists at location  " +
                     modulesXml.getAbsolutePath() +
                     " therefore, no ApplicationModule list is returned");
    }
    return applicationModuleList;
  }

  /**
   * Api to check if any application module in modules.xml requires the
   * application module with the given key.
   * @param modulesXml absolute path of modules.xml
   * @param applicationKey The application to be verified.
   * @return true if the application exists and another application requires it
   */
  public static boolean doesChildExists(File modulesXml, String applicationKey) {
    boolean result = false;
    JAXBElement<ApplicationModulesType> parent = getParent(modulesXml);
    if (parent != null && parent.getValue() != null) {
      List<ApplicationModuleType> applicationModuleList =
        parent.getValue().getApplicationModule();
      ApplicationModuleType moduleToBeVerified = null;
      for (ApplicationModuleType applicationModule : applicationModuleList) {
        // The key match here is case-sensitive, unlike findApplicationModule. If the key itself is
        // not listed, the result is false even when another module names it as required.
        if (applicationModule.getKey().equals(applicationKey)) {
          moduleToBeVerified = applicationModule;
          break;
        }
      }
      if (moduleToBeVerified != null) {
        for (ApplicationModuleType applicationModule : applicationModuleList) {
          if (applicationModule.getRequires() != null &&
              applicationModule.getRequires().getAppModule().size() > 0) {
            for (RequiredAppModuleType reqModuleType :
                 applicationModule.getRequires().getAppModule()) {
              if (reqModuleType.getKey().equals(moduleToBeVerified.getKey())) {
                result = true;
                break;
              }
            }
          }
          if (result) {
            break;
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Get the chain of application module JAXB objects starting at the given
   * module and following the first required module of each entry.
   * @param modulesXml absolute path of modules.xml
   * @param module the application module to start from
   * @return the module followed by the modules it requires, in order
   */
  public static List<ApplicationModuleType> getApplicationModuleParents(File modulesXml,
                                                                        ApplicationModule module) {
    List<ApplicationModuleType> appModuleParentList =
      new ArrayList<ApplicationModuleType>();
    JAXBElement<ApplicationModulesType> parent = getParent(modulesXml);
    if (parent != null && parent.getValue() != null) {
      List<ApplicationModuleType> applicationModuleList =
        parent.getValue().getApplicationModule();

      ApplicationModuleType applicationModuleTypeToProcess = null;

      for (ApplicationModuleType applicationModuleType : applicationModuleList) {
        if (applicationModuleType.getKey().equals(module.getKey())) {
          applicationModuleTypeToProcess = applicationModuleType;
          appModuleParentList.add(applicationModuleType);
          break;
        }
      }
      // Only the first required module of each entry is followed. The walk stops when an entry
      // requires nothing or names a key not listed. For example, A requires B, B requires C, and C
      // requires nothing gives [A, B, C].
      while (applicationModuleTypeToProcess != null &&
             applicationModuleTypeToProcess.getRequires().getAppModule().size() >
             0) {
        RequiredAppModuleType requiredAppModuleType =
          applicationModuleTypeToProcess.getRequires().getAppModule().get(0);
        boolean findMatchingApplicationModule = false;

        for (ApplicationModuleType applicationModuleType : applicationModuleList) {
          if (applicationModuleType.getKey().equals(requiredAppModuleType.getKey())) {
            applicationModuleTypeToProcess = applicationModuleType;
            appModuleParentList.add(applicationModuleType);
            findMatchingApplicationModule = true;
            break;
          }
        }
        if (!findMatchingApplicationModule) {
          applicationModuleTypeToProcess = null;
          break;
        }
      }
    }
    return appModuleParentList;
  }

  /**
   * Checks if the application dependencies exists in the modules.xml
   * @param appList application modules to look up
   * @param modulesXml absolute path of modules.xml
   * @return true if every application module was found
   */
  public static boolean checkIfAppExists(List<ApplicationModule> appList,
                                         File modulesXml) {
    // Every module is checked and each missing one is logged; the loop does not stop at the first
    // miss. An empty list returns true. Each lookup re-reads and re-parses the file.
    boolean depExists = true;
    for (ApplicationModule appModule : appList) {
      logger.info("Checking Application Module: " +
                                     appModule.getDescription());
      ApplicationModuleType result =
        findApplicationModule(appModule.getKey(), modulesXml);
      if (result == null) {
        logger.severe("Apllication Module not found: Name:" +
                                       appModule.getDescription() +
                                       ", Version: " +
                                       appModule.getModuleVersion());
        depExists = false;
      }
    }
    return depExists;
  }
  /**
   * Get the application exploded path from modules.xml through the application's 
   * requisite graph.
   * @param modulesXml absolute path of modules.xml
   * @param module the application module to start from
   * @return the exploded bar paths of the module chain
   */
  public static List<String> getAppModuleParentsExplodedPath(File modulesXml,
                                                             ApplicationModule module) {
    List<String> appModuleParentsExplodedPath = new ArrayList<String>();
       List<ApplicationModuleType> appModuleParentList =
         getApplicationModuleParents(modulesXml, module);

       for (ApplicationModuleType applicationModuleType : appModuleParentList) {
         appModuleParentsExplodedPath.add(applicationModuleType.getExplodedBarPath());
       }
     
    return appModuleParentsExplodedPath;
  }
    /**
     * Convert the version string to integer to compare the versions.
     * @param version dotted version string
     * @return the version digits without dots as an integer
     */
    public static int getVersionInInt(String version) {
      // Dots are stripped and the remaining digits are read as one number, so "11.1.2" becomes
      // 1112. Any other non-digit character makes parseInt throw NumberFormatException.
      version = version.replaceAll("\\.", "");
      return Integer.parseInt(version.trim());
    }
  /**
   * Checks the version of application modules.
   * @param moduleVersion1 first version
   * @param moduleVersion2 second version
   * @return a positive value if moduleVersion1 version is higher than moduleVersion2 version
   *         0 if versions are the same
   *         a negative value if moduleVersion1 version is lesser than moduleVersion2 version
   */
  public static int compareApplicationVersion(String moduleVersion1, String moduleVersion2){
    int result;
    // OSGi versions are major.minor.micro with an optional qualifier. Numeric parts compare as
    // numbers, so "11.1.10" is higher than "11.1.9". A null or blank string parses as 0.0.0, and a
    // malformed one throws IllegalArgumentException.
    Version osgiVersion1 = Version.parseVersion(moduleVersion1);
    Version osgiVersion2 = Version.parseVersion(moduleVersion2);
    result = osgiVersion1.compareTo(osgiVersion2);
    return result;
  }
  
  /**
   * Update all the applications that requires this applications the new version
   * applications that are changed.
   * @param modulesXml absolute path of modules.xml
   * @param module the application module with the new version
   * @return the application modules whose required version was updated
   */
  public static List<ApplicationModuleType> updateDependantApplicatonVersion(File modulesXml,
                                                             ApplicationModule module) {
    boolean isApplicationsFound = false;
    List<ApplicationModuleType> result =new ArrayList<ApplicationModuleType>();
    JAXBElement<ApplicationModulesType> parent = getParent(modulesXml);
    if (parent != null && parent.getValue() != null) {
      List<ApplicationModuleType> applicationModuleList =
        parent.getValue().getApplicationModule();

      if (module != null) {
        for (ApplicationModuleType applicationModule : applicationModuleList) {
          // Every reference to the module's key is set to the new version, whatever version it
          // named before. A module with several such references appears once per reference in the
          // result.
          for (RequiredAppModuleType requiredAppModule : applicationModule.getRequires().getAppModule()) {
            if (requiredAppModule.getKey().equals(module.getKey())) {
              requiredAppModule.setModuleVersion(module.getModuleVersion());
              result.add(applicationModule);
              logger.info("Require AppModuleVersion updated to :" +
                                             module.getModuleVersion() +
                                             " of "+applicationModule.getKey());
              isApplicationsFound = true;
            }
          }
        }
      }
    }
    // The file is written only when at least one reference changed. A null module returns an empty
    // list and writes nothing.
    if (isApplicationsFound) {
      writeToFile(parent, modulesXml);
    }
    return result;
  }
  
  
  /**
   * Find the hierachy dependant module for the given module.
   * @param modulesXml absolute path of modules.xml
   * @param module the application module to start from
   * @return the module followed by all modules that depend on it, directly or indirectly
   */
  public static List<ApplicationModule> getDependantAppHierachy(File modulesXml,
                                             ApplicationModule module) {
    JAXBElement<ApplicationModulesType> parent = getParent(modulesXml);
    List<ApplicationModule> result = new ArrayList<ApplicationModule>();
    if (parent != null && parent.getValue() != null) {
      List<ApplicationModuleType> applicationModuleList =
        parent.getValue().getApplicationModule();
      // The starting module is always first in the result, even when it is not listed in the file.
      // Dependants follow in depth-first order. For example, B requires A and C requires B, so
      // starting at A gives [A, B, C].
      result.add(module);
      getDepedantAppModules(applicationModuleList, module, result);
    }
    return result;
  }
  
  /**
   * Recursion descends into every module that requires the given key. The noneMatch check on
   * result keeps each key listed once, including the starting module.
   */
  private static void getDepedantAppModules(List<ApplicationModuleType> applicationModuleList, ApplicationModule module,List<ApplicationModule> result){
    for (ApplicationModuleType applicationModule : applicationModuleList) {
      
      if (applicationModule.getRequires()!= null &&
          applicationModule.getRequires().getAppModule().size() > 0) {
        for (RequiredAppModuleType requiredAppModule : applicationModule.getRequires().getAppModule()) {
          // a module reached through two dependency paths is listed once
          if (requiredAppModule.getKey().equals(module.getKey())
              && result.stream().noneMatch(m -> m.getKey().equals(applicationModule.getKey()))) {
            ApplicationModule am =convertToApplicationModule(applicationModule);
            result.add(am);
            getDepedantAppModules(applicationModuleList, am,result);
          }
        }
      }
    }
  }

  public static ApplicationModule convertToApplicationModule(ApplicationModuleType applicationModule) {
    ApplicationModule applicationModuleNew = new ApplicationModule();
    // A null argument returns an ApplicationModule with no fields set. For a non-null entry, the
    // requires list is always non-null. The exploded bar path and the modified stamp are not
    // carried over.
    if(applicationModule != null){
      applicationModuleNew.setDescription(applicationModule.getDescription());
      applicationModuleNew.setKey(applicationModule.getKey());
      applicationModuleNew.setModuleVersion(applicationModule.getModuleVersion());

      RequiresType requiresType = applicationModule.getRequires();

      List<ApplicationModule> requires = new ArrayList<ApplicationModule>();

      if (requiresType != null && !requiresType.getAppModule().isEmpty()) {
        for (RequiredAppModuleType appModule :
             requiresType.getAppModule()) {
          ApplicationModule requiredAppModule = new ApplicationModule();
          requiredAppModule.setKey(appModule.getKey());
          requiredAppModule.setModuleVersion(appModule.getModuleVersion());
          requires.add(requiredAppModule);
        }
      }
      applicationModuleNew.setRequires(requires);
    }
    return applicationModuleNew;
  }

  private static void writeToFile(JAXBElement<ApplicationModulesType> parent,
                                  File modulesXml) {
    // Opening the stream truncates modules.xml at once. The whole document is then rewritten from
    // the in-memory tree, so any change made to the tree before this call is persisted, and
    // anything not in the tree is gone.
    try (FileOutputStream fos = new FileOutputStream(modulesXml)) {
      // The writer is declared inside the stream's try, so it is closed and flushed before the
      // underlying stream closes. A failure becomes a RuntimeException and is never reported as a
      // false return.
      try (Writer writer = new OutputStreamWriter(fos, "UTF-8")) {

        // Marshall the content into file.
        JAXBContext context =
          JAXBContext.newInstance(ApplicationModulesType.class);
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
                               Boolean.TRUE);
        addComments(writer);
        // JAXB_FRAGMENT stops the marshaller from writing its own XML declaration. addComments has
        // already written one, so the file ends up with exactly one declaration, and it comes
        // before the header comments. Keep addComments before marshal; the declaration must be the
        // first thing in the file.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
        marshaller.marshal(parent, writer);
      }
    } catch (JAXBException e) {
      logger.severe("Error on reading or writing file: " + e);
      throw new RuntimeException("Error on reading or writing file: " + e);
    } catch (IOException e) {
      logger.severe("Error on reading or writing file: " + e);
      throw new RuntimeException("Error on reading or writing file: " + e);
    }

  }

  /**
   * A missing file, an empty file and malformed XML all end as a RuntimeException, so callers
   * proceed only with a parsed document.
   */
  private static JAXBElement<ApplicationModulesType> getParent(File modulesXml) {
    FileInputStream inputStream = null;
    JAXBElement<ApplicationModulesType> parent = null;
    try {
      inputStream = new FileInputStream(modulesXml);
      if (inputStream != null) {

        JAXBContext context =
          JAXBContext.newInstance(ApplicationModulesType.class);
        Unmarshaller unmarshaller = context.createUnmarshaller();
        parent =
            unmarshaller.unmarshal(createXmlStreamReader(inputStream), ApplicationModulesType.class);
      }
    } catch (JAXBException e) {
      String msg = "Unable to parse file - Modules.xml. " + e.getMessage();
      logger.severe(msg);
      throw new RuntimeException(msg, e);
    } catch (XMLStreamException e) {
      String msg = "Unable to parse file - Modules.xml. " + e.getMessage();
      logger.severe(msg);
      throw new RuntimeException(msg, e);
    } catch (IOException ioe) {
      logger.severe("Error on reading or writing file: " + ioe);
      throw new RuntimeException("Error on reading or writing file: " + ioe);
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          logger.warning("Error on closing the input Stream: " +
                         e.getMessage());
        }
      }
    }
    return parent;
  }

  // Reader for modules.xml with DTDs and external entities disabled.
  private static XMLStreamReader createXmlStreamReader(InputStream inputStream)
      throws XMLStreamException {
    // Every read of modules.xml goes through this reader. DTD support and external entities are
    // turned off, so parsing the file never loads or expands anything outside the document itself.
    XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
    xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
    xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES,
                                Boolean.FALSE);
    return xmlInputFactory.createXMLStreamReader(inputStream);
  }

  /**
   * The XML declaration is written here, not by the marshaller. This must run on the fresh writer
   * before any marshal call.
   */
  private static void addComments(Writer writer) {
    try {
      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
      writer.write("<!-- Copyright (c) 2014, Acme Systems and/or its affiliates. All rights reserved.\n");
      writer.write("-->\n");
      writer.write("<!-- Acme Systems Business Intelligence BI Application Module Configuration File\n");
      writer.write("-->\n");
      writer.write("<!-- The content of this file is the property of Acme Systems and no part of this file may \n");
      writer.write("be reproduced or used in any form without the written permission of the authorized officer \n");
      writer.write("of the company or beyond beyond the scope of the license agreement with the company, if any. -->\n");
    } catch (IOException e) {
      // ODLLevel is passed as a java.util.logging level to the same logger used elsewhere.
      logger.log(ODLLevel.SEVERE,
                             "Failed in adding comment to modules.xml" + e);
      throw new RuntimeException("Failed in adding comment to modules.xml" +
                                 e);
    }
  }

  /**
   * The first call adds test1 requiring test2 and test5, then test2 requiring test3, then test3
   * requiring test4. Following the first requirement from test1 gives test1, test2, test3; test4
   * is never added, so the chain ends there.
   */
  public static void main(String[] args) {
    File file = new File("/scratch/modules.xml");
    createNewModuleXmlFile(file);
    List<List<String>> requiredAppMod =new ArrayList<List<String>>();
    ArrayList<String> list1 = new ArrayList<String>();
    list1.add(0,"test2_11.1.1");
    list1.add(1,"11.1.1");
    requiredAppMod.add(list1);
    ArrayList<String> list2 = new ArrayList<String>();
    list2.add(0,"test3_11.1.1");
    list2.add(1,"11.1.1");
    ArrayList<String> list3 = new ArrayList<String>();
    list3.add(0,"test4_11.1.1");
    list3.add(1,"11.1.2");
    ArrayList<String> list4 = new ArrayList<String>();
    list4.add(0,"test5_11.1.1");
    list4.add(1,"11.1.3");
    requiredAppMod.add(list4);
    File explodedBarPath = new File("DummyPath1");
    addApplicationModule("test1_11.1.1", "test11", "11.1.2",requiredAppMod,file,explodedBarPath);
    listApplicationModules(file);
    List<List<String>> requiredAppMod2 =new ArrayList<List<String>>();
    requiredAppMod2.add(list2);
    File explodedBarPath2 = new File("DummyPath2");
    addApplicationModule("test2_11.1.1", "test11", "11.1.2",requiredAppMod2,file,explodedBarPath2);
    List<List<String>> requiredAppMod3 =new ArrayList<List<String>>();
    requiredAppMod3.add(list3);
    File explodedBarPath3 = new File("DummyPath3");
    addApplicationModule("test3_11.1.1", "test11", "11.1.2",requiredAppMod3,file,explodedBarPath3);
  }
}
