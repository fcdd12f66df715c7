package oracle.bi.bar.deprecated.create;

import java.io.File;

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

    public CreateBarContext() {
        super();
    }

    @TokenizableProperty(tokenName = "Bundle-ManifestVersion")
    public String getManifestVersion() {
        return manifestVersion;
    }

    @ConfigurableProperty(key = "manifest.version",
                          description = "Manifest Version for Application Module",
                          optional = true,
                          defaultValue = "1")
    public void setManifestVersion(String manifestVersion) {
        this.manifestVersion = manifestVersion;
    }

    @TokenizableProperty(tokenName = "Bundle-Version")
    public String getModuleVersion() {
        return moduleVersion;
    }

    @ConfigurableProperty(key = "module.version",
                          description = "Module Version for Application Module",
                          customValidator=BundleVersionValidator.class,
                          optional = false)
    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    @TokenizableProperty(tokenName = "Bundle-SymbolicName")
    public String getApplicationName() {
        return applicationName;
    }

    @ConfigurableProperty(key = "application.name",
                          description = "Application Name for Application Module",
                          optional = false)
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    @TokenizableProperty(tokenName = "Bundle-Vendor")
    public String getApplicationVendor() {
        return applicationVendor;
    }

    @ConfigurableProperty(key = "application.vendor",
                          description = "Vendor for Application Module",
                          optional = true,
                          defaultValue = "Oracle")
    public void setApplicationVendor(String applicationVendor) {
        this.applicationVendor = applicationVendor;
    }

    @TokenizableProperty(tokenName = "Bundle-Description")
    public String getApplicationDescription() {
        return applicationDescription;
    }

    @ConfigurableProperty(key = "application.description",
                          description = "Description for Application Module",
                          optional = true)
    public void setApplicationDescription(String applicationDescription) {
        this.applicationDescription = applicationDescription;
    }

    @TokenizableProperty(tokenName = "Bundle-CreationEnvironmentType")
    public String getApplCreationEnvironmentType() {
        return applCreationEnvironmentType;
    }

    @ConfigurableProperty(key = "application.creation.environmenttype",
                          description = "Environment on which bar is created.",
                          optional = true,
                          defaultValue = "BI_PLATFORM")
    public void setApplCreationEnvironmentType(String applCreationEnvironmentType) {
        this.applCreationEnvironmentType = applCreationEnvironmentType;
    }

    @TokenizableProperty(tokenName = "Bundle-CreationPlatformVersion")
    public String getApplCreationPlatformVersion() {
        return applCreationPlatformVersion;
    }

    @ConfigurableProperty(key = "application.creation.platform.version",
                          description = "Platform version for the bar.",
                          optional = true,
                          defaultValue = "12.2.2.0.0")
    public void setApplCreationPlatformVersion(String applCreationPlatformVersion) {
        this.applCreationPlatformVersion = applCreationPlatformVersion;
    }

    @TokenizableProperty(tokenName = "Bundle-Category")
    public String getApplBarCategory() {
        return applBarCategory;
    }

    @ConfigurableProperty(key = "application.bar.category",
                          description = "Bar category user/module.",
                          optional = true,
                          defaultValue = "module")
    public void setApplBarCategory(String applBarCategory) {
        this.applBarCategory = applBarCategory;
    }

    @TokenizableProperty(tokenName = "Bundle-Copyright")
    public String getApplicationCopyright() {
        return applicationCopyright;
    }

    @ConfigurableProperty(key = "application.copyright",
                          description = "Copyright for Application Module",
                          optional = true,
                          defaultValue = "%applicationmodule.copyright")
    public void setApplicationCopyright(String applicationCopyright) {
        this.applicationCopyright = applicationCopyright;
    }

    @TokenizableProperty(tokenName = "Require-Bundle", 
                         provider=RequiredApplicationTokenProvider.class)
    public String getRequiredApplication() {
        return requiredApplication;
    }

    @ConfigurableProperty(key = "required.application",
                          description = "Required application list with version range for Application Module",
                          optional = true)
    public void setRequiredApplication(String requiredApplication) {
        this.requiredApplication = requiredApplication;
    }

    public File getDataModel() {
        return dataModel;
    }

    @ConfigurableProperty(key = "rpd.datamodel",
                          description = "Folder which has content for datamodel folder.",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setDataModel(File dataModel) {
        this.dataModel = dataModel;
    }

    public File getRpdLocation() {
        return rpdLocation;
    }

    @ConfigurableProperty(key = "rpd.location",
                          description = "Rpd location for Application Module",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setRpdLocation(File rpdLocation) {
        this.rpdLocation = rpdLocation;
    }

    public File getRpdCustomizationsLocation() {
        return rpdCustomizationsLocation;
    }

    @ConfigurableProperty(key = "rpdCustomizations.location",
                          description = "Rpd customizations location for Application Module",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setRpdCustomizationsLocation(File rpdCustomizationsLocation) {
        this.rpdCustomizationsLocation = rpdCustomizationsLocation;
    }

    public File getContent() {
        return content;
    }

    @ConfigurableProperty(key = "webcat.content",
                          description = "Folder which has content for webcat content folder.",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setContent(File content) {
        this.content = content;
    }

    public File getWebcatLocation() {
        return webcatLocation;
    }

    @ConfigurableProperty(key = "webcat.location",
                          description = "Webcat root location for Application Module",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setWebcatLocation(File webcatLocation) {
        this.webcatLocation = webcatLocation;
    }

    public File getMsgdbLocation() {
        return msgdbLocation;
    }

    @ConfigurableProperty(key = "msgdb.location",
                          description = "Msgdb root location for Application Module",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setMsgdbLocation(File msgdbLocation) {
        this.msgdbLocation = msgdbLocation;
    }
    
    public File getAuthModel() {
        return authModel;
    }

    @ConfigurableProperty(key = "jazn.authmodel",
                          description = "Jazn authmodel location.",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setAuthModel(File authModel) {
        this.authModel = authModel;
    }

    public File getJaznLocation() {
        return jaznLocation;
    }

    @ConfigurableProperty(key = "jazn.location",
                          description = "Jazn location for Application Module",
                          customValidator = DirectoryExistValidator.class,
                          optional = true)
    public void setJaznLocation(File jaznLocation) {
        this.jaznLocation = jaznLocation;
    }
    
    public File getWorkDir() {
        return workDir;
    }

    @ConfigurableProperty(key = "work.dir",
                          description = "Work Directory for run while creating bar.",
                          optional = true)
    public void setWorkDir(File workDir) {
        this.workDir = workDir;
    }
}
