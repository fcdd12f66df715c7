package oracle.bi.bar.deprecated.app;

import java.io.File;
import java.util.logging.Logger;

import oracle.bi.bar.log.LogUtils;
import oracle.bi.bar.util.DomainIntrospectUtils;

/**
 * Factory to return ApplicationLifecycle implementation class
 */
public class ApplicationLifeCycleFactory {

    private static Logger logger = Logger.getLogger(ApplicationLifeCycleFactory.class.getName());

    /**
     * The version is matched against enum constant names and the match is case-sensitive, for
     * example "V1". Enum valueOf throws IllegalArgumentException for an unknown name and
     * NullPointerException for null. Each call returns a new instance without calling setContext,
     * so the caller has to set a context before using it.
     */
    public static ApplicationLifecycle getAppLifeCycleImpl(String version){
        AppLifeCycleImplVersions appImplVersion = AppLifeCycleImplVersions.valueOf(version);
        if(appImplVersion == null){
            throw new RuntimeException("Invalid Application lifecycle impl version. Version not Version"  + version);
        }
        logger.info(" Application lifecyle impl version used:" + version);
        return appImplVersion.getImpl();
    }

    /**
     * Utility method; initializes logging and ApplicationModuleContext
     * operation is required by listAMs command
     * @param domainHome The domain home directory path.
     */
    public static ApplicationModuleContext initLogAndAppModContextForListAMs(String domainHome) {

        // Initialize commandString for logging/error messages if any

        String command = "listApplicationModules('" + domainHome + "')";

        return initializeLogAndApplicationModuleContext(domainHome, command);
    }

    /**
     * Utility method; initializes logging and ApplicationModuleContext
     * operation is required by deployAM command
     * @param domainHome the domain home directory path.
     * @param barFilePath the BAR Path
     */
    public static ApplicationModuleContext initLogAndAppModContextForDeployAM(String domainHome,
                                                                              String barFilePath) {

        // Initialize commandString for logging/error messages if any
        String command = "deployApplicationModule('" + domainHome + "', '" + barFilePath + "')";

        return initializeLogAndApplicationModuleContext(domainHome, command);
    }

    /**
     * Utility method; initializes logging and ApplicationModuleContext
     * operation is required by deleteAM command
     * @param domainHome - The domain home directory path.
     * @param appKey the application key
     */
    public static ApplicationModuleContext initLogAndAppModContextForDeleteAM(String domainHome,
                                                                              String appKey) {

        // Initialize commandString for logging/error messages if any
        String command = "deleteApplicationModule('" + domainHome + "', '" + appKey + "')";

        return initializeLogAndApplicationModuleContext(domainHome, command);
    }

    /**
     * Utility method; initializes logging and ApplicationModuleContext
     * operation is required by updateAM command
     * @param domainHome - the domain home directory path.
     * @param barFilePath - the BAR Path
     */
    public static ApplicationModuleContext initLogAndAppModContextForUpdateAM(String domainHome,
                                                                              String barFilePath) {

        // Initialize commandString for logging/error messages if any
        String command = "updateApplicationModule('" + domainHome + "', '" + barFilePath + "')";

        return initializeLogAndApplicationModuleContext(domainHome, command);
    }

    /**
     * Initializes logging and ApplicationModuleContext
     * @param domainHome The domain home directory path
     * @param command The major command name and values passed onto it
     */
    private static ApplicationModuleContext initializeLogAndApplicationModuleContext(String domainHome,
                                                                        String command) {
        // Initialize domain properties.

        File domainPath  = new File(domainHome);

        // The directory is resolved once here and handed to the context. Because it is not null,
        // the constructor does not look it up a second time.
        File singletonDataDirectory = DomainIntrospectUtils.getInstance(domainPath)
                .obtainSingletonDataDirectory();

        // Add command-specific application module logging configuration into the ODL logging
        // configuration file

        LogUtils.integrateAppModuleLogging(command, domainPath);

        // The modules folder and modules.xml of the context sit under the singleton data
        // directory, not under domainHome. For example, they resolve to <sdd>/metadata/modules and
        // <sdd>/metadata/modules/modules.xml.
        ApplicationModuleContext context = new ApplicationModuleContext(domainHome, singletonDataDirectory);

        return context;
    }
}
