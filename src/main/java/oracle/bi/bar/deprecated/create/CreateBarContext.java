/*
 * Holds the settings for one archive run as JavaBean properties. Setters carry
 * @ConfigurableProperty with a property key, a description, an optional flag and sometimes a
 * default or a custom validator, and CreateBIArchive fills the object through
 * AnnotationConfigManager.configureObject. Getters of the manifest values carry
 * @TokenizableProperty with a token name, and CreateBIArchive passes this object to
 * TokenizablePropertyManager.getTokenMap to build the MANIFEST.MF attributes. The File getters
 * carry no token annotation; they give the source folders CreateBIArchive copies from and its work
 * directory.
 */
package oracle.bi.bar.deprecated.create;

import java.io.File;

import oracle.bi.bar.BarConstants;
import oracle.bi.bar.create.CreateBIArchiveConstants;
import oracle.bi.bar.create.RequiredApplicationTokenProvider;
import oracle.bi.bar.deprecated.BundleVersionValidator;
import oracle.bi.bar.deprecated.ConfigurableProperty;
import oracle.bi.bar.deprecated.DirectoryExistValidator;
import oracle.bi.bar.deprecated.TokenizableProperty;

public class CreateBarContext {

    private String manifestVersion;
    private String moduleVersion;
    private String applicationName;
    private String applicationVendor;
    private String applicationDescription;
    private String applCreationEnvironmentType;
    private String applCreationPlatformVersion;
    private String applBarCategory;
    private String applicationCopyright;
    private String requiredApplication;
    private File dataModel;
    private File rpdLocation;
    private File rpdCustomizationsLocation;
    private File content;
    private File webcatLocation;
    private File msgdbLocation;
    private File authModel;
    private File jaznLocation;
    private File workDir;

    /**
     * Applies no defaults itself; every field stays null until the annotated setters are called.
     */
    public CreateBarContext() {
        super();
    }

    /**
     * Exposed under the BUNDLE_MANIFESTVERSION token, while createManifestFile separately sets
     * Manifest-Version to 1.
     */
    @TokenizableProperty(tokenName = BarConstants.BUNDLE_MANIFESTVERSION)
    public String getManifestVersion() {
        return manifestVersion;
    }

    /**
     * Optional, defaulting to "1" when the key is absent.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.MANIFEST_VERSION,
                          description = "Manifest Version for Application Module",
                          optional = true,
                          defaultValue = "1")
    public void setManifestVersion(String manifestVersion) {
        this.manifestVersion = manifestVersion;
    }

    @TokenizableProperty(tokenName = BarConstants.BUNDLE_VERSION)
    public String getModuleVersion() {
        return moduleVersion;
    }

    /**
     * Required, and checked by BundleVersionValidator as well as by the presence rule.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.MODULE_VERSION,
                          description = "Module Version for Application Module",
                          customValidator=BundleVersionValidator.class,
                          optional = false)
    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    /**
     * Besides its token, CreateBIArchive uses this value as the work subfolder name and as the
     * base name of the .bar file.
     */
    @TokenizableProperty(tokenName = BarConstants.BUNDLE_SYMBOLICNAME)
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * Required, since createBar builds both the work folder path and the archive file name from
     * it.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.APPLICATION_NAME,
                          description = "Application Name for Application Module",
                          optional = false)
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    @TokenizableProperty(tokenName = BarConstants.BUNDLE_VENDOR)
    public String getApplicationVendor() {
        return applicationVendor;
    }

    @ConfigurableProperty(key = CreateBIArchiveConstants.APPLICATION_VENDOR,
                          description = "Vendor for Application Module",
                          optional = true,
                          defaultValue = "Oracle")
    public void setApplicationVendor(String applicationVendor) {
        this.applicationVendor = applicationVendor;
    }

    @TokenizableProperty(tokenName = BarConstants.BUNDLE_DESCRIPTION)
    public String getApplicationDescription() {
        return applicationDescription;
    }

    /**
     * Optional with no default, so its token may be null and is then written as an empty manifest
     * value.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.APPLICATION_DESCRIPTION,
                          description = "Description for Application Module",
                          optional = true)
    public void setApplicationDescription(String applicationDescription) {
        this.applicationDescription = applicationDescription;
    }

    @TokenizableProperty(tokenName = BarConstants.BUNDLE_CREATION_ENVIRONMENT_TYPE)
    public String getApplCreationEnvironmentType() {
        return applCreationEnvironmentType;
    }

    /**
     * Optional, defaulting to BI_PLATFORM.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.APPLICATION_CREATION_ENVIRONMENT_TYPE,
                          description = "Environment on which bar is created.",
                          optional = true,
                          defaultValue = "BI_PLATFORM")
    public void setApplCreationEnvironmentType(String applCreationEnvironmentType) {
        this.applCreationEnvironmentType = applCreationEnvironmentType;
    }

    @TokenizableProperty(tokenName = BarConstants.BUNDLE_CREATION_PLATFORM_VERSION)
    public String getApplCreationPlatformVersion() {
        return applCreationPlatformVersion;
    }

    /**
     * The default comes from BarConstants.PLATFORM_VERSION, not from a literal.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.APPLICATION_CREATION_PLATFORM_VERSION,
                          description = "Platform version for the bar.",
                          optional = true,
                          defaultValue = BarConstants.PLATFORM_VERSION)
    public void setApplCreationPlatformVersion(String applCreationPlatformVersion) {
        this.applCreationPlatformVersion = applCreationPlatformVersion;
    }

    @TokenizableProperty(tokenName = BarConstants.BUNDLE_CATEGORY)
    public String getApplBarCategory() {
        return applBarCategory;
    }

    /**
     * Optional, defaulting to "module".
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.APPLICATION_BAR_CATEGORY,
                          description = "Bar category user/module.",
                          optional = true,
                          defaultValue = "module")
    public void setApplBarCategory(String applBarCategory) {
        this.applBarCategory = applBarCategory;
    }

    @TokenizableProperty(tokenName = BarConstants.BUNDLE_COPYRIGHT)
    public String getApplicationCopyright() {
        return applicationCopyright;
    }

    /**
     * The default is the literal shown; nothing in this class resolves it.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.APPLICATION_COPYRIGHT,
                          description = "Copyright for Application Module",
                          optional = true,
                          defaultValue = "%applicationmodule.copyright")
    public void setApplicationCopyright(String applicationCopyright) {
        this.applicationCopyright = applicationCopyright;
    }

    /**
     * Unlike the other tokens, this one names RequiredApplicationTokenProvider as its provider.
     */
    @TokenizableProperty(tokenName = BarConstants.REQUIRE_BUNDLE, 
                         provider=RequiredApplicationTokenProvider.class)
    public String getRequiredApplication() {
        return requiredApplication;
    }

    /**
     * Optional with no default; when unset the getter returns null.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.REQUIRED_APPLICATION,
                          description = "Required application list with version range for Application Module",
                          optional = true)
    public void setRequiredApplication(String requiredApplication) {
        this.requiredApplication = requiredApplication;
    }

    /**
     * Not a token; createBar copies this folder into the rpd folder when it exists.
     */
    public File getDataModel() {
        return dataModel;
    }

    /**
     * When set to an existing folder it takes precedence in createBar over both the rpd and
     * customization locations.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.RPD_DATAMODEL,
                          description = "Folder which has content for datamodel folder.",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setDataModel(File dataModel) {
        this.dataModel = dataModel;
    }

    public File getRpdLocation() {
        return rpdLocation;
    }

    /**
     * Copied into the rpd folder only when no existing data model folder is set.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.RPD_LOCATION,
                          description = "Rpd location for Application Module",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setRpdLocation(File rpdLocation) {
        this.rpdLocation = rpdLocation;
    }

    public File getRpdCustomizationsLocation() {
        return rpdCustomizationsLocation;
    }

    /**
     * Same fallback rule as rpdLocation, but copied into the customizations folder.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.RPD_CUSTOMIZATIONS_LOCATION,
                          description = "Rpd customizations location for Application Module",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setRpdCustomizationsLocation(File rpdCustomizationsLocation) {
        this.rpdCustomizationsLocation = rpdCustomizationsLocation;
    }

    public File getContent() {
        return content;
    }

    /**
     * When set to an existing folder it takes precedence in createBar over the webcat and msgdb
     * locations.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.WEBCAT_CONTENT,
                          description = "Folder which has content for webcat content folder.",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setContent(File content) {
        this.content = content;
    }

    public File getWebcatLocation() {
        return webcatLocation;
    }

    /**
     * Copied into the webcat folder only when no existing content folder is set.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.WEBCAT_LOCATION,
                          description = "Webcat root location for Application Module",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setWebcatLocation(File webcatLocation) {
        this.webcatLocation = webcatLocation;
    }

    public File getMsgdbLocation() {
        return msgdbLocation;
    }

    /**
     * Same fallback rule as webcatLocation, but copied into the msgdb folder.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.MSGDB_LOCATION,
                          description = "Msgdb root location for Application Module",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setMsgdbLocation(File msgdbLocation) {
        this.msgdbLocation = msgdbLocation;
    }
    
    public File getAuthModel() {
        return authModel;
    }

    /**
     * When set to an existing folder it takes precedence in createBar over jaznLocation.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.JAZN_AUTHMODEL,
                          description = "Jazn authmodel location.",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setAuthModel(File authModel) {
        this.authModel = authModel;
    }

    public File getJaznLocation() {
        return jaznLocation;
    }

    /**
     * Copied into the jazn folder only when no existing auth model folder is set.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.JAZN_LOCATION,
                          description = "Jazn location for Application Module",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setJaznLocation(File jaznLocation) {
        this.jaznLocation = jaznLocation;
    }
    
    public File getWorkDir() {
        return workDir;
    }

    /**
     * Marked optional with no default, yet createBar calls getAbsolutePath on it and main ensures
     * it, so a run needs the key set. createBIArchiveLogs reads the same key to place the log
     * file.
     */
    @ConfigurableProperty(key = CreateBIArchiveConstants.WORK_DIR,
                          description = "Work Directory for run while creating bar.",
                          optional = true)
    public void setWorkDir(File workDir) {
        this.workDir = workDir;
    }
}
