/*
 * Builds the context objects handed to the three metadata plugins and logs what a plugin reports
 * back in a MetadataPluginStatus. Each context getter copies the modules folder, module key,
 * module version, domain home and modules XML path from the ApplicationModuleContext and
 * ApplicationModule; the webcat and rpd getters also point at a subfolder under
 * modulesFolder/key/version. The logging methods never fail on a null status or a null or empty
 * list; they write a warning line instead. All output goes through one static logger.
 */
package oracle.bi.bar.deprecated.app;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Logger;

import oracle.bi.bar.si.framework.plugin.JaznApplicationModulePluginContext;
import oracle.bi.bar.si.framework.plugin.MetadataPluginStatus;
import oracle.bi.bar.si.framework.plugin.RpdApplicationModulePluginContext;
import oracle.bi.bar.si.framework.plugin.WebcatApplicationModulePluginContext;
import oracle.core.ojdl.logging.ODLLevel;

public class ApplicationLifeCycleHelper {
    private static Logger logger = Logger.getLogger(ApplicationLifeCycleHelper.class.getName());
    /**
     * The jazn context gets no content or data model folder, only the module home, key, version,
     * domain and modules XML.
     */
    public static JaznApplicationModulePluginContext getJaznPluginContext(ApplicationModuleContext applicationModuleContext,
                                                                          ApplicationModule applicationModule){
        JaznApplicationModulePluginContext jaznApplicationModulePluginContext = new JaznApplicationModulePluginContext();
        jaznApplicationModulePluginContext.setApplicationModuleHome(applicationModuleContext.getModulesFolder());
        jaznApplicationModulePluginContext.setApplicationModuleKey(applicationModule.getKey());
        jaznApplicationModulePluginContext.setApplicationModuleVersion(applicationModule.getModuleVersion());
        jaznApplicationModulePluginContext.setDomainHome(applicationModuleContext.getDomain());
        // getModuleXml returns the ".copy" file between lockDomain and releaseDomainLock, so a
        // context built in that window points at the working copy rather than the original
        // modules.xml.
        jaznApplicationModulePluginContext.setModulesXml(applicationModuleContext.getModuleXml());
        return jaznApplicationModulePluginContext;
    }
    public static WebcatApplicationModulePluginContext getWebcatPluginContext(ApplicationModuleContext applicationModuleContext,
                                                                              ApplicationModule applicationModule){

        WebcatApplicationModulePluginContext webcatApplicationModulePluginContext
                = new WebcatApplicationModulePluginContext();
        webcatApplicationModulePluginContext.setApplicationModuleHome(applicationModuleContext.getModulesFolder());
        webcatApplicationModulePluginContext.setApplicationModuleKey(applicationModule.getKey());
        webcatApplicationModulePluginContext.setApplicationModuleVersion(applicationModule.getModuleVersion());

        //Please note that the context.content folder does not represent what's in the actual BAR.
        // So we need to set the path to the content location once it's been plugged in to the environment.
        Path contentFolderPath = Paths.get(applicationModuleContext.getModulesFolder().getAbsolutePath(),
                applicationModule.getKey(),
                applicationModule.getModuleVersion(), "content");
        // The content folder is derived from the deployed layout: with modules folder
        // /sdd/metadata/modules, key "sales" and version "2", this becomes
        // /sdd/metadata/modules/sales/2/content.
        webcatApplicationModulePluginContext.setContent(contentFolderPath.toFile());
        webcatApplicationModulePluginContext.setDomainHome(applicationModuleContext.getDomain());
        webcatApplicationModulePluginContext.setModulesXml(applicationModuleContext.getModuleXml());
        return webcatApplicationModulePluginContext;
    }

    public static RpdApplicationModulePluginContext getRpdPluginContext(ApplicationModuleContext applicationModuleContext,
                                                                        ApplicationModule applicationModule){
        RpdApplicationModulePluginContext rpdApplicationModulePluginContext
                = new RpdApplicationModulePluginContext();
        rpdApplicationModulePluginContext.setApplicationModuleHome(applicationModuleContext.getModulesFolder());
        rpdApplicationModulePluginContext.setApplicationModuleKey(applicationModule.getKey());
        rpdApplicationModulePluginContext.setApplicationModuleVersion(applicationModule.getModuleVersion());
        //Please note that the context.datamodel folder does not represent what's in the actual BAR.
        // So we need to set the path to the data model location once it's been plugged in to the environment.
        Path dataModelPath = Paths.get(applicationModuleContext.getModulesFolder().getAbsolutePath(),
                applicationModule.getKey(),
                applicationModule.getModuleVersion(), "datamodel");
        // Same derivation as the webcat content folder but ending in "datamodel", e.g.
        // /sdd/metadata/modules/sales/2/datamodel.
        rpdApplicationModulePluginContext.setDataModel(dataModelPath.toFile());
        rpdApplicationModulePluginContext.setDomainHome(applicationModuleContext.getDomain());
        rpdApplicationModulePluginContext.setModulesXml(applicationModuleContext.getModuleXml());
        return rpdApplicationModulePluginContext;
    }

    /**
     * Logs in a fixed order: warnings first, then errors, then the plugin's log file paths.
     */
    public static void logWarningAndErrorAndLogfileMessages(MetadataPluginStatus status){

        logWarningMessages(status);
        logErrorMessages(status);
        logLogFileList(status);
    }

    /**
     * Same as the full variant but leaves out the error messages.
     */
    public static void logWarningAndLogfileMessages(MetadataPluginStatus status){

        logWarningMessages(status);
        logLogFileList(status);
    }


    /**
     * A null status and a null error list both produce the same single warning; an empty list gets
     * a different warning; otherwise each message is logged at SEVERE.
     */
    public static void logErrorMessages(MetadataPluginStatus status){
        if(status != null && status.getErrorMessages() != null) {
            if (!status.getErrorMessages().isEmpty()) {
                for (String errorMessage : status.getErrorMessages()) {
                    logger.log(ODLLevel.SEVERE, errorMessage);
                }
            } else {
                logger.log(ODLLevel.WARNING, "No error messages found in the message list of status object.");
            }
        }else{
            logger.log(ODLLevel.WARNING, "No error messages list found in status object.");
        }
    }


    /**
     * Mirrors logErrorMessages, except that real warning messages are logged at WARNING, the same
     * level as the "none found" notices.
     */
    public static void logWarningMessages(MetadataPluginStatus status){
        if(status != null && status.getWarningMessages() != null) {
            if (!status.getWarningMessages().isEmpty()) {
                for (String warningMessage : status.getWarningMessages()) {
                    logger.log(ODLLevel.WARNING, warningMessage);
                }
            } else {
                logger.log(ODLLevel.WARNING, "No warning messages found in the message list of status object.");
            }
        }else{
            logger.log(ODLLevel.WARNING, "No warning messages list found in status object.");
        }
    }

    /**
     * Each listed log file is reported by absolute path at WARNING level, so every element of the
     * list must be non-null.
     */
    public static void logLogFileList(MetadataPluginStatus status){
        if(status != null && status.getLogFileList() != null) {
            if (!status.getLogFileList().isEmpty()) {
                for (File logFile : status.getLogFileList()) {
                    logger.log(ODLLevel.WARNING, "Log file provided by plugin = " + logFile.getAbsolutePath());
                }
            } else {
                logger.log(ODLLevel.WARNING, "No log File found in the message list of status object.");
            }
        }else{
            logger.log(ODLLevel.WARNING, "No log file list found in status object.");
        }
    }

}
