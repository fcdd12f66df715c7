/*
 * Carries the filesystem locations and switches that an archive operation uses on a domain: the
 * domain, product, singleton data and service instance homes, the work directory and modules.xml.
 * It also holds the metadata types to process and flags for credentials, catalog runtime info, 11g
 * archives and on-premises runs. Several getters resolve a missing location on first use and cache
 * it. The singleton data directory comes from a system property or from introspecting domainHome,
 * and other paths are built under it, so domainHome must be set first unless the property is
 * given. Helper methods derive per-instance paths and lock or unlock an instance's folder through
 * DomainLocker.
 */
package oracle.bi.bar.si;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.bi.bar.DomainLocker;
import oracle.bi.bar.shared.MetadataType;
import oracle.bi.bar.util.DomainIntrospectUtils;
import oracle.bi.bar.util.FileUtils;
import oracle.bi.metadata.lcm.common.ServiceInstanceConstants;
import oracle.core.ojdl.logging.ODLLevel;

public class ServiceInstanceContext {
  private File domainHome;
  private File productHome;
  private File serviceInstanceHome;
  private File singletonDataDirectory;
  private String serviceInstanceId;
  private File workDir;
  private File modulesXml;
  private List<MetadataType> metadataTypes = new ArrayList<MetadataType>();
  private char[] includeCredentials;
  private boolean includeCatalogRuntimeInfo;
  private boolean is11gArchive;
  private boolean isOnPrem;

  public static final String SERVICE_INSTANCES_HOME_PATH = "service_instances";
  public static final String SERVICE_INSTANCE_METADATA_FOLDER = "metadata";

  private static Logger logger = Logger.getLogger(ServiceInstanceContext.class.getName());

  /**
   * Each new context starts with five metadata types, WEBCAT, RPD, JAZN, DATASET and SEARCH, in
   * that order. Callers narrow or extend the list with removeMetadataType and addMetadataType.
   */
  public ServiceInstanceContext() {
    metadataTypes.add(MetadataType.WEBCAT);
    metadataTypes.add(MetadataType.RPD);
    metadataTypes.add(MetadataType.JAZN);
    metadataTypes.add(MetadataType.DATASET);
    metadataTypes.add(MetadataType.SEARCH);
  }

  public File getDomainHome() {
    return this.domainHome;
  }

  public void setDomainHome(File domainHome) {
    this.domainHome = domainHome;
  }

  public File getServiceInstanceHome() {
    // Derived lazily as <singleton data dir>/service_instances and cached. If no singleton data
    // directory is found, the field stays null and the path helpers below throw
    // NullPointerException.
    if (this.serviceInstanceHome == null || this.serviceInstanceHome.getAbsolutePath().isEmpty()) {
      File sDD = getSingletonDataDirectory();
      if (sDD != null && !sDD.getAbsolutePath().isEmpty()) {
        this.serviceInstanceHome = new File(sDD, SERVICE_INSTANCES_HOME_PATH);
      }
    }
    return serviceInstanceHome;
  }

  public void setServiceInstanceHome(File serviceInstanceHome) {
    this.serviceInstanceHome = serviceInstanceHome;
  }

  public File getSingletonDataDirectory() {
    // The system property oracle.bi.sdd.dir takes precedence; otherwise DomainIntrospectUtils
    // resolves the directory from domainHome. The result is cached, so a property set after the
    // first call has no effect.
    if (this.singletonDataDirectory == null || this.singletonDataDirectory.getAbsolutePath().isEmpty()) {
      String sddFromEnvironment = System.getProperty("oracle.bi.sdd.dir");
      if (sddFromEnvironment != null && !sddFromEnvironment.isEmpty()) {
        this.singletonDataDirectory = new File(sddFromEnvironment);
      } else {
        this.singletonDataDirectory = DomainIntrospectUtils.getInstance(this.domainHome).obtainSingletonDataDirectory();
      }
    }
    return this.singletonDataDirectory;
  }

  public void setSingletonDataDirectory(File singletonDataDirectory) {
    this.singletonDataDirectory = singletonDataDirectory;
  }

  public String getServiceInstanceId() {
    return this.serviceInstanceId;
  }

  public void setServiceInstanceId(String serviceInstanceId) {
    this.serviceInstanceId = serviceInstanceId;
  }

  public File getWorkDir() {
    return this.workDir;
  }

  public void setWorkDir(File workDir) {
    this.workDir = workDir;
  }

  public List<MetadataType> getMetadataTypes() {
    return this.metadataTypes;
  }

  /**
   * There is no duplicate check, so adding a type that is already present lists it twice.
   */
  public void addMetadataType(MetadataType metadataType) {
    this.metadataTypes.add(metadataType);
  }

  public void removeMetadataType(MetadataType metadataType) {
    // List.remove(Object) removes only the first match, so a type added twice remains once after
    // one call. An absent type is ignored.
    if (this.metadataTypes.contains(metadataType))
      this.metadataTypes.remove(metadataType);
  }

  public char[] getIncludeCredentials() {
    return this.includeCredentials;
  }

  public void setIncludeCredentials(char[] includeCredentials) {
    this.includeCredentials = includeCredentials;
  }

  public boolean isIncludeCatalogRuntimeInfo() {
    return this.includeCatalogRuntimeInfo;
  }

  public void setIncludeCatalogRuntimeInfo(boolean includeCatalogRuntimeInfo) {
    this.includeCatalogRuntimeInfo = includeCatalogRuntimeInfo;
  }

  public boolean is11gArchive() {
    return this.is11gArchive;
  }

  public void setIs11gArchive(boolean is11gArchive) {
    this.is11gArchive = is11gArchive;
  }

  public boolean isOnPrem() {
    return this.isOnPrem;
  }

  public void setOnPrem(boolean isOnPrem) {
    this.isOnPrem = isOnPrem;
  }

  public File getProductHome() {
    // Only a value given through setProductHome is cached. A path resolved below is returned
    // without being stored, so each call repeats the lookup.
    if (productHome != null) {
      return productHome;
    }

    // Tries system properties, then the environment, then paths under ORACLE_HOME
    String biProdHome = System.getProperty("oracle.bi.home.dir");

    if (biProdHome == null || biProdHome.isEmpty()) {
      biProdHome = System.getProperty("oracle.bi.product.dir");
    }
    if (biProdHome == null || biProdHome.isEmpty()) {
      biProdHome = System.getProperty("bi.oracle.home");
    }
    if (biProdHome == null || biProdHome.isEmpty()) {
      biProdHome = System.getenv("BI_PRODUCT_HOME");
    }
    if (biProdHome == null || biProdHome.isEmpty()) {
      // If ORACLE_HOME is unset, System.getenv returns null and the concatenation yields a
      // relative path starting with "null", resolved against the working directory. When both
      // candidates exist, ORACLE_HOME/../bi wins because it is checked second.
      File biProdHomeFromMw = new File(System.getenv("ORACLE_HOME") + File.separator + "bi");

      File biProdHomeFromOraCommon = new File(System.getenv("ORACLE_HOME") + File.separator + ".." + File.separator
          + "bi");
      try {
        if (biProdHomeFromMw.exists()) {
          biProdHome = biProdHomeFromMw.getCanonicalPath();
        }
        if (biProdHomeFromOraCommon.exists()) {
          biProdHome = biProdHomeFromOraCommon.getCanonicalPath();
        }

      } catch (Exception ex) {
        logger.log(ODLLevel.SEVERE,
            "Unable to determine BI Product Home as system property or environment variable is not set");
        throw new RuntimeException(
            "Unable to determine BI Product Home as system property or environment variable is not set");
      }
    }

    if (biProdHome == null || biProdHome.isEmpty()) {
      logger.log(ODLLevel.SEVERE,
          "Unable to determine BI Product Home as system property or environment variable is not set");
      throw new RuntimeException(
          "Unable to determine BI Product Home as system property or environment variable is not set");
    } else {
      return new File(biProdHome);
    }
  }

  public void setProductHome(File productHome) {
    logger.log(ODLLevel.INFO, "BI Product Home is being initialzed in the context as  " + productHome);
    this.productHome = productHome;
  }

  public File getModulesXml() {
    // Resolved once under the singleton data directory using
    // ServiceInstanceConstants.PATH_MODULES_XML, then cached. A null directory leaves the path
    // relative, since File(File, String) treats a null parent as absent.
    if (this.modulesXml == null || this.modulesXml.getAbsolutePath().isEmpty()) {
      File singletonDD = getSingletonDataDirectory();
      this.modulesXml = new File(singletonDD, ServiceInstanceConstants.PATH_MODULES_XML);
      logger.log(ODLLevel.TRACE, "modules.xml path: " + this.modulesXml.getAbsolutePath());
    }
    return this.modulesXml;
  }

  /**
   * The lock target is the singleton data directory joined with the instance's own path string.
   * releaseServiceInstanceLock builds the same path, so the instance's path must not change
   * between the two calls.
   */
  public boolean lockServiceInstance(ServiceInstance si) {
    return DomainLocker.lock(new File(getSingletonDataDirectory(), si.getPath().toString()));
  }

  public boolean releaseServiceInstanceLock(ServiceInstance si, boolean isUpdated) {
    return DomainLocker.releaseLock(new File(getSingletonDataDirectory(), si.getPath().toString()));
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    try {
      // Same reflective dump as ArchiveOptions.toString: fields named like password are masked and
      // static constants and the logger are listed. A failure is logged at SEVERE with the
      // exception, and the partial text is returned.
      Class<?> current = Class.forName(this.getClass().getName());
      builder.append(this.getClass().getSimpleName() + " [ ").append(System.getProperty("line.separator"));
      while (current.getSuperclass() != null) {
        Field[] aClassFields = current.getDeclaredFields();
        for (Field field : aClassFields) {
          field.setAccessible(true);
          builder.append("\t").append(field.getName()).append(" = ")
              .append(field.getName().matches("(?i:.*password.*)") ? "<password_field>" : field.get(this)).append(",")
              .append(System.getProperty("line.separator"));
        }
        current = current.getSuperclass();
      }
      builder.append("]");
    } catch (Exception e) {
      logger.log(ODLLevel.SEVERE, e.getMessage(), e);
    }
    return builder.toString();
  }

  public Path getSITempImportBarPath(String key) {
    // For example, key "si1" with home /sdd/service_instances gives
    // /sdd/service_instances/si1/tmp/importbar.
    return Paths.get(getServiceInstanceHome().getAbsolutePath(), key, "tmp", "importbar");
  }

  public String getSIMetadataPath(String serviceInstanceKey) {
    return getServiceInstanceHome().getAbsolutePath() + File.separator + serviceInstanceKey + File.separator
        + SERVICE_INSTANCE_METADATA_FOLDER;
  }

  public File getExportSIMetadataFolder(String serviceInstanceKey) {
    // Built under the work directory rather than the service instance home, as
    // <workDir>/exportSICustomization/<key>/metadata, and passed to FileUtils.ensureDir before
    // return. A null workDir leaves the path relative.
    File file = new File(getWorkDir(), "exportSICustomization" + File.separator + serviceInstanceKey + File.separator
        + SERVICE_INSTANCE_METADATA_FOLDER);
    FileUtils.ensureDir(file);
    return file;
  }

}
